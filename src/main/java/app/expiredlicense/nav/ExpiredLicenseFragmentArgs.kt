/*
 * Rebuilds the expired-license screen's only argument, a DesignType, from a navigation Bundle.
 * fromBundle hands the bundle to one shared ArgsFactory, whose parse falls back to
 * DesignType.Light when the key is absent.
 */
package app.expiredlicense.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import asp.lockmail.scenes.common.DesignType
import java.io.Serializable

data class ExpiredLicenseFragmentArgs(
    val designType: DesignType = DesignType.Light
) : NavArgs {

    class ArgsFactory {

        fun parse(bundle: Bundle): ExpiredLicenseFragmentArgs {
            // Sets the bundle's class loader first so a stored Parcelable or Serializable
            // DesignType can be read back with a loader that knows the class.
            bundle.classLoader = ExpiredLicenseFragmentArgs::class.java.classLoader
            val designType: DesignType?
            if (bundle.containsKey("designType")) {
                if (!Parcelable::class.java.isAssignableFrom(DesignType::class.java) && !Serializable::class.java.isAssignableFrom(
                        DesignType::class.java)) {
                    throw UnsupportedOperationException(DesignType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // A present key holding null throws, whereas a missing key gives Light; the key
                // name must match the one the sender wrote.
                designType = bundle["designType"] as DesignType?
                    ?: throw IllegalArgumentException("Argument \"designType\" is marked as non-null but was passed a null value.")
            } else {
                designType = DesignType.Light
            }
            return ExpiredLicenseFragmentArgs(designType)
        }
    }

    companion object {
        private val argsFactory = ExpiredLicenseFragmentArgs.ArgsFactory()

        @JvmStatic
        fun fromBundle(bundle: Bundle): ExpiredLicenseFragmentArgs {
            return argsFactory.parse(bundle)
        }
    }
}
