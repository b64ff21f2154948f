/*
 * A CaretCursor that ignores caret gravity and accepts indices up to and including the caret
 * position.
 */
package app.mask

import app.textinput.CaretString

internal class ForwardCaretCursor (caretString: CaretString) : CaretCursor(caretString) {

    override val isAtValidPosition: Boolean
        get() = currentIndex <= caretString.caretPosition
}
