/*
 * Describes the navigation action from this fragment to the passcode screen, and packs its reason
 * and back flag into a Bundle for the navigation library.
 */
package app.pelranex.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import asp.lockmail.R
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import java.io.Serializable

class PelraNexFragmentDirections private constructor() {
    data class ActionPelraNexFragmentToPasscodeFragment(
        val authenticationReason: AuthenticationReason = AuthenticationReason.NotAuthenticated,
        val backable: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_pelraNexFragment_to_passcodeFragment
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The reason is stored as Parcelable if its type implements Parcelable, and
                // otherwise as Serializable if its type implements that. If the type implements
                // neither, the key is left out.
                if (Parcelable::class.java.isAssignableFrom(AuthenticationReason::class.java))
                {
                    result.putParcelable("authenticationReason",
                            this.authenticationReason as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AuthenticationReason::class.java)) {
                    result.putSerializable("authenticationReason",
                            this.authenticationReason as Serializable)
                }
                // The flag is always written, even when it holds its default of false.
                result.putBoolean("backable", this.backable)
                return result
            }
    }

    companion object {
        /**
         * The defaults, NotAuthenticated and not backable, match those of the data class.
         */
        fun actionToPasscodeFragment(authenticationReason: AuthenticationReason =
                AuthenticationReason.NotAuthenticated, backable: Boolean = false):
                NavDirections = ActionPelraNexFragmentToPasscodeFragment(authenticationReason, backable)
    }
}
