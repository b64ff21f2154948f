/*
 * Forwards the final text of an InputField's inner EditText to a callback after every change.
 */
package ui.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import asp.lockmail.R
import asp.lockmail.customs.inputfield.InputField

fun InputField.setAfterTextChangedListener(onAfterTextChanged: (String) -> Unit) {
    val editText: EditText? = findViewById(R.id.editText_inputField)
    // If the layout has no view with that id, no watcher is attached and the callback never fires.
    editText?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable yields the string "null", since toString is called on the nullable
            // value.
            onAfterTextChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}
