/*
 * Rebuilds this fragment's navigation argument from a Bundle, and uses Dark as the design type
 * when the key is absent.
 */
package app.pelranex.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import asp.lockmail.scenes.common.DesignType
import java.io.Serializable

data class PelraNexFragmentArgs(
    val designType: DesignType = DesignType.Dark
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PelraNexFragmentArgs {
            // Set before reading so that the stored value is deserialized with this class's
            // loader.
            bundle.classLoader = PelraNexFragmentArgs::class.java.classLoader
            val tmpDesignType : DesignType?
            if (bundle.containsKey("designType")) {
                // Only a Parcelable or Serializable type can be read back from the Bundle here,
                // and any other type throws at once.
                if (Parcelable::class.java.isAssignableFrom(DesignType::class.java) ||
                    Serializable::class.java.isAssignableFrom(DesignType::class.java)
                ) {
                    // A key that is present but holds null is rejected, not replaced by the
                    // default.
                    tmpDesignType = bundle.get("designType") as DesignType?
                    if (tmpDesignType == null) {
                        throw IllegalArgumentException("Argument \"designType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(DesignType::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key is not an error, so the declared default Dark is used.
                tmpDesignType = DesignType.Dark
            }
            return PelraNexFragmentArgs(
                designType = tmpDesignType
            )
        }
    }

    override fun toString(): String {
        return "PelraNexFragmentArgs(" +
                "designType=$designType" +
                ")"
    }
}
