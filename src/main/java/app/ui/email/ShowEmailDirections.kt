/*
 * Builds navigation directions from the ShowEmail screen to either the MoveToFolder screen or the
 * CreateEmail screen. The companion factories create the direction objects. The navigation
 * controller then reads getActionId to find the destination and getArguments to get a Bundle. The
 * Bundle keys must match the argument names the receiving screen expects. Model types are stored
 * as Parcelable or Serializable, chosen by a runtime check.
 */
package app.ui.email

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import asp.lockmail.R
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailActionType
import java.io.Serializable

/**
 * The private constructor leaves the nested classes and the companion as the only parts that can
 * be used.
 */
class ShowEmailDirections private constructor() {
  data class NavigateShowEmailToMoveToFolder(
    val folder: String,
    val uids: LongArray
  ) : NavDirections {
    override fun getActionId(): Int = R.id.navigate_ShowEmail_to_MoveToFolder

    /**
     * The LongArray of uids is put into the Bundle as is, under the same key names as the
     * properties.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("folder", this.folder)
        result.putLongArray("uids", this.uids)
        return result
      }
  }

  data class NavigateShowEmailToCreateEmail(
    val previousEmail: Email,
    val emailActionType: EmailActionType,
    val folder: String,
    val contactSyncAtStart: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.navigate_ShowEmail_to_CreateEmail

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check tests Email's class, not the instance, so every call takes the same branch. If
        // Email implements neither interface, building the arguments throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(Email::class.java)) {
          result.putParcelable("previousEmail", this.previousEmail as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Email::class.java)) {
          result.putSerializable("previousEmail", this.previousEmail as Serializable)
        } else {
          throw UnsupportedOperationException(Email::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The action type gets the same choice. An enum type would pass the Serializable check.
        if (Parcelable::class.java.isAssignableFrom(EmailActionType::class.java)) {
          result.putParcelable("emailActionType", this.emailActionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EmailActionType::class.java)) {
          result.putSerializable("emailActionType", this.emailActionType as Serializable)
        } else {
          throw UnsupportedOperationException(EmailActionType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Plain values need no type check.
        result.putString("folder", this.folder)
        result.putBoolean("contactSyncAtStart", this.contactSyncAtStart)
        return result
      }
  }

  companion object {
    /**
     * contactSyncAtStart is true when the caller leaves it out.
     */
    fun toCreateEmail(
      previousEmail: Email,
      emailActionType: EmailActionType,
      folder: String,
      contactSyncAtStart: Boolean = true
    ): NavDirections = NavigateShowEmailToCreateEmail(previousEmail, emailActionType, folder,
        contactSyncAtStart)

    fun toMoveToFolder(folder: String, uids: LongArray): NavDirections =
        NavigateShowEmailToMoveToFolder(folder, uids)
  }
}
