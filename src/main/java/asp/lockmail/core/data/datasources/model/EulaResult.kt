/*
 * Holds an EULA lookup result: current version, whether consent is needed, and nullable
 * prior-consent details.
 */
package asp.lockmail.core.data.datasources.model

import java.util.Date

/* Wrapper */
object EulaResult {
    data class GetEula(
        val eulaVersion: Long,
        val eulaUrl: String,
        val needsConsent: Boolean,
        val consentedEulaVersion: Long?,
        val consentedEulaURL: String?,
        val eulaConsentedOn: Date?
    )
}
