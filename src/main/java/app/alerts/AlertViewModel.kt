/*
 * Builds user-facing Alert title and text pairs from string resources, resolved through the
 * application-wide context each time a method is called. Each builder returns a fresh Alert and
 * does not post it anywhere. The alerts field is where callers publish an Alert so observers can
 * display it. alertForErrorCode turns a numeric return code into the matching alert: zero gives
 * null, and any code it does not recognise falls back to the generic unknown-error pair.
 */
package app.alerts

import androidx.lifecycle.ViewModel
import app.livedata.SingleEventLiveData
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.models.Alert

/**
 * Declared open, so other view models can subclass it and inherit these alert builders.
 */
open class AlertViewModel:ViewModel() {

    /**
     * None of the methods in this class post to this channel, so a caller must build an Alert and
     * set it here for observers to see it.
     */
    val alerts:SingleEventLiveData<Alert> = SingleEventLiveData()

    /**
     * Strings are looked up on each call rather than cached, so they follow the resource
     * configuration in effect at that moment.
     */
    fun invalidEmailAlert():Alert {
        val context = LockMailApplication.applicationContext()
        val title:String = context.getString(R.string.global_alert_input_error_title_text)
        val text:String = context.getString(R.string.global_alert_invalid_email_given_description_text)
        return Alert(title, text)
    }


    /**
     * Uses the same description as the INVALID_RECOVERY_CODE branch of alertForErrorCode, but with
     * the input-error title instead of the general error title.
     */
    fun invalidRecoveryCodeAlert():Alert {
        val context = LockMailApplication.applicationContext()
        val title:String = context.getString(R.string.global_alert_input_error_title_text)
        val text:String = context.getString(R.string.global_alert_invalid_recovery_code_error_description_text)
        return Alert(title, text)
    }



    /**
     * Gives the same title and text as the LOCAL_ERROR branch and the final fallback in
     * alertForErrorCode.
     */
    fun unknownErrorAlert():Alert {
        val title:String = LockMailApplication.applicationContext().getString(R.string.global_alert_unknown_error_title_text)
        val text:String = LockMailApplication.applicationContext().getString(R.string.global_alert_unknown_error_description_text)
        return Alert(title, text)
    }

    /**
     * Shares its authentication-failed title with alreadyAuthenticatedAlert; only the description
     * differs.
     */
    fun accountBlockedAlert():Alert {
        val title:String = LockMailApplication.applicationContext().getString(R.string.global_alert_authentication_failed_title_text)
        val text:String = LockMailApplication.applicationContext().getString(R.string.global_alert_account_blocked_description_text)
        return Alert(title, text)
    }

