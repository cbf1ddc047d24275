package com.lanvebex.catjdialog;

import java.io.InputStream;

/**
*
* Access to a file submitted through an upload.
*
*/
public
interface CATIUploadSupport
{
/**
* Returns the file name of the submitted form
*
* @return a String
*/
public String getFileName();
/**
* Returns the content type of the submitted form
*
* @return the content type
*/
public String getFileContentType();
/**
* Returns the input stream corresponding to the file name
*
* @return the file content as an input stream if this is
* indeed a submitted file
*/
public InputStream getFileInputStream();
/**
* Tells whether the submitted file looks invalid
*
* @return true if the file looks like an invalid file
*/
public boolean looksLikeAnInvalidFile();
}
