/*
 * String helpers that turn text into the app's model types and check it. Base64 text becomes
 * EncryptedData or raw bytes, and size strings such as "10M" become UInt counts. Other helpers
 * strip domains or accents and test names and email parts against patterns. The only shared state
 * is the precompiled combining-mark regex.
 */
package app.util2

import android.util.Base64
import android.util.Patterns
import asp.lockmail.core.common.models.EncryptedData
import asp.lockmail.core.common.models.FileSizeType
import asp.lockmail.core.common.models.SecureString
import java.text.Normalizer

private val combiningMarksRegex = "\\p{InCombiningDiacriticalMarks}+".toRegex()

/**
 * With a "]", the text before it fills the first slot and the text after it fills the second, and
 * any further "]" parts are ignored. Without one, the whole string fills the second slot and the
 * first stays null.
 */
fun String.toEncryptedData(): EncryptedData {
	return if (this.contains("]")){
		val list = split("]")
		val byteArrayOne = Base64.decode(list[0], Base64.NO_WRAP)
		val byteArrayTwo = Base64.decode(list[1], Base64.NO_WRAP)
		EncryptedData(byteArrayOne, byteArrayTwo, null)
	} else {
		val byteArray = Base64.decode(this, Base64.NO_WRAP)
		EncryptedData(null, byteArray, null)
	}
}

fun String.extractDomain(): String? {
	if (this.contains("@")) {
		val split = this.split("@")[1].split(".")
		if (split.size > 1) {
			return "${split[split.size - 2]}.${split[split.size - 1]}"
		}
		return null
	} else {
		val split = this.split(".")
		if (split.size > 1) {
			return "${split[split.size - 2]}.${split[split.size - 1]}"
		}
		return null
	}
}

/**
 * The last character is the unit and the rest must parse as an unsigned number, or toUInt throws.
 * "2M" as Kilobyte gives 2097152 / 1024 = 2048, and division truncates, so "512K" as Megabyte
 * gives 0.
 */
fun String.toFileSize(sizeType: FileSizeType): UInt? {
	if (this.length < 2) {
		return null
	}
	val typeStr = this.substring(this.length - 1, this.length)
	val numStr = this.substring(0, this.length - 1)
	val res = when (typeStr) {
		"B" -> numStr.toUInt()
		"K" -> numStr.toUInt() * 1024u
		"M" -> numStr.toUInt() * 1024u * 1024u
		"G" -> numStr.toUInt() * 1024u * 1024u * 1024u
		else -> throw RuntimeException("Error while calling toFileSize method, the typeStr is invalid")
	}
	return when (sizeType) {
		FileSizeType.Byte -> res
		FileSizeType.Kilobyte -> res / 1024u
		FileSizeType.Megabyte -> res / 1024u / 1024u
		FileSizeType.Gigabyte -> res / 1024u / 1024u / 1024u
	}
}

fun String.removeAccents(): String {
	// NFD splits "é" into "e" plus a combining accent, which the regex then drops.
	val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
	return combiningMarksRegex.replace(temp, "")
}

fun String.decodeBase64(): ByteArray {
	return Base64.decode(this, Base64.NO_WRAP)
}

fun String.matchesEmailLocalPart(): Boolean {
	val pattern = "[A-Z0-9a-z._%+-]+" // local part before @ is valid for lowercase and uppercase letters, numbers, dots, underscores, '%', '+' and '-' sign
	val regex = Regex(pattern)
	return regex.matches(this)
}

fun String.isValidEmail(): Boolean {
	return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.isValidName(): Boolean {
	val pattern = "[A-Z0-9a-z-._!#@ \\p{L}\\p{M}\\p{Nd}]{2,50}" // name is 2 to 50 characters of letters, marks, digits, spaces, '-', '.', '_', '!', '#' and '@'
	val regex = Regex(pattern)
	return regex.matches(this)
}

fun String.toSecureString(): SecureString {
	// Bytes come from the default charset while length counts chars, so for non-ASCII text they
	// differ: "é" is two UTF-8 bytes but length 1.
	return SecureString(
		value = this.toByteArray(),
		length = this.length
	)
}
