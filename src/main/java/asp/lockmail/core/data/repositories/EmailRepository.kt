/*
 * Stores and reads emails in a local message database, turning domain Email objects into message,
 * header, part, recipient, extra-header and attachment rows, and rebuilding Email objects from
 * those rows. Sender, recipient and CC addresses are looked up in a local contact store first. Any
 * that are missing there are fetched from the address book service and cached, so later reads can
 * resolve them. Writes go through insertEmail, which replaces an existing message with the same
 * folder and uid, or updateEmail, which patches only changed fields. Reads come in a full form
 * with body and attachments, and a lightweight form for paged lists; most failures are logged and
 * returned as null, false or an early return.
 */
package asp.lockmail.core.data.repositories

import android.net.Uri
import androidx.paging.DataSource
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.domain.models.CC
import asp.lockmail.core.domain.models.DatabaseError
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailFlag
import asp.lockmail.core.domain.models.ExtraHeader
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.Message
import asp.lockmail.core.domain.models.MessageWithDetails
import asp.lockmail.core.domain.models.TO
import com.ralvetro.crypttalk.logging.AppLogger
import app.keystore.AddressBookApi
import app.keystore.AddressDao
import app.keystore.MessageDao
import extensions.startOfDay
import asp.lockmail.core.common.models.toEmailAddress
import app.mapping.toHeader
import app.mapping.toMessagePart
import kotlinx.coroutines.runBlocking
import java.util.Date

/**
 * Depends on three collaborators: the message store for all email rows, the contact store as a
 * cache of address records, and the address book service as the fallback source for addresses the
 * cache lacks.
 */
