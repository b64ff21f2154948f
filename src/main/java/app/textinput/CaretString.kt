package app.textinput

/**
    A string containing the caret position, alike to the cursor in EditText views.
*/
data class CaretString(val string: String, val caretPosition: Int, val caretGravity: CaretGravity) {
    sealed class CaretGravity {
        class AutoskipGravity(val autoskipValue: Boolean) : CaretGravity()
        class AutocompleteGravity(val autocompleteValue: Boolean) : CaretGravity()

        fun isAutoskip(): Boolean = if (this is AutoskipGravity) autoskipValue else false
        fun isAutocomplete(): Boolean = if (this is AutocompleteGravity) autocompleteValue else false
    }

    /**
     * The caret keeps its place counted from the other end: in "abcd" a caret at 1 becomes 3.
     */
    fun reversed(): CaretString = CaretString(string.reversed(), string.length - caretPosition, caretGravity)
}
