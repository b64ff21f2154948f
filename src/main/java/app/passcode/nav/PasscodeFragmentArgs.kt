/*
 * Holds the two passcode-screen navigation arguments and rebuilds them from a Bundle, using the
 * constructor defaults for any key that is missing.
 */
package app.passcode.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import java.io.Serializable

data class PasscodeFragmentArgs(val authenticationReason: AuthenticationReason = AuthenticationReason.NotAuthenticated,val backable: Boolean = false) : NavArgs{
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PasscodeFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal Parcelable values defined by the
            // app's own classes.
            bundle.classLoader = PasscodeFragmentArgs::class.java.classLoader
            val __authenticationReason : AuthenticationReason
            if (bundle.containsKey("authenticationReason")) {
                // When the key is present, it must hold a Parcelable or Serializable value. A
                // stored null throws IllegalArgumentException instead of falling back to
                // NotAuthenticated.
                if (Parcelable::class.java.isAssignableFrom(AuthenticationReason::class.java) || Serializable::class.java.isAssignableFrom(AuthenticationReason::class.java)) {
                    __authenticationReason = bundle.get("authenticationReason") as AuthenticationReason?
                            ?: throw IllegalArgumentException("Argument \"authenticationReason\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(AuthenticationReason::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __authenticationReason = AuthenticationReason.NotAuthenticated
            }
            val __backable : Boolean
            if (bundle.containsKey("backable")) {
                // getBoolean is reached only when the key exists, so its own false default never
                // applies here.
                __backable = bundle.getBoolean("backable")
            } else {
                __backable = false
            }
            return PasscodeFragmentArgs(__authenticationReason, __backable)
        }
    }
}
