/*
 * Wraps already encrypted bytes in an OpenPGP encrypted message whose headers come from the given
 * Email and the data source's config, and hands the bytes to a waiting coroutine. The class is a
 * no-argument function, so whoever runs it decides the thread. On normal completion, invoke
 * resumes cont once with the built message data.
 */
package asp.lockmail.framework.datasources

import asp.lockmail.core.domain.models.Email
import asp.lockmail.framework.utils.ExtendedMessageBuilder
import com.ralvetro.crypttalk.logging.AppLogger
import com.libmailcore.Address
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CompleteEmailForEncryptionAction(private val email: Email, private val impl: ImapDataSourceImpl, private val encryptedData: ByteArray, private val cont: Continuation<ByteArray>) :
    (() -> Unit) {

    override fun invoke() {
        AppLogger.getInstance().logWarning("Complete email... (uid: ${email.uid}")
        val builder = ExtendedMessageBuilder()
        val address = Address()

        // Only the sender's mailbox is carried into the From address, and each To and Cc entry is
        // rebuilt from its mailbox alone.
        address.setMailbox(email.sender.mailbox)

        builder.header().setMessageID(email.messageId)
        builder.header().setFrom(address)
        builder.header().setTo(email.receiver.map { Address.addressWithDisplayName("", it.mailbox) })

        // A null cc list leaves the Cc header unset, while an empty list still sets it.
        val cc = email.cc
        if(cc != null) {
            builder.header().setCc(cc.map { Address.addressWithDisplayName("", it.mailbox) })
        }
        builder.header().setSubject(email.subject)

        // Both a null and an empty attachment list give "false".
        if(!email.attachments.isNullOrEmpty()) {
            builder.header().setExtraHeader("Contains-Attachments", "true")
        } else {
            builder.header().setExtraHeader("Contains-Attachments", "false")
        }

        val userAgent = impl.config.applicationType() + "/" + impl.config.clientVersion() + ".0" + impl.config.clientOSVersion() + ";" + impl.config.deviceType() + ";Protocol/" + impl.version
        builder.header().setUserAgent(userAgent)

        // The encrypted payload goes in unchanged, and only the headers set above surround it.
        val data = builder.openPGPEncryptedMessageDataWithEncryptedData(encryptedData)
        cont.resume(data)
    }
}