class EmailRepository(
    private val localEmailDs: MessageDao,
    private val localContactDs: AddressDao,
    private val addressBookDs: AddressBookApi
) {
    /**
     * Builds full Email objects in input order, dropping (after a log line) any message whose
     * sender address is not in the contact store, so the result can be shorter than the input.
     */
    suspend fun getDetailedEmails(messages: List<MessageWithDetails>): List<Email> {
        val emails = messages.mapNotNull {
            fetchEmailDetails(message = it).also { email ->
                if (email == null) {
                    AppLogger.getInstance()
                        .logInfo("Failed to read email properties from database")
                }
            }
        }
        return emails
    }

    /**
     * Resolves mailboxes to address records: cached records come first, in input order, followed
     * by whatever the address book returns for the mailboxes that were not cached. A mailbox found
     * in neither place is absent from the result, so the result can be shorter than the input and
     * in a different order. For example, inputs a, b, c with only b cached give b, then the
     * service's records for a and c. An empty input, or one fully cached, makes no service call.
     */
    private suspend fun getPersistedAddressModels(mailboxes: List<String>): List<EmailAddress> {
        val emailAddressModels = mutableListOf<EmailAddress>()
        val emailAddressesToFetch = mutableListOf<String>()

        for (mailbox in mailboxes) {
            val persistedAddressModel =
                localContactDs.fetchAddress(mailbox = mailbox)
            when {
                persistedAddressModel != null -> emailAddressModels.add(persistedAddressModel)
                else -> emailAddressesToFetch.add(mailbox)
            }
        }

        if (emailAddressesToFetch.isNotEmpty()) {
            val result = addressBookDs.getUserDetails(
                addresses = emailAddressesToFetch
            )
            val fetchedEmailAddressModels = result.users.map {
                it.toEmailAddress()
            }

            // Caching the fetched records lets the next lookup of these mailboxes be served
            // locally, and lets fetchEmailDetails find the sender.
            localContactDs.insertAddresses(addresses = fetchedEmailAddressModels)

            val fetchedAddressModels = fetchedEmailAddressModels
            emailAddressModels.addAll(fetchedAddressModels)
        }
        return emailAddressModels
    }

    /**
     * Writes one email into a folder, returning silently if the folder row is missing. An existing
     * message with the same folder and uid is deleted first, so the insert acts as a replace.
     * After the core rows are written, the message is read back to obtain the generated header id,
     * which the extra header, TO and CC rows all point at.
     */
    suspend fun insertEmail(
        folder: Folder,
        email: Email
    ) {
        val retrievedFolder = localEmailDs.folderExists(folderId = folder.id)
        if (retrievedFolder == 0) {
            AppLogger.getInstance()
                .logInfo("Failed to read folder from database")
            return
        }

        val existingMessage =
            localEmailDs.fetchMessage(folderId = folder.id, uid = email.uid)
        if (existingMessage != null) {
            deleteEmail(
                folderId = folder.id,
                uid = email.uid
            )
        }

        val messagePart = email.toMessagePart()
        val header = email.toHeader()
        val message = Message(
            id = null,
            uid = email.uid,
            flags = email.flags.rawValue,
            folderId = folder.id,
            verified = email.verified
        )
        // The result is unused. The call only makes sure the sender's address record is cached in
        // the contact store, because fetchEmailDetails and buildLightweightEmail return null when
        // the sender cannot be found there.
        getPersistedAddressModels(mailboxes = listOf(email.sender.mailbox))
        val messageId = localEmailDs.insertMessageElements(
            message = message,
            mainPart = messagePart,
            header = header
        )
        // A returned id of -1 is treated as a failed insert; any other value becomes the owner id
        // for the attachments below.
        if (messageId == -1L) {
            AppLogger.getInstance()
                .logInfo("Failed to insert email in database")
            return
        }

        val persistedMessage = localEmailDs.fetchMessage(
            folderId = folder.id,
            uid = email.uid
        )
        if (persistedMessage == null) {
            AppLogger.getInstance()
                .logInfo("Failed to insert email in database")
            return
        }

        val persistedHeader = persistedMessage.header.firstOrNull()
        if (persistedHeader == null || persistedHeader.messageId.isEmpty()) {
            AppLogger.getInstance()
                .logInfo("Failed to insert header in database")
            return
        }

        // The marker is stored as the text true or false; buildLightweightEmail later reads it by
        // comparing it to the string true.
        localEmailDs.insertExtraHeader(
            extraHeader = ExtraHeader(
                id = 0L,
                name = "Contains-Attachments",
                value = "${email.hasAttachment}",
                headerId = persistedHeader.id
            )
        )

        // TO rows are built from the resolved records rather than from email.receiver directly, so
        // a receiver that neither the contact store nor the address book knows produces no TO row.
        val persistedReceiverModels = getPersistedAddressModels(
            mailboxes = email.receiver.map {
                it.mailbox
            }
        )
        localEmailDs.insertMessageTOs(
            tos = persistedReceiverModels.map {
                TO(
                    id = 0L,
                    headerId = persistedHeader.id,
                    to = it.mailbox
                )
            }
        )

        // A null cc list writes no CC rows. An empty list resolves nothing and passes an empty
        // list to insertMessageCCs.
        email.cc?.let { ccList ->
            val persistedCCModels = getPersistedAddressModels(
                mailboxes = ccList.map {
                    it.mailbox
                }
            )
            localEmailDs.insertMessageCCs(
                ccs = persistedCCModels.map {
                    CC(
                        id = 0L,
                        headerId = persistedHeader.id,
                        cc = it.mailbox
                    )
                }
            )
        }

        email.attachments?.let {
            for (attachment in it) {
                // Each attachment object is mutated to point at the new message id before it is
                // stored.
                attachment.messageId = messageId
                localEmailDs.insertAttachment(
                    attachment = attachment
                )
            }
        }
    }

    /**
     * Inserts one email at a time. An email that insertEmail logs and returns early from does not
     * stop the rest.
     */
    suspend fun insertEmails(
        folder: Folder,
        emails: List<Email>
    ) {
        for (email in emails) {
            insertEmail(
                folder = folder,
                email = email
            )
        }
    }

    suspend fun isMessageContentDownloaded(
        folder: Folder,
        uid: Long
    ): Boolean {
        // The store reports the downloaded state as an integer, and only the value 1 counts as
        // downloaded.
        return localEmailDs.isContentDownloaded(
            folderId = folder.id,
            uid = uid
        ) == 1
    }

    @Throws(DatabaseError.CannotUpdate::class)
    suspend fun markEmailsRead(
        folder: Folder,
        emailIds: List<Long>
    ) {
        return localEmailDs.readEmails(
            folderId = folder.id,
            emailIds = emailIds
        )
    }

    suspend fun markContentDownloaded(
        folder: Folder,
        uid: Long
    ) {
        // The current time is recorded as the download time.
        localEmailDs.setContentDownloaded(
            folderId = folder.id,
            uid = uid,
            date = Date()
        )
    }

    /**
     * Replaces all CC rows of a header: it deletes first, then inserts one row per CC in the
     * email, or an empty list when the email has none. Unlike insertEmail, it writes mailboxes
     * directly without resolving them through the contact store.
     */
    private suspend fun syncCCs(
        headerId: Long,
        email: Email
    ) {
        localEmailDs.deleteCCs(
            headerId = headerId
        )

        localEmailDs.insertMessageCCs(
            ccs = email.cc?.map {
                CC(
                    id = 0L,
                    headerId = headerId,
                    cc = it.mailbox
                )
            } ?: listOf()
        )
    }

    /**
     * Replaces all TO rows of a header with one row per receiver of the email, written directly
     * from the email's mailboxes without going through the contact store.
     */
    private suspend fun syncReceivers(
        headerId: Long,
        email: Email
    ) {
        localEmailDs.deleteReceivers(
            headerId = headerId
        )

        localEmailDs.insertMessageTOs(
            tos = email.receiver.map {
                TO(
                    id = 0L,
                    headerId = headerId,
                    to = it.mailbox
                )
            }
        )
    }

    @Throws(DatabaseError.CannotUpdate::class)
    suspend fun markEmailsUnread(
        folder: Folder,
        emailIds: List<Long>
    ) {
        localEmailDs.unreadEmails(
            folderId = folder.id,
            emailIds = emailIds
        )
    }

    /**
     * Patches a stored email in place and returns true only when every step completes. The stored
     * message must exist and be readable through fetchEmailDetails, which also requires the sender
     * to be in the contact store. Any exception below, including a missing header or main part, is
     * caught, logged and reported as false. Writes already made earlier in the method stay in
     * place.
     */
    suspend fun updateEmail(
        folder: Folder,
        emailToUpdate: Email
    ): Boolean {
        try {
            val persistedMessage =
                localEmailDs.fetchMessage(
                    folderId = folder.id,
                    uid = emailToUpdate.uid
                )
            if (persistedMessage == null) {
                AppLogger.getInstance()
                    .logInfo("Failed to fetch message from database")
                return false
            }
            val persistedEmail =
                fetchEmailDetails(
                    message = persistedMessage
                )
            if (persistedEmail == null) {
                AppLogger.getInstance()
                    .logInfo("Failed to read email properties from database, persistedEmail is null...")
                return false
            }

            // Verified state, flags and uid are always written, even when they are unchanged.
            persistedMessage.message.verified = emailToUpdate.verified

            val header = persistedMessage.header.first()
            persistedMessage.message.flags = emailToUpdate.flags.rawValue
            persistedMessage.message.uid = emailToUpdate.uid
            localEmailDs.updateMessage(
                message = persistedMessage.message
            )

            val persistedSubject = persistedEmail.subject
            // The header row is only rewritten when the subject differs.
            if (persistedSubject != emailToUpdate.subject) {
                header.subject = emailToUpdate.subject
                localEmailDs.updateHeader(
                    header = header
                )
            }

            val mainPart =
                persistedMessage.parts.first {
                    it.mainPart == true
                }
            // Null content leaves the stored part untouched, because the update below only runs
            // for non-null data; the in-memory part is changed either way.
            mainPart.data = emailToUpdate.content?.toByteArray(
                charset = Charsets.UTF_8
            )
            if (mainPart.data != null) {
                val count = localEmailDs.updateMessagePart(
                    messagePart = mainPart
                )
                // Exactly one updated row is expected; zero or several count as failure.
                if (count != 1) {
                    AppLogger.getInstance()
                        .logInfo("Failed to update main part")
                    return false
                }
            }

            val extraHeader = localEmailDs.fetchExtraHeader(
                headerId = header.id
            )
            // The attachment marker is only ever raised to true here. An email that no longer has
            // attachments keeps a stored true.
            if (emailToUpdate.hasAttachment && extraHeader.value != "true") {
                extraHeader.value = "true"
                localEmailDs.updateExtraHeader(
                    extraHeader = extraHeader
                )
            }

            // Attachments are inserted again on each update, pointed at the existing message id,
            // which must be non-null for the assertion to pass.
            emailToUpdate.attachments?.let { list ->
                for (attachment in list) {
                    attachment.messageId = persistedMessage.message.id!!
                    localEmailDs.insertAttachment(
                        attachment = attachment
                    )
                }
            }

            // Addresses are resolved one mailbox at a time
            emailToUpdate.cc?.let { list ->
                for (address in list) {
                    // Results are discarded; these calls only make sure every CC and receiver
                    // address is cached in the contact store.
                    getPersistedAddressModels(
                        mailboxes = listOf(address.mailbox)
                    )
                }
            }
            for (address in emailToUpdate.receiver) {
                getPersistedAddressModels(
                    mailboxes = listOf(address.mailbox)
                )
            }

            when {
                // The comparison is on mailbox lists, so order matters and a null list differs
                // from an empty one. The stored side comes from getCcAddresses and is never null.
                // For example, stored [a] against an update whose cc is null triggers syncCCs,
                // which then leaves the header with no CC rows.
                persistedEmail.cc?.map {
                    it.mailbox
                } != emailToUpdate.cc?.map {
                    it.mailbox
                } ->
                    syncCCs(
                        headerId = header.id,
                        email = emailToUpdate
                    )
            }

            when {
                // The same rule applies to receivers. For example, stored [a, b] against update
                // [b, a] counts as a change and rewrites both TO rows.
                persistedEmail.receiver.map {
                    it.mailbox
                } != emailToUpdate.receiver.map {
                    it.mailbox
                } ->
                    syncReceivers(
                        headerId = header.id,
                        email = emailToUpdate
                    )
            }

            AppLogger.getInstance()
                .logWarning("Email update is successful")
            return true
        } catch (exception: Exception) {
            AppLogger.getInstance().logInfo("Email update is unsuccessful. Error: ${exception.localizedMessage}")
        }
        return false
    }

    suspend fun setEmailFlag(
        folder: Folder,
        uid: Long,
        flag: EmailFlag
    ) {
        localEmailDs.updateMessageFlag(
            folderId = folder.id,
            uid = uid,
            flag = flag.rawValue
        )
    }

    /**
     * Builds an Email for list display without loading the body or attachments, which are left
     * null. hasAttachment comes from the stored extra header rather than from attachment rows.
     * Returns null when there is no header row or the sender is not in the contact store; the CC
     * and TO lookups run before the sender check.
     */
    suspend fun buildLightweightEmail(
        message: MessageWithDetails
    ): Email? {
        val header = message.header.firstOrNull()
        if (header == null) {
            AppLogger.getInstance()
                .logInfo("Failed to read email header from database")
            return null
        }

        val sender =
            localContactDs.fetchAddress(mailbox = header.sender)
        val cc =
            getCcAddresses(headerId = header.id)
        val receiver =
            getToAddresses(headerId = header.id)
        if (sender == null) {
            AppLogger.getInstance()
                .logInfo("Failed to read email address from database")
            return null
        }
        val extraHeader =
            localEmailDs.fetchExtraHeader(
                headerId = header.id
            )

        // A null stored flag value becomes a flag with raw value 0.
        return Email(
            id = message.message.id,
            uid = message.message.uid,
            sender = sender,
            receiver = receiver,
            cc = cc,
            date = header.sentDate,
            subject = header.subject,
            hasAttachment = extraHeader.value == "true",
            flags = EmailFlag(
                rawValue = message.message.flags ?: 0
            ),
            attachments = null,
            content = null,
            messageId = header.messageId,
            verified = message.message.verified
        )
    }

    suspend fun countUnread(
        folder: Folder
    ): Int {
        return localEmailDs.countUnreadEmails(
            folderId = folder.id
        )
    }

    /**
     * Deletes one message and its dependent rows by folder and uid. Returns false, with a log
     * line, when the message is not found or lacks a header id or message id; otherwise it returns
     * the store's result.
     */
    suspend fun deleteEmail(folderId: Long, uid: Long): Boolean {
        val persistedMessage =
            localEmailDs.fetchMessage(folderId = folderId, uid = uid)
        if (persistedMessage == null) {
            AppLogger.getInstance()
                .logInfo("Failed to fetch message from database")
            return false
        }
        val headerId = persistedMessage.message.headerId
        if (headerId == null) {
            AppLogger.getInstance()
                .logWarning("Deleting message is not successful, the headerId is null.")
            return false
        }
        val headerId2 = headerId.toLong()
        val id = persistedMessage.message.id
        if (id == null) {
            AppLogger.getInstance()
                .logWarning("Deleting message is not successful, the message id is null.")
            return false
        }
        val success = localEmailDs.deleteMessageElements(
            messageId = id.toLong(),
            headerId = headerId2
        )
        if (success) {
            AppLogger.getInstance()
                .logWarning("Deleting message is successful")
        } else {
            AppLogger.getInstance()
                .logWarning("Deleting message is not successful...")
        }
        return success
    }

    /**
     * Deletes a batch in one store call. Uids with no stored message are skipped. If none is
     * found, or any found message lacks a header id or message id, nothing is deleted and false is
     * returned.
     */
    suspend fun deleteEmails(folderId: Long, uids: List<Long>): Boolean {
        val persistedMessages =
            localEmailDs.fetchMessages(folderId = folderId, uids = uids)
        if (persistedMessages.isEmpty()) {
            AppLogger.getInstance()
                .logInfo("Failed to fetch message from database")
            return false
        }
        val headerIdList = persistedMessages.map {
            it.message.headerId
        }
        if (headerIdList.any { it == null }) {
            AppLogger.getInstance()
                .logWarning("Deleting messages is not successful, found null headerId.")
            return false
        }

        val containsNull = persistedMessages.map {
            it.message.id
        }

        if (containsNull.any { it == null }) {
            AppLogger.getInstance()
                .logWarning("Deleting messages is not successful, found null message id.")
            return false
        }

        // After the null checks above, mapNotNull drops nothing, so messageIds and headerIds hold
        // one entry per found message, in the same order.
        val messageIds = persistedMessages.mapNotNull {
            it.message.id
        }

        val headerIds = persistedMessages.mapNotNull {
            it.message.headerId
        }

        val success = localEmailDs.deleteMessageElements(
            messageIds = messageIds,
            headerIds = headerIds
        )

        if (success) {
            AppLogger.getInstance()
                .logWarning("Deleting message is successful")
        } else {
            AppLogger.getInstance()
                .logWarning("Deleting message is not successful...")
        }
        return success
    }

    /**
     * Full emails for every message in the folder, with the same dropping rule as
     * getDetailedEmails.
     */
    suspend fun fetchAllEmails(
        folder: Folder
    ): List<Email> {
        val messages = localEmailDs.fetchMessages(
            folderId = folder.id
        )
        return getDetailedEmails(
            messages = messages
        )
    }

    suspend fun getAllUids(
        folder: Folder
    ): List<Long> {
        return localEmailDs.fetchAllUids(
            folderId = folder.id
        )
    }

    /**
     * Looks up the stored messages for the given uids and returns their attachment locations
     * parsed as URIs. Uids without a stored message contribute nothing, and every found message
     * needs a non-null id for the assertion to pass.
     */
    suspend fun fetchAttachmentPaths(
        folder: Folder,
        uids: List<Long>
    ): List<Uri> {
        val persistedMessages = localEmailDs.fetchMessages(
            folderId = folder.id,
            uids = uids
        )
        val paths = localEmailDs.fetchAttachmentPaths(
            ids = persistedMessages.map {
                it.message.id!!
            }
        )
        return paths.mapNotNull {
            Uri.parse(it)
        }
    }

    /**
     * An empty list from the store is turned into null, so callers have a single no-attachments
     * case; fetchEmailDetails derives hasAttachment from this.
     */
    suspend fun fetchAttachments(
        messageId: Long
    ): List<Attachment>? {
        val attachments = localEmailDs.fetchAttachments(
            messageId = messageId
        )
        return when {
            attachments.isNullOrEmpty() -> null
            else -> attachments
        }
    }

    /**
     * CC addresses come straight from the message store by header id; both the full and the
     * lightweight builders use this.
     */
    suspend fun getCcAddresses(
        headerId: Long
    ): List<EmailAddress> {
        return localEmailDs.fetchMessageCC(
            headerId = headerId
        )
    }

    /**
     * Returns null when no message matches the folder and uid, or when fetchEmailDetails returns
     * null.
     */
    suspend fun fetchEmail(
        folder: Folder,
        uid: Long
    ): Email? {
        val persistedMessage =
            localEmailDs.fetchMessage(
                folderId = folder.id,
                uid = uid
            ) ?: return null
        return fetchEmailDetails(
            message = persistedMessage
        )
    }

    /**
     * Builds a complete Email including the UTF-8 decoded body and the attachments. The first
     * header and the part marked as main part are required; if either is missing, first throws
     * NoSuchElementException. Returns null only when the sender address is not in the contact
     * store. Here hasAttachment comes from the attachment rows, not from the stored extra header
     * that buildLightweightEmail reads.
     */
    suspend fun fetchEmailDetails(
        message: MessageWithDetails
    ): Email? {
        val header = message.header.first()
        val mainPart = message.parts.first {
            it.mainPart == true
        }

        val emailAddressModel =
            localContactDs.fetchAddress(mailbox = header.sender)
                ?: return null
        val cc = getCcAddresses(headerId = header.id)
        val receiver = getToAddresses(headerId = header.id)

        val attachments =
            fetchAttachments(
                messageId = message.message.id!!
            )

        return Email(
            id = message.message.id,
            uid = message.message.uid,
            sender = emailAddressModel,
            receiver = receiver,
            cc = cc,
            date = header.sentDate,
            subject = header.subject,
            hasAttachment = !attachments.isNullOrEmpty(),
            flags = EmailFlag(
                rawValue = message.message.flags ?: 0
            ),
            attachments = attachments,
            content = mainPart.data?.toString(
                charset = Charsets.UTF_8
            ),
            messageId = header.messageId,
            verified = message.message.verified
        )
    }

    /**
     * Null when the store has no flag value for that folder and uid; otherwise the raw value is
     * wrapped.
     */
    suspend fun fetchEmailFlags(
        folder: Folder,
        uid: Long
    ): EmailFlag? {
        val flags = localEmailDs.fetchEmailFlags(
            folderId = folder.id,
            uid = uid
        )
        return flags?.let {
            EmailFlag(
                rawValue = flags
            )
        }
    }

    /**
     * Returns a paging factory over the folder's messages, or only the unread ones, whose items
     * are lightweight emails. The local helper wraps the suspend builder in runBlocking because
     * the factory's map takes a plain function. Each item is therefore built blocking on whichever
     * thread the paging library maps on. Items are null wherever buildLightweightEmail returns
     * null.
     */
    fun fetchEmailsWithChanges(
        folderId: Long,
        onlyUnread: Boolean
    ): DataSource.Factory<Int, Email?> {
        val factory = when {
            onlyUnread -> localEmailDs.fetchUnreadMessagesWithChanges(
                folderId = folderId
            )

            else -> localEmailDs.fetchMessagesWithChanges(
                folderId = folderId
            )
        }

        fun toEmailWithChanges(
            message: MessageWithDetails
        ) = runBlocking {
            buildLightweightEmail(
                message = message
            )
        }

        return factory.map {
            toEmailWithChanges(
                message = it
            )
        }
    }

    /**
     * Lightweight lookup by uid; it logs and returns null when no message matches.
     */
    suspend fun fetchLightweightEmail(
        folder: Folder,
        uid: Long
    ): Email? {
        val message =
            localEmailDs.fetchMessage(
                folderId = folder.id,
                uid = uid
            )
        if (message == null) {
            AppLogger.getInstance()
                .logInfo("Failed to fetch email from database")
            return null
        }
        return buildLightweightEmail(
            message = message
        )
    }

    /**
     * Returns full emails sent before the start of the given day. For a date at 15:00 on some day,
     * a message sent at 09:00 that same day is left out, while one sent at 23:00 the day before is
     * included. Every message needs at least one header, or first throws.
     */
    suspend fun fetchOutOfDateEmails(
        folder: Folder,
        date: Date
    ): List<Email> {
        val messages = localEmailDs.fetchMessages(
            folderId = folder.id
        ).filter {
            val header = it.header.first()
            header.sentDate < date.startOfDay()
        }
        return getDetailedEmails(
            messages = messages
        )
    }

    /**
     * Returns whatever the store reports as the folder's first uid; the annotation declares the
     * fetch error for Java callers.
     */
    @Throws(DatabaseError.CannotFetch::class)
    suspend fun getFirstUid(
        folder: Folder
    ): Long? {
        return localEmailDs.fetchFirstUid(
            folderId = folder.id
        )
    }

    /**
     * Receiver addresses come straight from the message store by header id, not from the contact
     * store.
     */
    suspend fun getToAddresses(
        headerId: Long
    ): List<EmailAddress> {
        return localEmailDs.fetchMessageTO(
            headerId = headerId
        )
    }
}
