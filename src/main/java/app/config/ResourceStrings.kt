/*
 * Returns constant mail settings that depend on neither device state nor locale: no legacy
 * replacements, fixed English labels for a quoted mail's header, and a fixed domain string.
 */
package app.config

import android.content.Context
import app.keystore.MailSettingsProvider
import asp.lockmail.core.common.models.HeaderLabels
import asp.lockmail.core.common.models.LegacyReplaceElements

/**
 * The mail settings of this build: the default domain (the account server's and the mail
 * servers' hosts derive from it) and the labels of a quoted mail's header.
 */
class ResourceStrings(private val context: Context) : MailSettingsProvider {

    // No legacy elements to replace in this build.
    override fun getLegacyReplaceElements(): LegacyReplaceElements? = null

    /**
     * Builds a new HeaderLabels on each call, so callers never share one instance.
     */
    override fun getHeaderLabels(): HeaderLabels = HeaderLabels(
        from = "From",
        to = "To ",
        cc = "Cc ",
        subject = "Subject",
        date = "Date"
    )

    override fun getDefaultSignature(): String = "securepost.example"
}
