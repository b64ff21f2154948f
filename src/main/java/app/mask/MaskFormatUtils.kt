/*
 * Produces the reversed mask format that CachedMask is built from and keys its cache by.
 */
package app.mask

fun toReversedFormat(format: String): String = reverseBrackets(format)

// Reverses the format and swaps bracket/brace directions, keeping escaped brackets escaped.
internal fun reverseBrackets(format: String): String =
    format
        .reversed()
        .replace("[\\", "\\]")
        .replace("]\\", "\\[")
        .replace("{\\", "\\}")
        .replace("}\\", "\\{")
        .map {
            // Every bracket is flipped here, including those the replaces just rewrote, so 'a\['
            // reverses to '[\a', becomes '\]a', then '\[a'.
            when (it) {
                '[' -> ']'
                ']' -> '['
                '{' -> '}'
                '}' -> '{'
                else -> it
            }
        }
        .run { joinToString("") }
