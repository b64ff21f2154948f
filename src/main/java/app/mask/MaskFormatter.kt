/*
 * Normalizes a mask format string. format runs validateFormat, then passes the string through
 * splitFormat, expandBlocks and sortBlockCharacters, each taking the previous list. The steps
 * split the text into bracket, brace and plain blocks, break each bracket block wherever its
 * character kind changes, and sort the characters inside each bracket block. The methods share no
 * state, so each helper can also be called alone. For example, "+7 [9900]" becomes "+7 [0099]",
 * and "[00AA]" becomes "[00][AA]".
 */
package app.mask

import com.redmadrobot.inputmask.helper.Compiler.FormatError

internal class MaskFormatter {

    /**
     * Throws FormatError when a second '[' appears while a bracket block is open, or a second '{'
     * while a brace block is open, whether or not it is escaped; bracket state and brace state are
     * tracked separately.
     */
    fun validateFormat(formatString: String) {
        var isCharacterBackslashed = false
        var isBlockBracket = false
        var isBlockBrace = false
        formatString.toCharArray().forEach { c ->
            if ('\\' == c) {
                // Toggling rather than setting means two backslashes in a row leave the next
                // character unescaped.
                isCharacterBackslashed = !isCharacterBackslashed
                return@forEach
            }

            if ('[' == c) {
                if (isBlockBracket) throw FormatError()
                // An escaped '[' outside a block leaves the flag false, so it opens nothing.
                isBlockBracket = !isCharacterBackslashed
            }
            if (']' == c && !isCharacterBackslashed) {
                isBlockBracket = false
            }

            if ('{' == c) {
                if (isBlockBrace) throw FormatError()
                isBlockBrace = !isCharacterBackslashed
            }
            if ('}' == c && !isCharacterBackslashed) {
                isBlockBrace = false
            }

            // Any character other than a backslash consumes a pending escape.
            isCharacterBackslashed = false
        }
    }

    /**
     * Only blocks starting with '[' are rewritten; others pass through unchanged. Characters fall
     * into three kinds: '0'/'9', 'A'/'a' and '-'/'_'. A character of a new kind closes the current
     * piece and starts another, so "[0A-]" becomes "[0]", "[A]" and "[-]". Any other character
     * joins the current piece.
     */
    fun expandBlocks(blocks: MutableList<String>): MutableList<String> {
        val partialFormatList = mutableListOf<String>()
        blocks.forEach { block ->
            if (block.startsWith("[")) {
                val blockChars = block.toCharArray()
                var partialFormat = ""
                for (char in blockChars) {
                    when {
                        (char == '[') -> {
                            partialFormat += "$char"
                        }
                        (char == ']') && (!partialFormat.endsWith("\\")) -> {
                            partialFormat += char
                            partialFormatList.add(partialFormat)
                            break
                        }
                        ((char == '0') || (char == '9')) && (partialFormat.contains('A')
                                || partialFormat.contains('a')
                                || partialFormat.contains('-')
                                || partialFormat.contains('_')) -> {
                            partialFormat += "]"
                            partialFormatList.add(partialFormat)
                            partialFormat = "[$char"
                        }
                        ((char == 'A') || (char == 'a')) && (
                                partialFormat.contains('0')
                                        || partialFormat.contains('9')
                                        || partialFormat.contains('-')
                                        || partialFormat.contains('_')) -> {
                            partialFormat += "]"
                            partialFormatList.add(partialFormat)
                            partialFormat = "[$char"
                        }
                        ((char == '-') || (char == '_')) && (
                                partialFormat.contains('0')
                                        || partialFormat.contains('9')
                                        || partialFormat.contains('A')
                                        || partialFormat.contains('a')) -> {
                            partialFormat += "]"
                            partialFormatList.add(partialFormat)
                            partialFormat = "[$char"
                        }
                        else -> {
                            partialFormat += "$char"
                        }
                    }
                }
            } else {
                partialFormatList.add(block)
            }
        }
        return partialFormatList
    }

    /**
     * Walks the string once. It flushes pending plain text at each unescaped '[' or '{' and emits
     * a block at each unescaped ']' or '}', so "+7 [000] {x}" yields "+7 ", "[000]", " " and
     * "{x}". Backslashes stay in the output.
     */
    fun splitFormat(formatString: String): MutableList<String> {
        val blocks = mutableListOf<String>()
        var standaloneBlock = ""
        var isCharacterBackslashed = false
        formatString.toCharArray().forEach { c ->
            if ('\\' == c && !isCharacterBackslashed) {
                // The backslash stays in the block and only marks the next character as literal.
                standaloneBlock += "$c"
                isCharacterBackslashed = true
                return@forEach
            }
            if (('[' == c || '{' == c) && !isCharacterBackslashed) {
                if (standaloneBlock.isNotEmpty()) {
                    blocks.add(standaloneBlock)
                }
                standaloneBlock = ""
            }
            standaloneBlock += "$c"
            if ((']' == c || '}' == c) && !isCharacterBackslashed) {
                blocks.add(standaloneBlock)
                standaloneBlock = ""
            }
            isCharacterBackslashed = false
        }
        if (standaloneBlock.isNotEmpty()) {
            blocks.add(standaloneBlock)
        }
        return blocks
    }

    /**
     * Validation runs first, so a malformed format throws before any splitting.
     */
    fun format(formatString: String): String {
        validateFormat(formatString)
        return sortBlockCharacters(expandBlocks(splitFormat(formatString))).joinToString(separator = "")
    }

    /**
     * Strips the brackets, sorts the remaining characters by char code and wraps them in one pair
     * of brackets again, so "[9900]" becomes "[0099]" and "[aA]" becomes "[Aa]".
     */
    fun sortBlockCharacters(blocks: MutableList<String>): MutableList<String> {
        val sortedCompleteFormat = mutableListOf<String>()
        blocks.forEach { block ->
            if (block.startsWith("[")) {
                var innerChars = block
                if (!innerChars.contains('0') && !innerChars.contains('9')) {
                    if (!innerChars.contains('a') && !innerChars.contains('A')) {
                        // Mapping '_' to 'A' and '-' to 'a' before sorting, then back, puts '_'
                        // ahead of '-', just as '0' precedes '9' and 'A' precedes 'a'; "[-_]"
                        // becomes "[_-]".
                        innerChars = innerChars.replace("[", "")
                            .replace("]", "")
                            .replace("_", "A")
                            .replace("-", "a")
                        innerChars = innerChars.toCharArray().sorted().joinToString(separator = "")
                        innerChars = "[" + innerChars + "]"
                        innerChars = innerChars
                            .replace("A", "_")
                            .replace("a", "-")
                    } else {
                        innerChars = innerChars.replace("[", "").replace("]", "")
                        innerChars = innerChars.toCharArray().sorted().joinToString(separator = "")
                        innerChars = "[" + innerChars + "]"
                    }
                } else {
                    innerChars = innerChars.replace("[", "").replace("]", "")
                    innerChars = innerChars.toCharArray().sorted().joinToString(separator = "")
                    innerChars = "[" + innerChars + "]"
                }
                sortedCompleteFormat.add(innerChars)
            } else {
                sortedCompleteFormat.add(block)
            }
        }
        return sortedCompleteFormat
    }
}
