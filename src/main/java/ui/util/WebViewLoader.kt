/*
 * Loads an HTML string into a WebView with no base or history URL.
 */
package ui.util

import android.webkit.WebView

fun WebView.loadHtml(html: String) {
    loadDataWithBaseURL(
        null,
        html,
        "text/html; charset=utf-8",
        "utf8",
        null
    )
}
