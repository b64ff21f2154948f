/*
 * Holds a character, an optional character set and an optional flag as mutable fields, with
 * equality and hashing defined over all three.
 */
package app.textinput

internal class Notation {
    var character: Char = '\u0000'
    var characterSet: String? = null
    var isOptional: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Notation) return false

        if (character != other.character) return false
        if (characterSet != other.characterSet) return false
        return isOptional == other.isOptional
    }

    /**
     * Changing any field after a Notation is stored in a hash-based collection changes its hash,
     * so the entry can no longer be found.
     */
    override fun hashCode(): Int {
        var result = character.hashCode()
        result = 31 * result + (characterSet?.hashCode() ?: 0)
        result = 31 * result + (if (isOptional) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Notation(character=$character, characterSet=$characterSet, isOptional=$isOptional)"
    }
}
