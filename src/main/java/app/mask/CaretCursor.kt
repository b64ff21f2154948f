/*
 * Walks a CaretString one character at a time from a starting index and checks positions against
 * its caret.
 */
package app.mask

import app.textinput.CaretString

open class CaretCursor (
    protected val caretString: CaretString,
    protected var currentIndex: Int = 0
) {

    /**
     * With the caret at 3, FORWARD accepts indices 0 to 2 and BACKWARD accepts 0 to 3.
     */
    open val isAtValidPosition: Boolean
        get() = when (caretString.caretGravity) {
            is CaretString.CaretGravity.FORWARD -> currentIndex < caretString.caretPosition
            is CaretString.CaretGravity.BACKWARD -> currentIndex <= caretString.caretPosition || (currentIndex == 0 && caretString.caretPosition == 0)
        }

    open fun hasRemaining(): Boolean {
        return currentIndex < caretString.caretPosition
    }

    open fun takeChar(): Char? {
        // Returns null without advancing once the index reaches the end of the string.
        return if (currentIndex < caretString.string.length) caretString.string.toCharArray()[currentIndex++] else null
    }
}
