/*
 * Sends a bug report through BugreportService, adding the account id from preferences, and turns
 * any non-success into a thrown exception. The call returns normally only when the service
 * succeeds and the response code equals ABSErrors.OK.rc. A transport failure rethrows the
 * service's own exception, while an unsuccessful response code throws the exception that ABSErrors
 * maps to that code.
 */
package asp.lockmail.framework.datasources

import app.keystore.ErrorReporter
import kotlin.stackTraceToString
import asp.lockmail.core.domain.models.AttachmentEntry
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.framework.abs.services.BugreportService
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import passcode.Result2

class NetworkBugReportDataSource(private val preferences: LockmailPreferences, private val bugreportService: BugreportService) :
    ErrorReporter {
    override suspend fun sendReport(
        email: String,
        subject: String,
        description: String,
        attachments: ArrayList<AttachmentEntry>,
        bundleId: String,
        clientVersion: String,
        component: String,
        severity: String,
        jailbreakStatus: String
    ) {
        // The argument order differs from this method's parameters: bundleId and clientVersion
        // come before subject and description.
        when (val res = bugreportService.sendBugReport(preferences.accountId,
                email,
                bundleId,
                clientVersion,
                subject,
                description,
                component,
                severity,
                jailbreakStatus,
                attachments)) {
            is Result2.Success -> {
                AppLogger.getInstance().logWarning("Finished sendBugReport ABS request with rc: ${res.data.rc}")
                // Any code other than OK is converted into an exception through
                // ABSErrors.getExceptionFromCode.
                if (res.data.rc != ABSErrors.OK.rc) throw ABSErrors.getExceptionFromCode(res.data.rc)!!
            }
            is Result2.Failure -> {
                // The full stack trace is logged before the original exception is rethrown to the
                // caller.
                AppLogger.getInstance().logWarning("Finished sendBugReport ABS request with error: ${res.exception.stackTraceToString()}")
                throw res.exception
            }
        }

    }
}
