/*
 * Hosts one inflated button per RichEditorToolbarItem and relays taps to an outside listener.
 * Setting visibleItems runs updateButtons, which tags every button with its item and shows only
 * the chosen ones. It also makes the toolbar the listener of each shown button. A tap arrives in
 * onButtonSelected, which first unchecks the other toggle buttons in the tapped item's header,
 * list or alignment group. It then forwards the tap to listener, split between toggle and plain
 * buttons.
 */
package asp.lockmail.customs.richeditortoolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import asp.lockmail.databinding.RichEditorToolbarBinding
import richeditor.RichEditorToolbarListener
import app.richeditor.RichEditorToolbarListener as RichEditorToolbarButtonListener

class RichEditorToolbar  @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attributeSet, defStyle), RichEditorToolbarButtonListener {

    companion object {
        /**
         * Every enum value, in declaration order; updateButtons walks all of them so that hidden
         * buttons are reset too.
         */
        private val allItems = RichEditorToolbarItem.values().toSet()
    }

    private val binding = RichEditorToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Receives the forwarded clicks; when null, taps still uncheck group members but reach no one.
     */
    var listener: RichEditorToolbarListener? = null

    /**
     * Starts empty, but updateButtons runs only on assignment, so until then buttons have no item
     * and no listener.
     */
    var visibleItems: Set<RichEditorToolbarItem> = setOf()
    set(value) {
        field = value
        updateButtons()
    }

    override fun onButtonSelected(button: RichEditorToolbarButton) {
        // Buttons not yet tagged by updateButtons are ignored.
        val item = button.item ?: return
        if (item.isHeader()) {
            // Example: selecting Header2 unchecks Header1 and Header3 through Header6, while the
            // tapped button's own state is left untouched here.
            val otherButtons = RichEditorToolbarItem.headerItems.filter { it != item }.toSet()
            this.uncheckButtons(otherButtons)
        } else if (item.isList()) {
            val otherButtons = RichEditorToolbarItem.listItems.filter { it != item }.toSet()
            this.uncheckButtons(otherButtons)
        } else if (item.isAlign()) {
            val otherButtons = RichEditorToolbarItem.alignItems.filter { it != item }.toSet()
            this.uncheckButtons(otherButtons)
        }

        // The group unchecking above happens first, so the listener sees the other buttons already
        // cleared.
        if (button is RichEditorToolbarToggleButton) {
            listener?.onToggleButtonClicked(this, button)
        } else {
            listener?.onButtonClicked(this, button)
        }
    }

    fun getButton(item: RichEditorToolbarItem): RichEditorToolbarButton {
        // The when has no else branch, so a new enum value will not compile until it is mapped to
        // a view here.
        return when (item) {
            RichEditorToolbarItem.Undo -> binding.imageButtonRichEditorToolbarUndo
            RichEditorToolbarItem.Redo -> binding.imageButtonRichEditorToolbarRedo
            RichEditorToolbarItem.Bold -> binding.imageButtonRichEditorToolbarBold
            RichEditorToolbarItem.Italic -> binding.imageButtonRichEditorToolbarItalic
            RichEditorToolbarItem.Superscript -> binding.imageButtonRichEditorToolbarSuperscript
            RichEditorToolbarItem.Subscript -> binding.imageButtonRichEditorToolbarSubscript
            RichEditorToolbarItem.Header1 -> binding.imageButtonRichEditorToolbarHeading1
            RichEditorToolbarItem.Header2 -> binding.imageButtonRichEditorToolbarHeading2
            RichEditorToolbarItem.Header3 -> binding.imageButtonRichEditorToolbarHeading3
            RichEditorToolbarItem.Header4 -> binding.imageButtonRichEditorToolbarHeading4
            RichEditorToolbarItem.Header5 -> binding.imageButtonRichEditorToolbarHeading5
            RichEditorToolbarItem.Header6 -> binding.imageButtonRichEditorToolbarHeading6
            RichEditorToolbarItem.TextColor -> binding.imageButtonRichEditorToolbarTextColor
            RichEditorToolbarItem.TextBackgroundColor -> binding.imageButtonRichEditorToolbarTextBackgroundColor
            RichEditorToolbarItem.Underline -> binding.imageButtonRichEditorToolbarUnderline
            RichEditorToolbarItem.Strikethrough -> binding.imageButtonRichEditorToolbarStrikethrough
            RichEditorToolbarItem.UnorderedList -> binding.imageButtonRichEditorToolbarUnorderedList
            RichEditorToolbarItem.OrderedList -> binding.imageButtonRichEditorToolbarOrderedList
            RichEditorToolbarItem.AlignLeft -> binding.imageButtonRichEditorToolbarAlignLeft
            RichEditorToolbarItem.AlignCenter -> binding.imageButtonRichEditorToolbarAlignCenter
            RichEditorToolbarItem.AlignRight -> binding.imageButtonRichEditorToolbarAlignRight
            RichEditorToolbarItem.Indent -> binding.imageButtonRichEditorToolbarIndent
            RichEditorToolbarItem.Outdent -> binding.imageButtonRichEditorToolbarOutdent
            RichEditorToolbarItem.Link -> binding.imageButtonRichEditorToolbarLink
            RichEditorToolbarItem.Image -> binding.imageButtonRichEditorToolbarImage
            RichEditorToolbarItem.Quote -> binding.imageButtonRichEditorToolbarQuote
            RichEditorToolbarItem.Audio -> binding.imageButtonRichEditorToolbarAudio
            RichEditorToolbarItem.Video -> binding.imageButtonRichEditorToolbarVideo
            RichEditorToolbarItem.Youtube -> binding.imageButtonRichEditorToolbarYoutube
        }
    }

    fun updateButtons() {
        allItems.forEach { item ->
            val button = getButton(item)
            button.item = item
            // GONE removes hidden buttons from the layout, and clearing their listener keeps their
            // clicks from reaching onButtonSelected.
            button.visibility = if (visibleItems.contains(item)) View.VISIBLE else View.GONE
            button.listener = if (visibleItems.contains(item)) this else null
        }
    }

    fun uncheckButton(item: RichEditorToolbarItem) {
        // Plain buttons have no checked state, so the cast yields null and they are skipped.
        val button = getButton(item) as? RichEditorToolbarToggleButton ?: return
        button.checked = false
    }

    fun uncheckButtons(items: Set<RichEditorToolbarItem>) {
        items.forEach { item ->
            this.uncheckButton(item)
        }
    }

}
