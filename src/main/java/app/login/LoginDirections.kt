/*
 * Defines the navigation actions that leave the login screen. One action goes to the passcode
 * screen and carries an authentication reason and a backable flag in a Bundle. The other goes to
 * the dormeRix screen with no arguments. Callers build both through the Actions companion and hand
 * the result to NavController.navigate.
 */
package app.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import asp.lockmail.R
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import java.io.Serializable

class LoginDirections {
    data class ActionLoginFragmentToPasscodeFragment(
        val authenticationReason: AuthenticationReason =
                    AuthenticationReason.NotAuthenticated,
        val backable: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_loginFragment_to_passcodeFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        @SuppressLint("SyntheticAccessor")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The reason is stored as Parcelable when its class implements that, else as
            // Serializable; if it implements neither, the key is left out.
            if (Parcelable::class.java.isAssignableFrom(AuthenticationReason::class.java)) {
                result.putParcelable("authenticationReason", this.authenticationReason as
                        Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AuthenticationReason::class.java)
                    ) {
                result.putSerializable("authenticationReason", this.authenticationReason as
                        Serializable)
            }
            // This is always written, false unless the caller passes true.
            result.putBoolean("backable", this.backable)
            return result
        }
    }

    companion object Actions {
        /**
         * Both arguments are explicit here, so the defaults of the data class are not used.
         */
        fun toPasscode(authenticationReason: AuthenticationReason, backable: Boolean): NavDirections
        = ActionLoginFragmentToPasscodeFragment(authenticationReason,backable)

        fun toDormeRix(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_dormeRixFragment)
    }
}
