/*
 * Receives Firebase Cloud Messaging pushes and acts on them only when the app is activated and the
 * message carries data. The data's type key selects a NotificationType. While the user is
 * authenticated and the app is not in background, that type drives authentication state-machine
 * events or notification listeners. Otherwise it posts system notifications. New-message pushes
 * carry an encrypted value, which decodePayload decrypts using the push token as password and
 * parses into sender and subject. onNewToken keeps the token handler current so that later
 * decryption uses the newest token.
 */
package asp.lockmail.services.fcm

import android.util.Base64
import asp.lockmail.R
import asp.lockmail.core.common.models.NotificationChannelType
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.domain.models.notification.DecryptedPayload
import asp.lockmail.core.domain.models.notification.NotificationType
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import app.security.notify.NotificationHelper
import app.security.notify.NotificationListener
import org.koin.android.ext.android.inject
import kotlin.stackTraceToString
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class FcmService : com.google.firebase.messaging.FirebaseMessagingService() {
    private val instanceIdHandler by inject<FcmInstanceIdHandler>()
    private val notificationListener by inject<NotificationListener>()
    private val preferences by inject<LockmailPreferences>()
    private val notificationHelper by inject<NotificationHelper>()

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        AppLogger.instance.warning("Push message has arrived.")

        // A non-activated installation drops every push before any of its data is read.
        if (!preferences.isActivated()) {
            AppLogger.instance.error("Application is not activated, push message will not be processed.")
            return
        }

        if (remoteMessage.data.isEmpty()) {
            AppLogger.instance.warning("Push message is null or empty.")
            return
        }
        // Check if message contains a data payload.
        val pushIdentification = remoteMessage.data["type"]
        val pushValue = remoteMessage.data["value"]

        AppLogger.instance.warning("Push message type: ${pushIdentification}")

        if (pushIdentification.isNullOrEmpty()) {
            AppLogger.instance.warning("Push type is null or empty")
            return
        }

        // An unknown or malformed type string makes fromString throw, so the push is logged and
        // dropped.
        val pushType = try {
            NotificationType.fromString(pushIdentification)
        } catch (ex: Exception) {
            AppLogger.instance.info("catch error: ${ex.localizedMessage}")
            return
        }

        val stateMachines = StateMachines

        // Foreground here requires both authentication and not being in background. An
        // authenticated user with the app backgrounded takes the else branch.
        val inForeground =
            stateMachines.authentication.isAuthenticated && !stateMachines.background.isInBackground()

        if (inForeground) {
            when (pushType) {
                // Ban and need-authentication pushes raise the same re-authentication event.
                NotificationType.BanAccount, NotificationType.NeedAuthentication -> {
                    AppLogger.instance.warning("Notify listeners about authentication.")
                    stateMachines.authentication.plus(Authentication.SM.Event.NeedReAuthentication)
                }
                NotificationType.InvalidDevice ->
                    stateMachines.authentication.plus(Authentication.SM.Event.Interrupt)
                NotificationType.NewMessage -> {
                    AppLogger.instance.warning("Notify listeners about notification.")
                    notificationListener.notifyListeners(pushType)
                }
                else -> Unit
            }
        } else {
            // In background only ban and new-message pushes post notifications. NeedAuthentication
            // and InvalidDevice are only logged.
            when (pushType) {
                NotificationType.BanAccount -> {
                    AppLogger.instance.warning("Show ban account notification.")
                    notificationHelper.post(
                        this,
                        getString(R.string.mask_ban_title_text),
                        getString(R.string.mask_ban_description_text),
                        NotificationChannelType.BannedInformation
                    )
                }
                NotificationType.NewMessage -> {
                    val payload = decodePayload(pushValue)

                    // Nothing is posted when the value is missing or cannot be decrypted, or when
                    // no token exists to derive the key.
                    if (payload != null) {
                        AppLogger.instance.warning("Show incoming email notification.")
                        notificationHelper.post(
                            this,
                            getSenderName(payload),
                            getSubjectText(payload),
                            NotificationChannelType.IncomingEmail
                        )
                    }
                }
                else -> {
                    AppLogger.instance.warning("App in background, nothing notification to show at ${pushType} notification type")
                }
            }
        }
    }

    /**
     * Called when a new token for the default Firebase project is generated.
     *
     * @param token The token used for sending messages to this application instance.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        AppLogger.instance.debug("Refreshed fcm token.")
        // Setting the cached value here lets the getter skip its blocking fetch.
        // preferences.pushToken is written only by fetchPushToken, not here.
        instanceIdHandler.token = token
    }

    /**
     * Expects text as three dot-separated Base64 parts: ciphertext, GCM nonce and PBKDF2 salt, in
     * that order. For "X.Y.Z", X is the ciphertext, Y the nonce and Z the salt. Returns the
     * plaintext decoded as UTF-8, or null on any failure.
     */
    private fun decryptContent(text: String, password: String): String? {
        try {
            if (!text.contains(".")) {
                return null
            }

            // Trailing empty pieces are dropped, so "X.Y.Z." still counts as three parts, while
            // "X.Y" and "X.Y.Z.W" fail the size check.
            val textComponents = text.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()

            if (textComponents.size != 3) {
                return null
            }

            // The key is derived from the Base64 text of the password's UTF-8 bytes, not from the
            // raw password characters.
            val passwordChars =
                Base64.encode(password.toByteArray(), Base64.NO_WRAP).toString(Charsets.UTF_8)
                    .toCharArray()

            val saltData = Base64.decode(textComponents.last(), Base64.NO_WRAP)

            // PBKDF2 runs 4096 iterations and yields a 256-bit key, which is then used directly as
            // the AES key.
            val spec = PBEKeySpec(passwordChars, saltData, 4096, 256)

            val secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1") ?: return null

            val secretKey = secretKeyFactory.generateSecret(spec)

            val secret = SecretKeySpec(secretKey.encoded, "AES")

            val nonce = Base64.decode(textComponents[1], Base64.NO_WRAP)

            // The 128 sets the GCM authentication tag length in bits. A wrong password or salt, or
            // altered ciphertext, makes doFinal throw AEADBadTagException, a BadPaddingException,
            // which ends in null.
            val gcmParameterSpec = GCMParameterSpec(128, nonce)

            val cipher = Cipher.getInstance("AES/GCM/NoPadding") ?: return null

            cipher.init(Cipher.DECRYPT_MODE, secret, gcmParameterSpec)
            val contentData = Base64.decode(textComponents[0], Base64.NO_WRAP)
            val decryptedMessageData = cipher.doFinal(contentData)

            return String(decryptedMessageData, Charsets.UTF_8)
        } catch (ex: java.lang.Exception) {
            // Only these crypto exceptions log a stack trace. Any other exception, such as
            // malformed Base64, is swallowed silently and also ends in null.
            if (ex is InvalidKeySpecException ||
                ex is InvalidAlgorithmParameterException ||
                ex is InvalidKeyException ||
                ex is IllegalBlockSizeException ||
                ex is BadPaddingException ||
                ex is NoSuchAlgorithmException ||
                ex is NoSuchPaddingException
            ) {
                AppLogger.instance.info(ex.stackTraceToString())
            }
        }
        return null
    }

    private fun decodePayload(text: String?): DecryptedPayload? {
        if (text.isNullOrEmpty()) {
            return null
        }

        // Reading the token can block this thread on a Firebase fetch when no token is cached yet.
        val password = instanceIdHandler.token

        if (password == null) {
            AppLogger.instance.info("Push notification content cannot be decrypted, missing push token.")
            return null
        }

        val contentText =  decryptContent(text, password)

        return if (contentText != null) {
            Gson().fromJson(contentText, DecryptedPayload::class.java)
        } else {
            AppLogger.instance.info("Push notification content cannot be decrypted.")
            null
        }
    }

    private fun getSubjectText(payload: DecryptedPayload?): String {
        if (payload == null) {
            return ""
        }

        // The subject follows the sender-name preference as well, so turning that preference off
        // blanks the subject.
        if (!preferences.isShowSenderName) {
            return ""
        }

        return payload.subject?.trim() ?: ""
    }

    private fun getSenderName(payload: DecryptedPayload?): String {
        // With the preference on, the title is the first and last name joined by a space. With it
        // off, a generic title resource hides the sender.
        val senderName = when {
            payload == null -> null
            preferences.isShowSenderName -> {
                "${payload.firstName} ${payload.lastName}"
            }
            else -> {
                getString(R.string.notification_title_text)
            }
        }

        // A null payload yields a single space rather than an empty string.
        return senderName ?: " "
    }

    companion object
}
