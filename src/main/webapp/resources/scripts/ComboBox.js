// Combo box: the list drops down under the field; a choice fills the field and its "&Tag" input.
var JdgCombo_combos = new Object();

function initCombo(formName, field, editable, translate, items, selectionIndex, autoValidate) {
  var values = [], labels = [];
  for (var i = 0; i < items.length; i += (translate ? 2 : 1)) {
    values.push(items[i]);
    labels.push(translate ? items[i + 1] : items[i]);
  }
  JdgCombo_combos[field] = { form: formName, values: values, labels: labels };
}

function touchCombo(event, formName, field) {
  var combo = JdgCombo_combos[field];
  if (!combo) return;
  var list = document.getElementById('LIST@' + field);
  if (list) { list.parentNode.removeChild(list); return; }
  var form = document.forms[combo.form];
  var input = form.elements[field];
  list = document.createElement('div');
  list.id = 'LIST@' + field;
  list.className = 'Combo';
  list.style.position = 'absolute';
  list.style.background = '#ffffff';
  list.style.border = '1px solid #808080';
  var r = input.getBoundingClientRect();
  list.style.left = (r.left + window.scrollX) + 'px';
  list.style.top = (r.bottom + window.scrollY) + 'px';
  for (var i = 0; i < combo.values.length; i++) {
    var item = document.createElement('div');
    item.style.cursor = 'pointer';
    item.appendChild(document.createTextNode(combo.labels[i]));
    item.onmousedown = JdgCombo_choose(combo, field, i);
    list.appendChild(item);
  }
  document.body.appendChild(list);
}

function JdgCombo_choose(combo, field, i) {
  return function() {
    var form = document.forms[combo.form];
    form.elements[field].value = combo.labels[i];
    if (form.elements[field + '&Tag']) form.elements[field + '&Tag'].value = combo.values[i];
    var list = document.getElementById('LIST@' + field);
    if (list) list.parentNode.removeChild(list);
    return false;
  };
}

function keyPressed(event) {
}

// A click in an editable combo's field closes the open lists.
function hideCombo() {
  for (var field in JdgCombo_combos) {
    var list = document.getElementById('LIST@' + field);
    if (list) list.parentNode.removeChild(list);
  }
}
