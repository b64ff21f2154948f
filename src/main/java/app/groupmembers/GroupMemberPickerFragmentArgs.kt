/*
 * Reads the group member picker's one required argument, a Group, from its navigation Bundle.
 * fromBundle sets the class loader before reading so that the Group can be unmarshalled. It then
 * rejects a missing key, a type that is neither Parcelable nor Serializable, and a null value,
 * each with an exception.
 */
package app.groupmembers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import asp.lockmail.core.domain.models.Group
import java.io.Serializable

data class GroupMemberPickerFragmentArgs(
    val group: Group
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GroupMemberPickerFragmentArgs {
            bundle.classLoader = GroupMemberPickerFragmentArgs::class.java.classLoader
            val __group : Group?
            if (bundle.containsKey("group")) {
                if (Parcelable::class.java.isAssignableFrom(Group::class.java) ||
                        Serializable::class.java.isAssignableFrom(Group::class.java)) {
                    // A value of another type stored under "group" fails here with a
                    // ClassCastException.
                    __group = bundle.get("group") as Group?
                } else {
                    throw UnsupportedOperationException(Group::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue")
            }
            if (__group == null) {
                throw IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.")
            }
            return GroupMemberPickerFragmentArgs(__group)
        }
    }
}
