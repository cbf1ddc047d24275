/*
 * Sets up the upload form from the document string it is given, and unstacks the dialog on close.
 * A string starting with '$' holds the accepted extensions before the upload ID. Any other string
 * is used whole as the ID.
 */
package com.lanvebex.catjdialog;

import java.util.StringTokenizer;

public class CATUploadBox {
    //{{DOIT("CATUploadBox")
    /** @用户变量开始 */
    public CATUploadForm _UploadForm;
    public CATLabel _Label1;
    public CATFrame _Frm;
    /** @用户变量结束 */
    //}}

    public void onDocumentChanged(CATDialog dialog, CATNotification notification, Object data)
    {
        String document = CATDocumentManager.getDocument(_UploadForm);
        if (document == null) {
            return;
        }

        // "$ext1;ext2$id": accepted extensions precede the upload ID
        if (document.startsWith("$")) {
            // The search starts at index 1 to skip the leading '$'. For "$pdf;txt$abc", end is 8,
            // so the ID is "abc" and the extension list is "pdf;txt".
            int end = document.indexOf("$", 1);
            _UploadForm.setID(document.substring(end + 1));

            String extensionList = document.substring(1, end);
            StringTokenizer st = new StringTokenizer(extensionList, ";");
            // countTokens skips empty tokens, so "pdf;;txt" still gives an array of exactly two.
            String[] extensions = new String[st.countTokens()];
            StringBuffer sb = new StringBuffer();
            int i = 0;
            while (st.hasMoreTokens()) {
                extensions[i] = st.nextToken();
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(extensions[i]);
                i++;
            }
            _UploadForm.setAcceptedExtensions(extensions);
            // The label shows the localized prefix and then the joined list, e.g. "pdf, txt".
            _Label1.setTitle(_Label1.getNLS("SelectWithExt", "Select a file with extension: ") + sb.toString());
        } else {
            _UploadForm.setID(document);
        }
    }

    public void onClose(CATDialog dialog, CATNotification notification, Object data)
    {
        CATDocumentManager.getDocumentManager(dialog).unstack();
    }
}
