package app.loading

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import asp.lockmail.R
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.scenes.common.DesignType
import java.io.Serializable

class LoadingDirections {
    data class ActionLoadingFragmentToBannedFragment(
        val designType: DesignType = DesignType.Light
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_loadingFragment_to_bannedFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(DesignType::class.java)) {
                    result.putParcelable("designType", this.designType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DesignType::class.java)) {
                    result.putSerializable("designType", this.designType as Serializable)
                }
                return result
            }
    }

    data class ActionLoadingFragmentToExpiredLicenseFragment(
        val designType: DesignType = DesignType.Light
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_loadingFragment_to_expiredLicenseFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(DesignType::class.java)) {
                    result.putParcelable("designType", this.designType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DesignType::class.java)) {
                    result.putSerializable("designType", this.designType as Serializable)
                }
                return result
            }
    }

    data class ActionLoadingFragmentToPelraNexFragment(
        val designType: DesignType = DesignType.Light
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_loadingFragment_to_pelraNexFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(DesignType::class.java)) {
                    result.putParcelable("designType", this.designType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DesignType::class.java)) {
                    result.putSerializable("designType", this.designType as Serializable)
                }
                return result
            }
    }

    data class ActionLoadingFragmentToShowEulaFragment(
        val eulaInfo: EulaInfo
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_loadingFragment_to_showEulaFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(EulaInfo::class.java)) {
                    result.putParcelable("eulaInfo", this.eulaInfo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(EulaInfo::class.java)) {
                    result.putSerializable("eulaInfo", this.eulaInfo as Serializable)
                } else {
                    throw UnsupportedOperationException(EulaInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun bannedAction(designType: DesignType = DesignType.Light): NavDirections =
            ActionLoadingFragmentToBannedFragment(designType)

        fun enterPasswordAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loadingFragment_to_enterPasswordFragment)

        fun expiredLicenseAction(designType: DesignType = DesignType.Light): NavDirections =
            ActionLoadingFragmentToExpiredLicenseFragment(designType)

        fun pelraNexAction(designType: DesignType = DesignType.Light): NavDirections =
            ActionLoadingFragmentToPelraNexFragment(designType)

        fun showEulaAction(eulaInfo: EulaInfo): NavDirections =
            ActionLoadingFragmentToShowEulaFragment(eulaInfo)
    }
}
