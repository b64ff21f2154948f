/*
 * Supplies mail composition settings: optional legacy replace elements, header labels and a
 * default signature string.
 */
package app.keystore

import asp.lockmail.core.common.models.HeaderLabels
import asp.lockmail.core.common.models.LegacyReplaceElements

interface MailSettingsProvider {
    fun getLegacyReplaceElements(): LegacyReplaceElements?
    fun getHeaderLabels(): HeaderLabels
    fun getDefaultSignature(): String
}