    // A return code of 0 means success, so no alert is shown.
    fun alertForErrorCode(rc:Int):Alert? {
        // The context is fetched before the zero check, so it is obtained even when the result is
        // null.
        val context = LockMailApplication.applicationContext()
        // The checks run top to bottom and the first match wins; if two ABSErrors entries ever
        // shared an rc, only the earlier branch could be reached.
        return if (rc == 0) {
            null
        } else if (rc == ABSErrors.VALIDATION_ERROR.rc) {
            val title:String = context.getString(R.string.global_alert_error_title_text)
            val text:String = context.getString(R.string.global_alert_invalid_validation_token_error_description_text)
            Alert(title, text)
        } else if (rc == ABSErrors.UPDATE_REQUIRED.rc) {
            val title:String = context.getString(R.string.global_alert_update_title_text)
            val text:String = context.getString(R.string.global_alert_update_needed_from_appstore_description_text)
            Alert(title, text)
        } else if (rc == ABSErrors.INVALID_USER.rc) {
            val title:String = context.getString(R.string.global_alert_error_title_text)
            val text:String = context.getString(R.string.global_alert_invalid_user_or_password_description_text)
            Alert(title, text)
        } else if(rc == ABSErrors.CREDENTIALS_NEEDED.rc) {
            val title:String = context.getString(R.string.global_alert_error_title_text)
            val text:String = context.getString(R.string.global_alert_invalid_validation_token_error_description_text)
            Alert(title, text)
        } else if (rc == ABSErrors.INVALID_RECOVERY_CODE.rc) {
            val title:String = context.getString(R.string.global_alert_error_title_text)
            val text:String = context.getString(R.string.global_alert_invalid_recovery_code_error_description_text)
            Alert(title, text)
        } else if (rc == ABSErrors.INVALID_VALIDATION_TOKEN.rc) {
            val title:String = context.getString(R.string.global_alert_error_title_text)
            val text:String = context.getString(R.string.global_alert_invalid_validation_token_error_description_text)
            Alert(title, text)
        }  else if (rc == ABSErrors.UNKNOWN_ERROR.rc) {
            val title:String = context.getString(R.string.global_alert_error_title_text)
            val text:String = context.getString(R.string.global_alert_unknown_server_error_description_text)
            Alert(title, text)
        } else if (rc == ABSErrors.LOCAL_ERROR.rc) {
            val title:String = context.getString(R.string.global_alert_unknown_error_title_text)
            val text:String = context.getString(R.string.global_alert_unknown_error_description_text)
            Alert(title, text)
        } else if (rc == ABSErrors.NO_SESSION.rc) {
            val title:String = context.getString(R.string.global_alert_unknown_error_title_text)
            val text:String = context.getString(R.string.global_alert_no_session_error_description_text)
            Alert(title, text)
        } else if (rc == ABSErrors.SERVER_AUTHENTICATION_FAILED.rc) {
            val title:String = context.getString(R.string.global_alert_unknown_error_title_text)
            val text:String = context.getString(R.string.global_alert_invalid_user_or_password_description_text)
            Alert(title, text)
        } else if (rc == ABSErrors.ENCRYPTION_ERROR.rc) {
            val title:String = context.getString(R.string.global_alert_unknown_error_title_text)
            val text:String = context.getString(R.string.global_alert_encryption_error_description_text)
            Alert(title, text)
        } else if (rc == ABSErrors.DATABASE_ERROR.rc) {
            val title:String = context.getString(R.string.global_alert_unknown_error_title_text)
            val text:String = context.getString(R.string.global_alert_database_error_description_text)
            Alert(title, text)
        }  else if (rc == ABSErrors.INVALID_LICENSE.rc) {
            val title:String = context.getString(R.string.global_alert_unknown_error_title_text)
            val text:String = context.getString(R.string.global_alert_invalid_license_description_text)
            Alert(title, text)
        } else if (rc == ABSErrors.NETWORK_ERROR.rc) {
            val title:String = context.getString(R.string.global_alert_network_error_title_text)
            val text:String = context.getString(R.string.global_alert_network_error_description_text)
            Alert(title, text)
        } else {
            val title:String = context.getString(R.string.global_alert_unknown_error_title_text)
            val text:String = context.getString(R.string.global_alert_unknown_error_description_text)
            Alert(title, text)
        }
    }

    /**
     * Pairs the input-error title with the empty-field description; the shown code does not check
     * whether a field is empty.
     */
    fun fieldEmptyAlert():Alert {
        val context = LockMailApplication.applicationContext()
        val title:String = context.getString(R.string.global_alert_input_error_title_text)
        val text:String = context.getString(R.string.global_alert_field_empty_description_text)
        return Alert(title, text)
    }

    /**
     * Reuses the authentication-failed title from accountBlockedAlert with the
     * already-authenticated description.
     */
    fun alreadyAuthenticatedAlert():Alert {
        val title:String = LockMailApplication.applicationContext().getString(R.string.global_alert_authentication_failed_title_text)
        val text:String = LockMailApplication.applicationContext().getString(R.string.global_alert_already_authentication_desc)
        return Alert(title, text)
    }



}
