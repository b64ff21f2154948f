/*
 * Reads the login screen's arguments from a Bundle, using defaults when a key is absent: autoLogin
 * is true and authenticationReason is NotAuthenticated. An absent reason falls back to the
 * default, but a reason that is present and null throws. A reason type that is neither Parcelable
 * nor Serializable also throws.
 */
package app.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import java.io.Serializable

data class LoginFragmentArgs(
    val autoLogin: Boolean = true,
    val authenticationReason: AuthenticationReason = AuthenticationReason.NotAuthenticated
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            val __autoLogin : Boolean
            // The key check is needed because getBoolean returns false for a missing key, which
            // would override the true default.
            if (bundle.containsKey("autoLogin")) {
                __autoLogin = bundle.getBoolean("autoLogin")
            } else {
                __autoLogin = true
            }
            val __authenticationReason : AuthenticationReason?
            if (bundle.containsKey("authenticationReason")) {
                if (Parcelable::class.java.isAssignableFrom(AuthenticationReason::class.java) ||
                        Serializable::class.java.isAssignableFrom(AuthenticationReason::class.java)) {
                    // A stored value of some other type fails this cast with ClassCastException.
                    __authenticationReason = bundle.get("authenticationReason") as
                            AuthenticationReason?
                } else {
                    throw UnsupportedOperationException(AuthenticationReason::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__authenticationReason == null) {
                    throw IllegalArgumentException("Argument \"authenticationReason\" is marked as non-null but was passed a null value.")
                }
            } else {
                __authenticationReason = AuthenticationReason.NotAuthenticated
            }
            return LoginFragmentArgs(__autoLogin,
                    __authenticationReason)
        }
    }
}
