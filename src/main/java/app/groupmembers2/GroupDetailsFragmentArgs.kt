/*
 * Rebuilds the group details screen's arguments from a navigation Bundle. fromBundle reads the
 * required group, viewType and groupsInfo keys in that order and fails on the first one that is
 * missing or null, so a caller must put all three before navigating.
 */
package app.groupmembers2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.scenes.settings.models.GroupDetailsViewType
import asp.lockmail.core.scenes.settings.models.GroupInfo
import java.io.Serializable

data class GroupDetailsFragmentArgs(
    val group: Group,
    val viewType: GroupDetailsViewType,
    val groupsInfo: Array<GroupInfo>
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GroupDetailsFragmentArgs {
            // The Bundle needs the app's class loader to unparcel app-defined types such as Group
            // and GroupInfo; without it, reading these custom Parcelables can fail.
            bundle.classLoader = GroupDetailsFragmentArgs::class.java.classLoader
            val __group : Group?
            if (bundle.containsKey("group")) {
                // This check depends only on Group's type, not on the bundle; if Group implemented
                // neither interface, every call would throw UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(Group::class.java) ||
                        Serializable::class.java.isAssignableFrom(Group::class.java)) {
                    // A value stored under this key that is not a Group throws ClassCastException
                    // here.
                    __group = bundle.get("group") as Group?
                } else {
                    throw UnsupportedOperationException(Group::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue")
            }
            // A key that is present with a null value is rejected just like a missing key, though
            // with a different message.
            if (__group == null) {
                throw IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.")
            }
            val __viewType : GroupDetailsViewType?
            if (bundle.containsKey("viewType")) {
                if (Parcelable::class.java.isAssignableFrom(GroupDetailsViewType::class.java) ||
                        Serializable::class.java.isAssignableFrom(GroupDetailsViewType::class.java)) {
                    __viewType = bundle.get("viewType") as GroupDetailsViewType?
                } else {
                    throw UnsupportedOperationException(GroupDetailsViewType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"viewType\" is missing and does not have an android:defaultValue")
            }
            if (__viewType == null) {
                throw IllegalArgumentException("Argument \"viewType\" is marked as non-null but was passed a null value.")
            }
            val __groupsInfo : Array<GroupInfo>?
            if (bundle.containsKey("groupsInfo")) {
                // Each parcelled element is cast to GroupInfo, so a single foreign element throws
                // ClassCastException; a missing or null array yields null and is rejected below.
                __groupsInfo = bundle.getParcelableArray("groupsInfo")?.map {
                 			__value -> __value as GroupInfo	 }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"groupsInfo\" is missing and does not have an android:defaultValue")
            }
            if (__groupsInfo == null) {
                throw IllegalArgumentException("Argument \"groupsInfo\" is marked as non-null but was passed a null value.")
            }
            return GroupDetailsFragmentArgs(__group, __viewType, __groupsInfo)
        }
    }
}
