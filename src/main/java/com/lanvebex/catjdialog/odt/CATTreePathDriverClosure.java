/*
 * An empty package-private class that declares no members.
 */
package com.lanvebex.catjdialog.odt;

class CATTreePathDriverClosure
{
}
