/*
 * Declares one suspending call that sends an error report made up of contact email, text,
 * attachments, app identifiers, component, severity and device status strings.
 */
package app.keystore

import asp.lockmail.core.domain.models.AttachmentEntry
import java.util.ArrayList

interface ErrorReporter {

    suspend fun sendReport(
        email: String,
        subject: String,
        description: String,
        attachments: ArrayList<AttachmentEntry>,
        bundleId: String,
        clientVersion: String,
        component: String,
        severity: String,
        jailbreakStatus: String
    ): Unit
}
