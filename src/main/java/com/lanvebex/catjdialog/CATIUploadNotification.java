package com.lanvebex.catjdialog;

/*
* Merely a tag interface for notifications that can access their
* CATIUploadSupport via the getUploadSupport()
*/
public
interface CATIUploadNotification
{
/**
 * Returns the upload support this notification gives access to.
 */
public CATIUploadSupport getUploadSupport();
}
