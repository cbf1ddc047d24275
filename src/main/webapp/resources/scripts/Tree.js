// Tree widget: draws the node arrays [state,id,label,icon,children] the server writes
// (state 0 leaf, 1 collapsed, 2 expanded); expand and collapse go to the tree servlet, a selection
// goes back in the form's hidden "<tree>&Selection" input; a right click asks the menu servlet.
var JdgTree_trees = new Object();

function JdgTree_makeTree(treeArray, name, displayRoot, multiple, hasMenu, selectCallback, keyPathMode, formName) {
  JdgTree_trees[name] = { root: treeArray, name: name, displayRoot: displayRoot, hasMenu: hasMenu, selectCallback: selectCallback,
                          keyPathMode: keyPathMode, form: formName };
  JdgTree_draw(name);
}

function JdgTree_draw(name) {
  var t = JdgTree_trees[name];
  var table = document.getElementById(name);
  if (!t || !table) return;
  while (table.rows.length > 0) table.deleteRow(0);
  var form = document.forms[t.form];
  var sel = form ? form.elements[name + '&Selection'] : null;
  JdgTree_rows(t, table, t.root, [], 0, t.displayRoot, sel ? sel.value : '');
}

function JdgTree_rows(t, table, node, path, depth, show, selection) {
  if (!node) return;
  var keyPath = path.concat([node[1]]);
  var id = t.keyPathMode ? keyPath.join('/') : node[1];
  if (show) {
    var cell = table.insertRow(-1).insertCell(-1);
    cell.noWrap = true;
    cell.style.paddingLeft = (depth * 16) + 'px';
    if (node[0] > 0) {
      var sign = document.createElement('a');
      sign.href = '#';
      sign.appendChild(document.createTextNode(node[0] == 1 ? '+ ' : '- '));
      sign.onclick = function() { JdgTree_send(t, node[0] == 1 ? 'Expand' : 'Collapse', id); return false; };
      cell.appendChild(sign);
    }
    var label = document.createElement('a');
    label.href = '#';
    label.appendChild(document.createTextNode(node[2]));
    if (id == selection) label.style.fontWeight = 'bold';
    label.onclick = function() { JdgTree_select(t, id); return false; };
    if (t.hasMenu)
      label.oncontextmenu = function(event) {
        Jdg_menuRequest(window, t.form, 'Widget=' + t.name + '&ItemID=' + encodeURIComponent(id) + '&x=' + event.pageX + '&y=' + event.pageY, null);
        return false;
      };
    cell.appendChild(label);
    depth++;
  }
  if (node[0] == 2 && node[4])
    for (var i = 0; i < node[4].length; i++)
      JdgTree_rows(t, table, node[4][i], keyPath, depth, true, selection);
}

function JdgTree_select(t, id) {
  JdgTree_setSelection(t.form, t.name, id, true);
  if (t.selectCallback) submitHidden(t.name + '&Selection', id, t.form);
}

function JdgTree_setSelection(formName, name, selection, redraw) {
  var form = document.forms[formName];
  if (form && form.elements[name + '&Selection']) form.elements[name + '&Selection'].value = selection;
  if (redraw) JdgTree_draw(name);
}

// The servlet changes the tree's state; the page is then posted again to show it.
function JdgTree_send(t, action, id) {
  var form = document.forms[t.form];
  var frame = document.getElementById('JdgTreeRequest');
  if (!frame) {
    frame = document.createElement('iframe');
    frame.id = 'JdgTreeRequest';
    frame.style.display = 'none';
    document.body.appendChild(frame);
  }
  frame.onload = function() { form.submit(); };
  frame.src = treeServletURI + '?JdgFrame=' + encodeURIComponent(form.elements['JdgFrame'].value) + '&JdgForm=' + t.form +
    '&Root=' + t.name + '&Action=' + action + '&Node=' + encodeURIComponent(id);
}

function JdgTree_refreshNode(path, treeArray, name) {
  var t = JdgTree_trees[name];
  if (!t || !treeArray) return;
  var node = JdgTree_find(t.root, t.keyPathMode ? path.split('/') : [path], t.keyPathMode);
  if (node) {
    node.length = 0;
    for (var i = 0; i < treeArray.length; i++) node.push(treeArray[i]);
  }
  JdgTree_draw(name);
}

function JdgTree_find(node, ids, keyPathMode) {
  if (!node) return null;
  if (node[1] == ids[0] && (!keyPathMode || ids.length == 1)) return node;
  var rest = keyPathMode ? (node[1] == ids[0] ? ids.slice(1) : null) : ids;
  if (rest == null || !node[4]) return null;
  for (var i = 0; i < node[4].length; i++) {
    var found = JdgTree_find(node[4][i], rest, keyPathMode);
    if (found) return found;
  }
  return null;
}
