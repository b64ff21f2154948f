/*
 * Rebuilds the ShowEmail screen's arguments from a navigation Bundle and rejects any argument that
 * is missing or null. fromBundle first sets the class loader, then reads emailToShow, then folder.
 * It throws IllegalArgumentException at the first absent key or null value.
 */
package app.ui.email

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import asp.lockmail.core.domain.models.SelectedEmailItem
import java.io.Serializable

data class ShowEmailFragmentArgs(
  val emailToShow: SelectedEmailItem,
  val folder: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ShowEmailFragmentArgs {
      // Setting the loader first lets custom Parcelable or Serializable classes be resolved when
      // the Bundle is unpacked.
      bundle.classLoader = ShowEmailFragmentArgs::class.java.classLoader
      val __emailToShow : SelectedEmailItem?
      if (bundle.containsKey("emailToShow")) {
        // Either interface allows an untyped get followed by a cast. A type with neither throws,
        // even when the key is present.
        if (Parcelable::class.java.isAssignableFrom(SelectedEmailItem::class.java) ||
            Serializable::class.java.isAssignableFrom(SelectedEmailItem::class.java)) {
          __emailToShow = bundle.get("emailToShow") as SelectedEmailItem?
        } else {
          throw UnsupportedOperationException(SelectedEmailItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null counts as an error, the same as a missing key.
        if (__emailToShow == null) {
          throw IllegalArgumentException("Argument \"emailToShow\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"emailToShow\" is missing and does not have an android:defaultValue")
      }
      val __folder : String?
      if (bundle.containsKey("folder")) {
        __folder = bundle.getString("folder")
        if (__folder == null) {
          throw IllegalArgumentException("Argument \"folder\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"folder\" is missing and does not have an android:defaultValue")
      }
      // Both values have been checked for null by this point, so the constructor gets non-null
      // arguments.
      return ShowEmailFragmentArgs(__emailToShow, __folder)
    }
  }
}
