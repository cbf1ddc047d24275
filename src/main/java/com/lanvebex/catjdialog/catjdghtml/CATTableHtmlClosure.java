/*
 * Declares an empty package-private class with no members.
 */
package com.lanvebex.catjdialog.catjdghtml;

class CATTableHtmlClosure {
}
