/*
 * Callback contract of the rich editor toolbar. Plain buttons and toggle buttons arrive through
 * separate methods, and each call also passes the toolbar, so one listener can serve several
 * toolbars.
 */
package richeditor

import asp.lockmail.customs.richeditortoolbar.RichEditorToolbar
import asp.lockmail.customs.richeditortoolbar.RichEditorToolbarButton
import asp.lockmail.customs.richeditortoolbar.RichEditorToolbarToggleButton

/**
 * Told which button of a [RichEditorToolbar] was clicked; a toggle button comes with its new
 * checked state already set.
 */
interface RichEditorToolbarListener {
    fun onButtonClicked(toolbar: RichEditorToolbar, button: RichEditorToolbarButton)

    fun onToggleButtonClicked(toolbar: RichEditorToolbar, button: RichEditorToolbarToggleButton)
}
