/*
 * Carries the EULA status returned with a result code, plus any earlier consent.
 */
package asp.lockmail.framework.abs.validation

import java.util.Date

/**
 * All three consent fields are nullable.
 */
data class GetEulaByClientResponse(
        @ReturnCode val rc: Int,
        val eulaVersion: Long,
        val eulaUrl: String,
        val needsConsent: Boolean,
        val consentedEulaVersion: Long?,
        val consentedEulaURL: String?,
        val eulaConsentedOn: Date?
)
