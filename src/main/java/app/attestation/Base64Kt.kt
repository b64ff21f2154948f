/*
 * Decodes a Base64 string into bytes with Android's Base64, using NO_WRAP.
 */
package app.attestation

import android.util.Base64

internal fun String.decodeBase64(): ByteArray =
        Base64.decode(this, Base64.NO_WRAP)
