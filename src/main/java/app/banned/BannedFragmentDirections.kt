/*
 * Builds the navigation action from the banned screen to the passcode screen. create wraps the
 * reason and backable flag in ActionBannedFragmentToPasscodeFragment. That action reports a fixed
 * action id and packs both values into a new Bundle under "authenticationReason" and "backable".
 */
package app.banned

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import asp.lockmail.R
import asp.lockmail.core.scenes.passcode.models.AuthenticationReason
import java.io.Serializable

class BannedFragmentDirections {
	companion object ActionFactory {
		fun create(
			authenticationReason: AuthenticationReason = AuthenticationReason.NotAuthenticated,
			backable: Boolean = false
		): NavDirections = ActionBannedFragmentToPasscodeFragment(authenticationReason, backable)
	}

	data class ActionBannedFragmentToPasscodeFragment
	constructor(
		val authenticationReason: AuthenticationReason = AuthenticationReason.NotAuthenticated,
		val backable: Boolean = false
	) : NavDirections {

		override fun getActionId(): Int = R.id.action_bannedFragment_to_passcodeFragment

		@Suppress("DuplicatedCode")
		override fun getArguments(): Bundle {
				val result = Bundle()
				// Parcelable is tried first, so a type that implements both is stored as
				// Parcelable. If it implements neither, the reason is left out and only "backable"
				// is written.
				if (Parcelable::class.java.isAssignableFrom(AuthenticationReason::class.java)) {
					result.putParcelable(
						"authenticationReason",
						this.authenticationReason as Parcelable
					)
				} else if (Serializable::class.java.isAssignableFrom(AuthenticationReason::class.java)) {
					result.putSerializable("authenticationReason", this.authenticationReason as Serializable)
				}
				// Always written, so the receiver sees false when the default is used.
				result.putBoolean("backable", this.backable)
				return result
			}
	}
}
