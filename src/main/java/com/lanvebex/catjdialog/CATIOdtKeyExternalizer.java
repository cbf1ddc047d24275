package com.lanvebex.catjdialog;

/**
 * Lets the repository and key abstract names be changed after the default translation from
 * external key names; each method returns the name to use, given the dialog being translated when
 * it is based on a CATDialog model and the name computed by default.
 */
public interface CATIOdtKeyExternalizer
{
/*
* This method is called after default translation from the
* external key names into repository, language abstract name, context
* abstract name, and key abstract name. If you have any reason to
* modify the repository name, you can change it here by returning
* a string.
* @param dialog the dialog (if based on a CATDialog model) which
* is the target of translation.
* @param repositoryName the repository name computed during default
* extraction.
* @return a modified repository name.
*/
public String getKeyRepositoryName(CATDialog dialog, String repositoryName);
/*
* This method is called after default translation from the
* external key names into repository, language abstract name, context
* abstract name, and key abstract name. If you have any reason to
* modify the key abstract name, you can change it here by returning
* a string.
* @param dialog the dialog (if based on a CATDialog model) which
* is the target of translation.
* @param abstractKeyName the abstract key name computed during default
* extraction.
* @return a modified key abstract name.
*/
public String getKeyAbstractName(CATDialog dialog, String abstractKeyName);
}
