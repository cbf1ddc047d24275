// Context menus: the menu servlet answers with raisePopUp (items [kind,id,icon,label], 0 for a
// separator); a chosen item goes back to the servlet as a command, then the page is shown again.
function raisePopUp(widget, formName, itemID, menuArray, win, x, y) {
  var doc = win.document;
  var old = doc.getElementById('JdgPopUp');
  if (old) old.parentNode.removeChild(old);
  var menu = doc.createElement('div');
  menu.id = 'JdgPopUp';
  menu.className = 'Menu';
  menu.style.position = 'absolute';
  menu.style.left = (x || 0) + 'px';
  menu.style.top = (y || 0) + 'px';
  menu.style.background = '#ffffff';
  menu.style.border = '1px solid #808080';
  for (var i = 0; i < menuArray.length; i++) {
    var item = menuArray[i];
    if (item == 0) { menu.appendChild(doc.createElement('hr')); continue; }
    var entry = doc.createElement('div');
    entry.style.cursor = 'pointer';
    entry.appendChild(doc.createTextNode(item[3]));
    entry.onclick = Jdg_menuChoice(win, widget, formName, itemID, item[1]);
    menu.appendChild(entry);
  }
  doc.body.appendChild(menu);
}

function Jdg_menuChoice(win, widget, formName, itemID, command) {
  return function() {
    var f = win.document.forms[formName];
    Jdg_menuRequest(win, formName, 'Widget=' + encodeURIComponent(widget) + '&ItemID=' + encodeURIComponent(itemID) +
      '&Command=' + encodeURIComponent(command), function() {
        win.location = f.action + (f.action.indexOf('?') < 0 ? '?' : '&') + 'JdgFrame=' + encodeURIComponent(f.elements['JdgFrame'].value);
      });
  };
}

// Loads a menu servlet request in a hidden frame; its answer runs in that frame.
function Jdg_menuRequest(win, formName, params, onload) {
  var doc = win.document;
  var f = doc.forms[formName];
  var frame = doc.getElementById('JdgMenuRequest');
  if (!frame) {
    frame = doc.createElement('iframe');
    frame.id = 'JdgMenuRequest';
    frame.style.display = 'none';
    doc.body.appendChild(frame);
  }
  frame.onload = onload;
  frame.src = ctxMenuServletURI + '?JdgFrame=' + encodeURIComponent(f.elements['JdgFrame'].value) + '&JdgForm=' + formName + '&' + params;
}
