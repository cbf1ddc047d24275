// Page functions called by the HTML the dialog renderers write.

// Sets a hidden field of the form and posts the form; returns false to stop the link.
function submitHidden(name, value, formName) {
  var f = document.forms[formName];
  if (!f) return false;
  var field = f.elements[name];
  if (field) field.value = value;
  setWaitingCursor(true);
  f.submit();
  return false;
}

// Loads url in the given window.
function Jdg_redirect(url, win) {
  (win || window).location.replace(url);
}

// Shows or hides the waiting cursor, and shows the status message when given.
function setWaitingCursor(waiting, msg) {
  if (document.body) document.body.style.cursor = waiting ? 'wait' : 'default';
  if (msg) window.status = msg;
}

// Bookmarks are kept by the browser: only the title is set.
function bookmark(name, url) {
  document.title = name;
}

function copyToClipboard(text) {
  if (navigator.clipboard) navigator.clipboard.writeText(text);
}

function sendQuickBarMessage(command, document) {
  if (window.opener && window.opener.sendQuickBarMessage) window.opener.sendQuickBarMessage(command, document);
}

// Posts the upload form after checking the file extension against the accepted ones.
function submitUpload(extensions, urlCookie) {
  var f = document.forms['UPLOAD'];
  if (!f) return false;
  var file = f.elements['file'].value;
  if (file == '') return false;
  if (extensions) {
    var ok = false, lower = file.toLowerCase();
    for (var i = 0; i < extensions.length; i++)
      if (lower.lastIndexOf('.' + extensions[i].toLowerCase()) == lower.length - extensions[i].length - 1) ok = true;
    if (!ok) { alert('File type not accepted: ' + extensions.join(', ')); return false; }
  }
  setWaitingCursor(true);
  f.submit();
  return false;
}

// Divs sized by the server keep their size: nothing to do on the client.
function Jdg_resizeDivs() {
}
