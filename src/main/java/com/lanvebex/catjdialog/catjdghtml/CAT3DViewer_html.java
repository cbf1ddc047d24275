/*
 * Declares no members of its own, so every behaviour comes from CATViewer_html.
 */
package com.lanvebex.catjdialog.catjdghtml;

public class CAT3DViewer_html extends CATViewer_html {
}
