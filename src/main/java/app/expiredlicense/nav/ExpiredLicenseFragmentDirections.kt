/*
 * Describes the one navigation action from the expired-license screen to the passcode screen.
 * Callers get a NavDirections from the shared ActionsFactory, and the navigation controller reads
 * getActionId and getArguments to perform the move. equals and hashCode compare actions by their
 * two values.
 */
package app.expiredlicense.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import asp.lockmail.R
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import java.io.Serializable

object ExpiredLicenseFragmentDirections {

    val factory = ActionsFactory()

    class ActionsFactory {
        fun actionToPasscode(
            authenticationReason: AuthenticationReason = AuthenticationReason.NotAuthenticated,
            backable: Boolean = false
        ): NavDirections {
            return ActionToPasscodeFragment(authenticationReason, backable)
        }
    }

    class ActionToPasscodeFragment(
        val authenticationReason: AuthenticationReason = AuthenticationReason.NotAuthenticated,
        val backable: Boolean = false
    ) : NavDirections {
        override fun getActionId() = R.id.action_expiredLicenseFragment_to_passcodeFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                // AuthenticationReason is written as Parcelable if it implements it, otherwise as
                // Serializable; the keys "authenticationReason" and "backable" are the names the
                // destination has to read.
                if (Parcelable::class.java.isAssignableFrom(AuthenticationReason::class.java)) {
                    result.putParcelable("authenticationReason", this.authenticationReason as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AuthenticationReason::class.java)) {
                    result.putSerializable("authenticationReason", this.authenticationReason as Serializable)
                }
                result.putBoolean("backable", this.backable)
                return result
            }

        override fun hashCode(): Int {
            var result = this.authenticationReason.hashCode()
            // Folds backable in as 1 or 0 after multiplying by 31; for example a reason hashing to
            // 2 with backable true gives 2*31+1 = 63.
            result = result * 31 + (if (this.backable) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ActionExpiredLicenseFragmentToPasscodeFragment(authenticationReason=${this.authenticationReason}, backable=${this.backable})"
        }

        /**
         * Equal only when both reason and backable match, which keeps equal actions hashing alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionToPasscodeFragment) {
                return false
            } else if (this.authenticationReason != other.authenticationReason) {
                return false
            } else {
                return this.backable == other.backable
            }
        }
    }
}
