/*
 * Tells whether a web request targets about:blank, ignoring case; a null URL gives false.
 */
package ui.util

import android.webkit.WebResourceRequest
import java.util.Locale

fun WebResourceRequest.isAboutBlank(): Boolean {
    val url = this.url?.toString() ?: return false

    return url
        .lowercase(Locale.getDefault()) == "about:blank"
}
