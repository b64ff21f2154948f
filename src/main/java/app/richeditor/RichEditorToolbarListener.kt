/*
 * Callback through which a rich editor toolbar reports a selected button.
 */
package app.richeditor

import asp.lockmail.customs.richeditortoolbar.RichEditorToolbarButton

interface RichEditorToolbarListener {
    fun onButtonSelected(button: RichEditorToolbarButton)
}
