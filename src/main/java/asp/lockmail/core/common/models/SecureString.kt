/*
 * Holds up to 256 bytes in one fixed buffer plus a separate length, so content is built, shrunk
 * and replaced in place. Bytes past length stay zero, and wipe clears the whole buffer. bytes
 * hands out a fresh copy of the used prefix.
 */
package asp.lockmail.core.common.models

import util.decode

class SecureString() {
    /**
     * Allocated once and never grown; only the first length entries are content.
     */
    private val value: ByteArray = ByteArray(MAX_LENGTH)

    private var length: Int = 0

    init {
        wipe()
    }

    /**
     * Copies only the first length bytes; a length above 256 or above value.size throws out of
     * bounds.
     */
    constructor(value: ByteArray, length: Int) : this() {
        this.length = length
        for (i in 0 until length) {
            this@SecureString.value[i] = value[i]
        }
    }

    /**
     * Past 256 bytes it throws instead of growing.
     */
    fun append(character: Byte) {
        val length = length
        if (length < MAX_LENGTH) {
            value[length] = character
            this.length = length + 1
        } else {
            throw IllegalStateException("SecureString content is too long. Maximum length is: $MAX_LENGTH")
        }
    }

    /**
     * An overload, not Any.equals, so == and collections ignore it. It compares lengths, then each
     * used byte.
     */
    fun equals(other: SecureString): Boolean {
        if (length != other.length) {
            return false
        }
        for (i in 0 until length) {
            if (value[i] != other.value[i]) {
                return false
            }
        }
        return true
    }

    val bytes: ByteArray get() {
        val size = length
        val result = ByteArray(size)
        for (i in 0 until size) {
            result[i] = value[i]
        }
        return result
    }

    /**
     * Adds 128 to each byte, so -128 becomes char 0, 0 becomes 128 and 127 becomes 255.
     */
    fun getChars(): CharArray {
        return CharArray(length()) { i ->
            (value[i] + Byte.MAX_VALUE + 1).toChar()
        }
    }

    fun removeLast() {
        val length = length()
        if (length > 0) {
            value[length - 1] = 0
            this@SecureString.length--
        }
    }

    fun wipe() {
        for (i in value.indices) {
            value[i] = 0
        }
        length = 0
    }

    fun set(other: SecureString) {
        set(other.bytes, other.length())
    }

    /**
     * Wipes first, so bytes left from longer earlier content are zeroed.
     */
    fun set(bytes: ByteArray, byteCount: Int) {
        wipe()
        for (i in 0 until byteCount) {
            value[i] = bytes[i]
        }
        length = byteCount
    }

    fun length(): Int {
        return length
    }

    companion object {
        private const val MAX_LENGTH = 256
    }

    override fun toString(): String {
        return String(decode())
    }
}
