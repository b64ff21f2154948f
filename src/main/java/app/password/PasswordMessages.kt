/*
 * Turns password check results and strength levels into user-facing text. createAlert maps each
 * VerifyPasswordResult to an Alert built from string resources, or to null when the check passed.
 * Server errors go through the inherited alertForErrorCode with the unknown-error code.
 * getStrengthText maps each PasswordStrength to its label. Both read strings through the
 * application instance taken when the object is built, so no Activity is held.
 */
package app.password

import app.alerts.AlertViewModel
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.common.enums.VerifyPasswordResult
import asp.lockmail.core.utils.PasswordStrength
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.models.Alert

open class PasswordMessages : AlertViewModel() {
    private val appContext = LockMailApplication.getInstance()

    fun createAlert(result: VerifyPasswordResult): Alert? {
        // This when has no else branch, so adding a VerifyPasswordResult value stops compilation
        // until that value gets its own branch here.
        return when (result) {
            VerifyPasswordResult.Ok -> null
            VerifyPasswordResult.PasswordIsWeak -> Alert(
                title = appContext.getString(R.string.global_alert_password_error_title_text),
                message = appContext.getString(R.string.global_alert_password_not_complex_enough_description_text)
            )
            VerifyPasswordResult.PasswordsDoNotMatch ->  Alert(
                title = appContext.getString(R.string.global_alert_password_error_title_text),
                message = appContext.getString(R.string.global_alert_password_dont_match_description_text)
            )
            // An empty password reuses the too-short message rather than a separate empty-password
            // text.
            VerifyPasswordResult.PasswordIsEmpty -> Alert(
                title = appContext.getString(R.string.global_alert_password_error_title_text),
                message = appContext.getString(R.string.global_alert_password_too_short_description_text)
            )
            // The alert returned here is whatever alertForErrorCode builds for that code, possibly
            // null.
            VerifyPasswordResult.ServerError -> alertForErrorCode(ABSErrors.UNKNOWN_ERROR.rc)
        }
    }

    fun getStrengthText(strength: PasswordStrength): String {
        return when (strength) {
            PasswordStrength.VeryWeak -> appContext.getString(R.string.password_strength_indicator_very_weak_text)
            PasswordStrength.Weak -> appContext.getString(R.string.password_strength_indicator_weak_text)
            PasswordStrength.Reasonable -> appContext.getString(R.string.password_strength_indicator_reasonable_text)
            PasswordStrength.Strong -> appContext.getString(R.string.password_strength_indicator_strong_text)
            PasswordStrength.VeryStrong -> appContext.getString(R.string.password_strength_indicator_very_strong_text)
        }
    }
}
