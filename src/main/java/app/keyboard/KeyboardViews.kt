/*
 * Declares the root, content, editor and toolbar views that an implementer must supply.
 */
package app.keyboard

import android.view.View

interface KeyboardViews {
    val rootView: View
    val contentView: View
    val editorView: View
    val toolbarView: View
}
