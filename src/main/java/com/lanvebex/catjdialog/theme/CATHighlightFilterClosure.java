/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.lanvebex.catjdialog.theme;

class CATHighlightFilterClosure {}
