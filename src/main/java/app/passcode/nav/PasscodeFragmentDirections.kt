/*
 * Builds the navigation actions that leave the passcode screen. Each nested class pairs one
 * navigation-graph action id with a Bundle holding its argument, and callers obtain them through
 * the companion factories. The three design-type actions default to DesignType.Light, the EULA
 * action requires an EulaInfo, and the password action carries no arguments.
 */
package app.passcode.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import asp.lockmail.R
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.scenes.common.DesignType
import java.io.Serializable

class PasscodeFragmentDirections {
    /**
     * Being a data class, two instances with the same design type compare equal.
     */
    data class ActionPasscodeFragmentToPelraNexFragment(val designType: DesignType = DesignType.Light) : NavDirections {
        @Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The argument goes under the key designType, as a Parcelable if DesignType implements
            // it and otherwise as a Serializable. When it is neither, the returned Bundle has no
            // designType entry at all.
            if (Parcelable::class.java.isAssignableFrom(DesignType::class.java)) {
                result.putParcelable("designType", this.designType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DesignType::class.java)) {
                result.putSerializable("designType", this.designType as Serializable)
            }
            return result
        }

        /**
         * PasscodeNavigator triggers this action only while the current destination is
         * passcodeFragment.
         */
        override fun getActionId() = R.id.action_passcodeFragment_to_pelraNexFragment
    }


    /**
     * Bundles its argument the same way as the PelraNex action; only the action id differs.
     */
    data class ActionPasscodeFragmentToBannedFragment(val designType: DesignType = DesignType.Light) : NavDirections {
        @Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(DesignType::class.java)) {
                result.putParcelable("designType", this.designType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DesignType::class.java)) {
                result.putSerializable("designType", this.designType as Serializable)
            }
            return result
        }
        override fun getActionId() = R.id.action_passcodeFragment_to_bannedFragment
    }


    /**
     * Bundles its argument the same way as the PelraNex action, under the key designType; only the
     * action id differs.
     */
    data class ActionPasscodeFragmentToExpiredLicenseFragment(val designType: DesignType = DesignType.Light) : NavDirections {
        @Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(DesignType::class.java)) {
                result.putParcelable("designType", this.designType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DesignType::class.java)) {
                result.putSerializable("designType", this.designType as Serializable)
            }
            return result
        }

        override fun getActionId() = R.id.action_passcodeFragment_to_expiredLicenseFragment
    }


    data class ActionPasscodeFragmentToShowEulaFragment(val eulaInfo: EulaInfo) : NavDirections {
        @Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Here the type check ends in an UnsupportedOperationException when EulaInfo is
            // neither Parcelable nor Serializable, so getArguments fails instead of returning an
            // empty Bundle.
            if (Parcelable::class.java.isAssignableFrom(EulaInfo::class.java)) {
                result.putParcelable("eulaInfo", this.eulaInfo as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(EulaInfo::class.java)) {
                result.putSerializable("eulaInfo", this.eulaInfo as Serializable)
            } else {
                throw UnsupportedOperationException(EulaInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun getActionId() = R.id.action_passcodeFragment_to_showEulaFragment
    }

    companion object {
        /**
         * ActionOnlyNavDirections supplies an empty argument Bundle, so the password destination
         * receives nothing from this action.
         */
        fun actionToEnterPassword(): NavDirections =
                ActionOnlyNavDirections(R.id.action_passcodeFragment_to_enterPasswordFragment)

        /**
         * The default arguments let PasscodeNavigator call these factories without a design type
         * and get DesignType.Light.
         */
        fun actionToBannedFragment(designType: DesignType = DesignType.Light): NavDirections = ActionPasscodeFragmentToBannedFragment(
            designType
        )

        fun actionToExpiredLicense(designType: DesignType = DesignType.Light): NavDirections = ActionPasscodeFragmentToExpiredLicenseFragment(designType)

        fun actionToPelraNex(designType: DesignType = DesignType.Light): NavDirections = ActionPasscodeFragmentToPelraNexFragment(designType)

        fun actionToShowEula(eulaInfo: EulaInfo): NavDirections = ActionPasscodeFragmentToShowEulaFragment(eulaInfo)
    }
}
