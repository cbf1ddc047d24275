/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.lanvebex.catjdialog.catjdgawtclt.util;

class CATJDialogServices$1 {
}
