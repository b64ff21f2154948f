/*
 * Rebuilds the four navigation arguments from a Bundle through the static fromBundle. The method
 * reads each key in turn. previousEmail and emailActionType must be present, non-null and of a
 * Parcelable or Serializable type, and folder must be a present, non-null string.
 * contactSyncAtStart is optional. A missing required key or a stored null throws
 * IllegalArgumentException, so callers get either a complete instance or an exception.
 */
package app.compose

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailActionType

import java.io.Serializable

data class CreateEmailFragmentArgs(
    val previousEmail: Email,
    val emailActionType: EmailActionType,
    val folder: String,
    val contactSyncAtStart: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateEmailFragmentArgs {
            // Parcelable values are unmarshalled with this class loader, so the app's own model
            // classes can be resolved when the bundle is read.
            bundle.classLoader = CreateEmailFragmentArgs::class.java.classLoader
            // Each %s is replaced with the key name, so a missing folder reports the text with
            // "folder" substituted.
            val invalidArgMsgFing =
                "Required argument \"%s\" is missing and does not have an android:defaultValue"
            val valForNullableMsg =
                "Argument \"%s\" is marked as non-null but was passed a null value."


            lateinit var cee: Email;

            if (bundle.containsKey("previousEmail")) {
                // The type check is made on the class itself, so an unsupported Email type throws
                // UnsupportedOperationException even when the key is present.
                if (Parcelable::class.java.isAssignableFrom(Email::class.java) || Serializable::class.java.isAssignableFrom(
                        Email::class.java
                    )
                ) {
                    // A key stored with a null value reaches the elvis branch, while a non-null
                    // value of another type fails the cast with ClassCastException.
                    cee = bundle["previousEmail"] as Email?
                        ?: throw IllegalArgumentException(
                            String.format(
                                valForNullableMsg,
                                "previousEmail"
                            )
                        )
                } else {
                    throw UnsupportedOperationException(
                        "${Email::class.java.name} must implement "
                            + "Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                // The key has no default, so its absence is an error rather than a fallback.
                throw IllegalArgumentException(
                    invalidArgMsgFing
                        .format("previousEmail")
                )
            }

            lateinit var threeranger: EmailActionType;

            if (bundle.containsKey("emailActionType")) {
                if (Parcelable::class.java.isAssignableFrom(EmailActionType::class.java) || Serializable::class.java.isAssignableFrom(
                        EmailActionType::class.java
                    )
                ) {
                    // Handled the same way as previousEmail: a stored null throws
                    // IllegalArgumentException, and a value of another type fails the cast.
                    threeranger = bundle["emailActionType"] as EmailActionType?
                        ?: throw IllegalArgumentException(
                            String.format(
                                valForNullableMsg,
                                "emailActionType"
                            )
                        )
                } else {
                    throw UnsupportedOperationException(
                        "${EmailActionType::class.java.name} must implement "
                            + "Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException(
                    invalidArgMsgFing
                        .format("emailActionType")
                )
            }


            lateinit var threechee: String;

            if (bundle.containsKey("folder")) {
                // Bundle.getString yields null both for a stored null and for a non-String value,
                // so both cases end in this exception.
                threechee = bundle.getString("folder")
                    ?: throw IllegalArgumentException("Argument \"folder\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException(
                    invalidArgMsgFing
                        .format("folder")
                )
            }

            // Defaults to true when the argument is absent.
            val fee: Boolean;
            if (bundle.containsKey("contactSyncAtStart")) {
                fee = bundle.getBoolean("contactSyncAtStart")
            } else {
                fee = true;
            }

            // The positional arguments follow the constructor's property order.
            return CreateEmailFragmentArgs(
                cee,
                threeranger,
                threechee,
                fee
            );

        }
    }
}
