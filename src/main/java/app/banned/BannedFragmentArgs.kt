/*
 * Rebuilds the banned screen's navigation arguments from a Bundle. fromBundle reads the
 * "designType" entry and uses DesignType.Dark when the key is absent.
 */
package app.banned

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import asp.lockmail.scenes.common.DesignType
import java.io.Serializable

data class BannedFragmentArgs(
	val designType: DesignType = DesignType.Dark
) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): BannedFragmentArgs {
			// Set before reading so the bundle can resolve the stored DesignType class when it is
			// unparcelled.
			bundle.classLoader = BannedFragmentArgs::class.java.classLoader
			val __designType: DesignType
			if (bundle.containsKey("designType")) {
				// Tests the class, not the stored value, so every bundle takes the same branch.
				if (Parcelable::class.java.isAssignableFrom(DesignType::class.java) ||
					Serializable::class.java.isAssignableFrom(DesignType::class.java)
				) {
					// A key that is present but holds null throws, and a value of another type
					// fails the cast.
					__designType = bundle.get("designType") as DesignType?
						?: throw IllegalArgumentException("Argument \"designType\" is marked as non-null but was passed a null value.")
				} else {
					throw UnsupportedOperationException(
						DesignType::class.java.name +
								" must implement Parcelable or Serializable or must be an Enum."
					)
				}
			} else {
				__designType = DesignType.Dark
			}
			return BannedFragmentArgs(
				__designType
			)
		}
	}
}
