/*
 * Rebuilds the EULA screen's required eulaInfo argument from a navigation Bundle. It throws when
 * the key is absent, when the value is null, or when EulaInfo is neither Parcelable nor
 * Serializable.
 */
package app.eula

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import asp.lockmail.core.scenes.common.models.EulaInfo
import java.io.Serializable

data class ShowEulaFragmentArgs(
    val eulaInfo: EulaInfo
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShowEulaFragmentArgs {
            // Sets the loader so the bundle can unmarshal EulaInfo from this app's classes.
            bundle.classLoader = ShowEulaFragmentArgs::class.java.classLoader
            val __eulaInfo : EulaInfo?
            if (bundle.containsKey("eulaInfo")) {
                // This checks EulaInfo's class rather than the stored value, so it gives the same
                // answer every call; a stored value of another type fails the cast below.
                if (Parcelable::class.java.isAssignableFrom(EulaInfo::class.java) ||
                        Serializable::class.java.isAssignableFrom(EulaInfo::class.java)) {
                    __eulaInfo = bundle.get("eulaInfo") as EulaInfo?
                } else {
                    throw UnsupportedOperationException(EulaInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__eulaInfo == null) {
                    throw IllegalArgumentException("Argument \"eulaInfo\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default value, so a missing key is an error, not a fallback.
                throw IllegalArgumentException("Required argument \"eulaInfo\" is missing and does not have an android:defaultValue")
            }
            return ShowEulaFragmentArgs(__eulaInfo)
        }
    }
}
