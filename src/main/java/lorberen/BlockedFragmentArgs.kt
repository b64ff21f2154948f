/*
 * Navigation arguments for the blocked screen: a required blockedReason and a designType that
 * defaults to Dark. fromBundle reads both from a Bundle under the keys "blockedReason" and
 * "designType", checks them and builds the instance, while equals, hashCode and toString compare
 * and print both values.
 */
package lorberen

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import asp.lockmail.scenes.common.DesignType
import asp.lockmail.scenes.common.blocked.BlockedReason
import java.io.Serializable

class BlockedFragmentArgs constructor(
	val blockedReason: BlockedReason,
	val designType: DesignType = DesignType.Dark,
) : NavArgs {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as BlockedFragmentArgs

		if (blockedReason != other.blockedReason) return false
		if (designType != other.designType) return false

		return true
	}

	override fun hashCode(): Int{
		var result = blockedReason.hashCode()
		result = 31 * result + designType.hashCode()
		return result
	}

	override fun toString(): String{
		return "BlockedFragmentArgs(blockedReason=$blockedReason, designType=$designType)"
	}

	companion object {
		@JvmStatic
				@Suppress("DEPRECATION", "CAST_NEVER_SUCCEEDS")
		fun fromBundle(bundle: Bundle): BlockedFragmentArgs {
			// Sets the class loader first so the bundle can unmarshal Parcelable or Serializable
			// values whose classes belong to this app.
			bundle.setClassLoader(BlockedFragmentArgs::class.java.classLoader)
			val __reason : BlockedReason?
			if (bundle.containsKey("blockedReason")) {
				// A runtime reflection check: if the type is neither Parcelable nor Serializable,
				// the value cannot be read from the bundle, so this throws instead of casting.
				if (Parcelable::class.java.isAssignableFrom(BlockedReason::class.java) ||
						Serializable::class.java.isAssignableFrom(BlockedReason::class.java)) {
					__reason = bundle.get("blockedReason") as BlockedReason?
				} else {
					throw UnsupportedOperationException(BlockedReason::class.java.getName() +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				// A key that is present but maps to null is rejected, because the property is
				// non-null.
				if (__reason == null) {
					throw IllegalArgumentException("Argument \"blockedReason\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"blockedReason\" is missing and " +
						"does not have an android:defaultValue")
			}
			val __designType : DesignType?
			if (bundle.containsKey("designType")) {
				if (Parcelable::class.java.isAssignableFrom(DesignType::class.java) ||
						Serializable::class.java.isAssignableFrom(DesignType::class.java)) {
					__designType = bundle.get("designType") as DesignType?
				} else {
					throw UnsupportedOperationException(DesignType::class.java.getName() +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				if (__designType == null) {
					throw IllegalArgumentException("Argument \"designType\" is marked as non-null but was passed a null value.")
				}
			} else {
				// A missing designType falls back to Dark, the same as the constructor default,
				// whereas a missing blockedReason throws.
				__designType = DesignType.Dark
			}
			return BlockedFragmentArgs(__reason,  __designType)
		}

	}
}
