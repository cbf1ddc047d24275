// Combo box: the list drops down under the field (PopupWindow.js); a choice fills the field and
// its "&Tag" input.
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
  if (JdgPopup_close('LIST@' + field)) return;
  var list = JdgPopup_open('LIST@' + field, document.forms[combo.form].elements[field], 'Combo');
  for (var i = 0; i < combo.values.length; i++) {
    var item = document.createElement('div');
    item.style.cursor = 'pointer';
    item.appendChild(document.createTextNode(combo.labels[i]));
    item.onmousedown = JdgCombo_choose(combo, field, i);
    list.appendChild(item);
  }
}

function JdgCombo_choose(combo, field, i) {
  return function() {
    var form = document.forms[combo.form];
    form.elements[field].value = combo.labels[i];
    if (form.elements[field + '&Tag']) form.elements[field + '&Tag'].value = combo.values[i];
    JdgPopup_close('LIST@' + field);
    return false;
  };
}

function keyPressed(event) {
}

// A click in an editable combo's field closes the open lists.
function hideCombo() {
  for (var field in JdgCombo_combos)
    JdgPopup_close('LIST@' + field);
}
