/*
 * Wraps a Mask built from the reversed format, reverses input text before the base class handles
 * it, and caches one instance per reversed format.
 */
package app.mask

import app.textinput.CaretString
import app.textinput.Notation
import com.redmadrobot.inputmask.helper.Mask

class CachedMask(
    format: String,
    customNotations: List<Notation>
) : Mask(
    toReversedFormat(format), customNotations
) {
    override fun b(text: CaretString): b {
        return super.b(text.reversed()).e()
    }

    /**
     * ForwardCaretCursor is returned whatever the caret gravity.
     */
    override fun c(text: CaretString): CaretCursor {
        return ForwardCaretCursor(text)
    }

    companion object {
        private val cache = HashMap<String, CachedMask>()

        fun getOrCreate(format: String, customNotations: List<Notation>): CachedMask {
            val reversedFormat = toReversedFormat(format)
            // The cache key is the reversed format alone, so customNotations given on a later call
            // with an equal format are ignored.
            var mask: CachedMask? = cache[reversedFormat]

            if(mask == null) {
                mask = CachedMask(format, customNotations)
                cache[reversedFormat] = mask
            }

            return mask
        }
    }
}
