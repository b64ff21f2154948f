/*
 * Extension functions that turn byte data into Base64 text with no line breaks.
 */
package app.encoding

import android.util.Base64
import asp.lockmail.core.common.models.EncryptedData

fun EncryptedData.encodeEncryptedData(): String = buildString {
    // With an IV present the output is the IV's Base64, then ']', then the data's Base64; without
    // one, only the data part appears.
    this@encodeEncryptedData.iv?.let { append(Base64.encodeToString(it, Base64.NO_WRAP) + "]") }
    append(Base64.encodeToString(this@encodeEncryptedData.data, Base64.NO_WRAP))
}

fun ByteArray.encodeBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)
