package mask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Stand-in for the text-mask watcher of the input-mask library (com.redmadrobot input-mask-android,
 * not served), with only what InputField calls: a TextWatcher built from a mask format and its
 * EditText. It does the real masking in the library's format notation: square brackets hold one
 * slot per character (0 a digit, 9 an optional digit, A a letter, a an optional letter, _ a letter
 * or digit, - an optional letter or digit), braces hold fixed characters that belong to the value,
 * and other characters are fixed separators that are typed in for the user; a backslash escapes
 * the next character. Example: "[000]-[000]" turns "123456" into "123-456".
 */
class MaskTextWatcher(format: String, private val field: EditText) : TextWatcher {

    private sealed class Slot {
        class Fixed(val char: Char) : Slot()
        class Input(val accepts: (Char) -> Boolean, val optional: Boolean) : Slot()
    }

    private val slots: List<Slot> = parse(format)
    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (editing || s == null) return
        val masked = apply(s.toString())
        if (masked == s.toString()) return
        editing = true
        s.replace(0, s.length, masked)
        editing = false
        // The caret always goes to the end, even after an edit in the middle of the text; the
        // library's listener places it next to the edit instead.
        field.setSelection(s.length)
    }

    /** Lays the typed characters into the mask; characters no slot takes are dropped. */
    private fun apply(text: String): String {
        if (slots.isEmpty()) return text
        val out = StringBuilder()
        var i = 0
        for (slot in slots) {
            if (i >= text.length) break
            when (slot) {
                is Slot.Fixed -> {
                    out.append(slot.char)
                    if (text[i] == slot.char) i++
                }
                is Slot.Input -> {
                    while (i < text.length && !slot.accepts(text[i])) {
                        if (slot.optional) break
                        i++
                    }
                    if (i < text.length && slot.accepts(text[i])) out.append(text[i++])
                }
            }
        }
        return out.toString()
    }

    private fun parse(format: String): List<Slot> {
        val result = mutableListOf<Slot>()
        var block = ' '
        var escaped = false
        for (c in format) {
            when {
                escaped -> { result += Slot.Fixed(c); escaped = false }
                c == '\\' -> escaped = true
                block == ' ' && (c == '[' || c == '{') -> block = c
                (block == '[' && c == ']') || (block == '{' && c == '}') -> block = ' '
                block == '[' -> result += when (c) {
                    '0', '9' -> Slot.Input(Char::isDigit, c == '9')
                    'A', 'a' -> Slot.Input(Char::isLetter, c == 'a')
                    '_', '-' -> Slot.Input(Char::isLetterOrDigit, c == '-')
                    else -> Slot.Fixed(c)
                }
                else -> result += Slot.Fixed(c)
            }
        }
        return result
    }
}
