// Popup windows: the list that drops down under a field or an arrow of the page, in a div placed
// over the page. The combo box opens its choices in one, the path editor the children of a step.

// Opens the popup of the given id under the anchor element (replacing an open one) and returns it.
function JdgPopup_open(id, anchor, className) {
  JdgPopup_close(id);
  var popup = document.createElement('div');
  popup.id = id;
  popup.className = className;
  popup.style.position = 'absolute';
  popup.style.background = '#ffffff';
  popup.style.border = '1px solid #808080';
  if (anchor) {
    var r = anchor.getBoundingClientRect();
    popup.style.left = (r.left + window.scrollX) + 'px';
    popup.style.top = (r.bottom + window.scrollY) + 'px';
  }
  document.body.appendChild(popup);
  return popup;
}

// Closes the popup of the given id; returns true when it was open.
function JdgPopup_close(id) {
  var popup = document.getElementById(id);
  if (popup) popup.parentNode.removeChild(popup);
  return popup != null;
}
