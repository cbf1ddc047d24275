// Page functions called by the HTML the dialog renderers write.

// Sets a hidden field of the form and posts the form; returns false to stop the link.
function submitHidden(name, value, formName) {
  var f = document.forms[formName];
  if (!f) return false;
  var field = f.elements[name];
  if (field) field.value = value;
  setWaitingCursor(true);
  if (f.elements['JdgUploadURI']) {
    Jdg_sendUploadFields(f);
    return false;
  }
  f.submit();
  return false;
}

// Posts the form (the first one when no name is given) so the server reads the changed fields
// and shows the page again; the callback frame calls it when a watched widget has changed.
function sendData(formName) {
  var f = formName ? document.forms[formName] : document.forms[0];
  if (!f) return false;
  setWaitingCursor(true);
  f.submit();
  return false;
}

// An upload form's fields go to the upload servlet first; it answers with Jdg_processUpload
// when the application asks for the file, else the page is shown again.
function Jdg_sendUploadFields(f) {
  var body = [];
  for (var i = 0; i < f.elements.length; i++) {
    var e = f.elements[i];
    if (e.name && e.type != 'file' && e.name != 'JdgUploadURI')
      body.push(encodeURIComponent(e.name) + '=' + encodeURIComponent(e.value));
  }
  var r = new XMLHttpRequest();
  r.open('POST', f.elements['JdgUploadURI'].value, true);
  r.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
  r.onload = function() {
    if (r.responseText.indexOf('Jdg_processUpload') >= 0) Jdg_processUpload(f.name);
    else window.location = f.action + (f.action.indexOf('?') < 0 ? '?' : '&') + 'JdgFrame=' + encodeURIComponent(f.elements['JdgFrame'].value);
  };
  r.send(body.join('&'));
}

// Posts the files of the form to the upload servlet, which shows the page again.
function Jdg_processUpload(formName) {
  var f = document.forms[formName];
  f.action = f.elements['JdgUploadURI'].value + '?JdgFrame=' + encodeURIComponent(f.elements['JdgFrame'].value);
  f.submit();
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

// Mirrors a check box or a radio button in the hidden field of its widget ("on" or "off").
function updateCheck(box, name, formName) {
  var f = document.forms[formName];
  if (f && f.elements[name]) f.elements[name].value = box.checked ? 'on' : 'off';
}

// Return in a field presses the default button given, or sends the form when none is given.
function activateButtonOnReturn(event, buttonName, formName) {
  if (event.keyCode != 13) return true;
  if (buttonName) return submitHidden(buttonName, 'Activate', formName);
  return sendData(event.target.form ? event.target.form.name : null);
}
