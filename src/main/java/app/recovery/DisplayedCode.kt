/*
 * Pairs a code string with its QR bitmap; either one may be null.
 */
package app.recovery

import android.graphics.Bitmap

data class DisplayedCode(
    val code: String?,
    val qrCode: Bitmap?
)
