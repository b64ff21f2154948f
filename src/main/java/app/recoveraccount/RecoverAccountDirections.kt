/*
 * Describes the navigation action from account recovery to the blocked screen, which carries the
 * blocked reason and the design type as Bundle arguments. The companion builds the action with a
 * dark design by default. The presenter passes it to a NavController, which reads getActionId and
 * getArguments.
 */
package app.recoveraccount

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import asp.lockmail.R
import asp.lockmail.scenes.common.DesignType
import asp.lockmail.scenes.common.blocked.BlockedReason
import java.io.Serializable

class RecoverAccountDirections {
    class ActionRecoverAccountToBlock(val blockedReason: BlockedReason, val designType: DesignType): NavDirections {

        override fun getActionId() = R.id.action_recoverAccountFragment_to_blockFragmentAtEnrollment

        @SuppressWarnings("CyclomaticComplexMethod")
        @Suppress("ComplexMethod")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The type is checked at runtime: Parcelable is tried first, then Serializable, which
            // also covers enums. Any other BlockedReason type throws, because the receiving screen
            // needs this argument.
            if (Parcelable::class.java.isAssignableFrom(BlockedReason::class.java)) {
                result.putParcelable("blockedReason", blockedReason as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BlockedReason::class.java)) {
                result.putSerializable("blockedReason", blockedReason as Serializable)
            } else {
                throw UnsupportedOperationException(BlockedReason::class.java.name + " must implement Parcelable or " +
                        "Serializable or must be an Enum.")
            }
            // Unlike blockedReason, a design type that is neither Parcelable nor Serializable is
            // left out of the Bundle without an error.
            if (Parcelable::class.java.isAssignableFrom(DesignType::class.java)) {
                result.putParcelable("designType", designType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DesignType::class.java)) {
                result.putSerializable("designType", designType as Serializable)
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ActionRecoverAccountToBlock

            // Two actions are equal only when both the reason and the design type match.
            if (blockedReason != other.blockedReason) return false
            if (designType != other.designType) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines both fields with the factor 31, so equal actions always produce equal hash
            // codes.
            var result = blockedReason.hashCode()
            result = 31 * result + designType.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionRecoverAccountFragmentToBlockFragmentAtEnrollment(" +
                    "blockedReason=$blockedReason, designType=$designType)"
        }
    }

    companion object {
        /**
         * Callers that pass only a reason get DesignType.Dark.
         */
        fun actionToBlock(blockedReason: BlockedReason, designType: DesignType = DesignType.Dark): NavDirections =
            ActionRecoverAccountToBlock(blockedReason, designType)
    }
}
