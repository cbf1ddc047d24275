// Path editor: a click on a step puts the key path of the step in the widget's field and posts
// the form; the arrow of a step asks the htmlincr servlet, in a hidden frame, for the children
// of the step, and its answer calls JdgPathEditor_ShowChildren to list them under the arrow
// (PopupWindow.js).

function JdgPathEditor_Navigate(formName, name, keyPath) {
  return submitHidden(name, keyPath, formName);
}

function JdgPathEditor_InvokeChildren(img, formName, name, keyPath) {
  var f = document.forms[formName];
  var frame = document.getElementById('JdgPathEditor_Request');
  if (!frame) {
    frame = document.createElement('iframe');
    frame.id = 'JdgPathEditor_Request';
    frame.style.display = 'none';
    document.body.appendChild(frame);
  }
  frame.src = HTMLINCR_SERVLET_URI + '?JdgFrame=' + encodeURIComponent(f.elements['JdgFrame'].value)
    + '&JdgForm=' + encodeURIComponent(formName) + '&Widget=' + encodeURIComponent(name)
    + '&KeyPath=' + encodeURIComponent(keyPath) + '&ImgName=' + encodeURIComponent(img.name);
  return false;
}

// children: [encoded key, label, icon or null, expandable]
function JdgPathEditor_ShowChildren(imgName, formName, name, keyPath, children) {
  var list = JdgPopup_open('JdgPathEditor_List', document.getElementsByName(imgName)[0], 'JdgPathEditor');
  for (var i = 0; i < children.length; i++) {
    var item = document.createElement('div');
    item.style.cursor = 'pointer';
    if (children[i][2] && typeof imagesRoot != 'undefined') {
      var icon = document.createElement('img');
      icon.src = imagesRoot + children[i][2];
      item.appendChild(icon);
    }
    item.appendChild(document.createTextNode(children[i][1]));
    item.onclick = (function(key) {
      return function() { return JdgPathEditor_Navigate(formName, name, keyPath + ',' + key); };
    })(children[i][0]);
    list.appendChild(item);
  }
}
