/*
 * Describes the navigation action from the sign-in screen to the block screen used during
 * enrollment. The shared ActionsFactory builds an ActionToBlockFragmentAtEnrollment, with
 * designType defaulting to Dark. The navigation controller reads its action id and argument
 * Bundle, and equals and hashCode compare actions by blockedReason and designType.
 */
package app.signin.state

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import asp.lockmail.R
import asp.lockmail.scenes.common.DesignType
import asp.lockmail.scenes.common.blocked.BlockedReason
import java.io.Serializable

object SignInFragmentDirections {

    val factory = ActionsFactory()

    class ActionsFactory {

        fun toBlockFragmentAtEnrollment(
            blockedReason: BlockedReason,
            designType: DesignType = DesignType.Dark
        ): NavDirections {
            return ActionToBlockFragmentAtEnrollment(blockedReason, designType)
        }
    }

    class ActionToBlockFragmentAtEnrollment(
        val blockedReason: BlockedReason,
        val designType: DesignType = DesignType.Dark
    ) : NavDirections {
        /**
         * The action id is a fixed resource for the sign-in to enrollment-block transition.
         */
        override fun getActionId() = R.id.action_signInFragment_to_blockFragmentAtEnrollment

        override fun getArguments(): Bundle {
                val result = Bundle()
                // blockedReason is required: it goes in as Parcelable or Serializable, and a type
                // that is neither throws when the arguments are built, not when the action is
                // created.
                if (Parcelable::class.java.isAssignableFrom(BlockedReason::class.java)) {
                    result.putParcelable("blockedReason", this.blockedReason as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(BlockedReason::class.java)) {
                    result.putSerializable("blockedReason", this.blockedReason as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        BlockedReason::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // designType goes through the same Parcelable-then-Serializable check under the
                // key "designType".
                if (Parcelable::class.java.isAssignableFrom(DesignType::class.java)) {
                    result.putParcelable("designType", this.designType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DesignType::class.java)) {
                    result.putSerializable("designType", this.designType as Serializable)
                }
                return result
            }

        override fun hashCode(): Int {
            var result = this.blockedReason.hashCode()
            // For example, a reason hash of 5 and a design hash of 7 give 5*31+7 = 162.
            result = result * 31 + this.designType.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionSignInFragmentToBlockFragmentAtEnrollment(blockedReason=${this.blockedReason}, designType=${this.designType})"
        }

        /**
         * Matches hashCode: equal only when both blockedReason and designType are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionToBlockFragmentAtEnrollment) {
                return false
            } else if (this.blockedReason != other.blockedReason) {
                return false
            } else {
                return this.designType == other.designType
            }
        }
    }
}
