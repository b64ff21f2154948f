/*
 * Holds the state of one email being composed (the draft, its action type, target folder, a saved
 * snapshot and a loading flag) and drives the email, contact, group and attachment workers around
 * it. getEmail fills the draft from the action type: buildEmailByMode runs getReceiversByMode,
 * buildCcByMode, buildAttachmentsByMode and buildContent, then sets the sender. The add and remove
 * methods copy a list from the draft, change the copy and assign it back to the draft. sendEmail,
 * delayEmail and postponeEmail hand the draft to the email worker, and isPostponable compares it
 * with the snapshot taken in getEmail. Callers set actionType and email, including the uid for
 * POSTPONED, before calling getEmail.
 */
package asp.lockmail.core.scenes.email

import app.mail.model.CreatedEmail
import app.mail.model.InlineAttachment
import app.mail.model.OpenableAttachment
import app.mail.model.SearchedContacts

import app.sync.AttachmentWorker
import app.sync.ContactsWorker
import app.sync.EmailsWorker
import app.sync.GroupsWorker

import app.util2.displayName
import util.filterAddressable
import app.util2.formatRelative
import app.util2.isEncrypted
import util.isSameContent

import asp.lockmail.core.common.models.toEmailAddress
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailActionType
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailRecipient
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderFlag
import asp.lockmail.core.domain.models.create
import asp.lockmail.core.domain.models.format

import com.ralvetro.crypttalk.logging.AppLogger

class CreateEmailInteractor(private val worker: EmailsWorker,
                                   private val contactsWorker: ContactsWorker,
                                   private val groupsWorker: GroupsWorker,
                                   private val attachmentWorker: AttachmentWorker) {

    /**
     * The draft being edited; getEmail replaces the whole object when it loads a postponed draft,
     * so other code should not keep a reference to an older instance.
     */
    var email: Email = Email.create()
    var composing = false
    /**
     * Chooses how getEmail fills receivers, cc, attachments and content; the default NEW starts
     * with no receivers, no cc and no attachments.
     */
    var actionType: EmailActionType = EmailActionType.NEW
    /**
     * Passed to worker.send; sendEmail looks it up from folderPath only while it is still null.
     */
    var folder: Folder? = null
    /** The path of the folder the compose screen was opened from (its folder argument); [folder] is looked up by it when sending. */
    var folderPath: String = ""
    /**
     * Snapshot taken by getEmail; isPostponable treats an unchanged draft as not postponable by
     * comparing against it, and it stays null for NEW and DELAYED.
     */
    var savedEmail: Email? = null
    /**
     * Set for the duration of getEmail, and isPostponable answers false while it is set.
     */
    var loadingEmail: Boolean = false

    /**
     * Read once when the object is constructed, so later changes in the contacts worker are not
     * seen here.
     */
    val userAddress : String = contactsWorker.searchQuery
    /**
     * Read once at construction; isPostponable removes this text from the body before deciding
     * whether the body is blank.
     */
    private val signature = worker.signature ?: ""
    /**
     * Used by openAttachment as its confirmNeeded flag.
     */
    var signatureEnabled = true

    /**
     * If worker.postpone throws, the exception propagates and the attachment worker is not
     * cleared.
     */
    suspend fun postponeEmail(){
        AppLogger.instance.logDebug("Entering postponeEmail method...")
        worker.postpone(email)
        attachmentWorker.clearAttachments()
    }

    fun removeAttachment(index: Int): List<Attachment>{
        AppLogger.instance.logDebug("Entering removeAttachment method...")
        // removeAt throws IndexOutOfBoundsException for an index outside the list; the draft keeps
        // its old list then, because the assignment below is never reached.
        val attachmentsMutable: MutableList<Attachment> = mutableListOf<Attachment>().apply { addAll(email.attachments ?: listOf()) }
        attachmentsMutable.removeAt(index)
        email.attachments = attachmentsMutable
        return attachmentsMutable
    }

    fun removeCC(item: EmailAddress): List<EmailAddress>{
        AppLogger.instance.logDebug("Entering removeCC method...")
        val ccMutable: MutableList<EmailAddress> = mutableListOf<EmailAddress>().apply { addAll(email.cc ?: listOf()) }
        // Removes only the first equal address and does nothing if it is absent; a null cc list
        // becomes an empty list.
        ccMutable.remove(item)
        email.cc = ccMutable
        return ccMutable
    }

    fun removeReceiver(item: EmailAddress): List<EmailAddress>{
        AppLogger.instance.logDebug("Entering removeReceiver method...")
        val receiversMutable: MutableList<EmailAddress> = mutableListOf<EmailAddress>().apply { addAll(email.receiver) }
        receiversMutable.remove(item)
        email.receiver = receiversMutable
        return receiversMutable
    }

    suspend fun searchContacts(expression: String, addedEmails: List<EmailAddress>, validEmail: Boolean): SearchedContacts{
        AppLogger.instance.logWarning("Entering getContacts method...")
        // A contact stays if at least one of its addresses is not yet added: with A added, a
        // contact holding A and B stays, one holding only A is dropped, and one with no addresses
        // is also dropped.
        val contacts = contactsWorker.searchRecipients(expression, validEmail).filter {
            it.addresses.any { address ->
                !addedEmails.contains(address)
            }
        }
        // minExpressionLength is filled from contactsWorker.contactCount.
        return  SearchedContacts(
            expression = expression,
            minExpressionLength = contactsWorker.contactCount,
            contacts = contacts
        )
    }

    suspend fun sendEmail(subject: String, content: String): Boolean {
        try{
            AppLogger.instance.logWarning("Entering sendEmail method...")
            // The stored composing email is cleared before anything else, so it is gone even if
            // sending fails later.
            worker.clearComposingEmail()
            val processedContent = replaceLegacyImages(content)

            // Receivers and cc are narrowed with filterAddressable; a null cc stays null.
            email.receiver = filterAddressable(addressables = email.receiver)
            email.cc = email.cc?.let { filterAddressable(addressables = it) }
            email.subject = subject
            email.content = processedContent

            // The fetched folder may itself be null and is passed on unchanged.
            if (folder == null && folderPath.isNotEmpty()) folder = worker.fetchFolderByPath(folderPath)
            worker.send(emailObject = email, actionType = actionType, folder = folder)
            attachmentWorker.clearAttachments()
            return true
        } catch (ex: Exception){
            return false
        }
    }

    suspend fun syncContacts() {
        AppLogger.instance.logDebug("Entering syncContacts method...")
        // Contacts are synced before groups; if the contacts sync throws, the groups sync does not
        // run.
        contactsWorker.sync()
        groupsWorker.sync()
    }

    fun addAttachment(attachment: Attachment): List<Attachment>{
        AppLogger.instance.logDebug("Entering addAttachment method...")
        val attachmentsMutable = mutableListOf<Attachment>().apply { addAll(email.attachments ?: listOf()) }
        // Appends without any duplicate check, unlike addCC and addReceiver.
        attachmentsMutable.add(attachment)
        email.attachments = attachmentsMutable
        return attachmentsMutable
    }

    fun addCC(recipient: EmailRecipient): List<EmailAddress>{
        AppLogger.instance.logDebug("Entering addCC method...")
        val ccMutable = mutableListOf<EmailAddress>().apply { addAll(email.cc ?: listOf()) }
        // Adds only addresses not already present: cc [a] plus a recipient holding [a, b] gives
        // [a, b]. Duplicates already in the list are kept.
        recipient.addresses.forEach { address ->
            if(!ccMutable.contains(address)) ccMutable.add(address)
        }
        email.cc = ccMutable
        return ccMutable
    }

    fun addReceiver(item: EmailRecipient): List<EmailAddress>{
        AppLogger.instance.logDebug("Entering addReceiver method...")
        val receiverMutable = mutableListOf<EmailAddress>().apply { addAll(email.receiver) }
        item.addresses.forEach { address ->
            if(!receiverMutable.contains(address)) receiverMutable.add(address)
        }
        email.receiver = receiverMutable
        return receiverMutable
    }

    /**
     * Case-sensitive check: a body with only "<IMG" is returned unchanged.
     */
    fun replaceLegacyImages(message: String): String {
        return if (message.contains("<img")) {
            val elements = this.worker.legacyReplaceElements
            val legacyImagePlaceholder = "<p style=\"visibility:hidden\" class=\"need-update\">[-- ${elements.legacyImg} --]</p>"
            val legacyInfoPlaceholder = "<p style=\"visibility:hidden\" class=\"need-update\">[-- ${elements.legacyInfo} --]</p>"
            // Every "<img" gets its own hidden placeholder in front, and one info placeholder is
            // appended at the end, so a body with two images gains two image placeholders and one
            // info placeholder.
            val replacedImg = message.replace("<img", "$legacyImagePlaceholder <img")
            replacedImg + legacyInfoPlaceholder
        } else message
    }

    /**
     * Returns null for NEW and reply actions, which buildEmailByMode stores, so those drafts lose
     * any attachments; for forward, delayed and postponed drafts, encrypted attachments are
     * swapped for the attachment found by their URI, and dropped when getAttachmentUri gives null.
     */
    private fun buildAttachmentsByMode(): List<Attachment>? {
        when(this.actionType) {
            EmailActionType.FORWARD, EmailActionType.DELAYED, EmailActionType.POSTPONED ->{
                val processedAttachments = mutableListOf<Attachment>()
                email.attachments?.forEach { attachment ->
                    if(attachment.isEncrypted()){
                        attachmentWorker.getAttachmentUri(attachment)?.let { uri ->
                            processedAttachments.add(attachmentWorker.findAttachment(uri))
                        }
                    } else {
                        processedAttachments.add(attachment)
                    }
                }
                return processedAttachments
            }
            EmailActionType.NEW,
            EmailActionType.REPLY,
            EmailActionType.REPLYALL,
            EmailActionType.REPLY_TO_SENT,-> {
                return null
            }
        }
    }

    private fun buildCcByMode(newReceivers: List<EmailAddress>): List<EmailAddress>{
        val newCC = mutableListOf<EmailAddress>()
        // Addresses are compared by mailbox only, not by the whole address object.
        val receiverMailboxes = newReceivers.map{ it.mailbox  }

        when(this.actionType) {
            EmailActionType.POSTPONED,
            EmailActionType.DELAYED,
            EmailActionType.REPLY_TO_SENT -> {
                email.cc?.let {newCC.addAll(it)}
            }
            // Example: original to [me, a] and cc [b, s], with new receivers [s]: a goes to cc
            // from the receivers, then b from the cc, while me and s are skipped, giving [a, b].
            // Repeated entries within the original receivers are not collapsed.
            EmailActionType.REPLYALL -> {
                val filteredReceivers = mutableListOf<EmailAddress>()
                email.receiver.forEach {
                    if(it.mailbox != this.worker.getUserMailbox() && !receiverMailboxes.contains(it.mailbox)){
                        filteredReceivers.add(it)
                    }
                }
                newCC.addAll(filteredReceivers)

                email.cc?.let{ emailCC ->
                    val filteredCCAddresses = mutableListOf<EmailAddress>()
                    emailCC.forEach{ emailAddressCC ->
                        if(emailAddressCC.mailbox != this.worker.getUserMailbox() &&
                            !receiverMailboxes.contains(emailAddressCC.mailbox) &&
                            !filteredReceivers.map{ it.mailbox }.contains(emailAddressCC.mailbox)){
                            filteredCCAddresses.add(emailAddressCC)
                        }
                    }
                    newCC.addAll(filteredCCAddresses)
                }
            }
            EmailActionType.NEW,
            EmailActionType.FORWARD,
            EmailActionType.REPLY -> {}
        }
        return newCC
    }

    /**
     * The builders must run before the assignments below: they read the original receivers, cc,
     * content and sender, and buildQuotedText quotes them, so assigning first would quote the new
     * values.
     */
    private suspend fun buildEmailByMode(): Boolean{
        val newReceivers = getReceiversByMode()
        val newCC = buildCcByMode(newReceivers)
        val newAttachments = buildAttachmentsByMode()
        val newContent = buildContent()

        email.receiver = newReceivers
        email.cc = newCC
        email.attachments = newAttachments
        email.content = newContent

        // The sender is overwritten with the current user's address; when it cannot be fetched the
        // method returns false, but receivers, cc, attachments and content have already been
        // replaced.
        contactsWorker.getSender()?.toEmailAddress()?.let { senderAddress ->
            email.sender = senderAddress
        } ?: run {
            AppLogger.instance.logError("Email sender could not be fetched")
            return false
        }
        return true
    }

    private fun buildContent(): String{
        val composedBody = getComposedBody()
        // Two line breaks separate the composed text from what follows, and only when there is
        // composed text.
        val composedWithBreaks = if(composedBody.isEmpty()) composedBody else "<br/><br/>$composedBody"
        val existingContent = email.content ?: ""
        return when (actionType) {
            EmailActionType.POSTPONED,
            EmailActionType.DELAYED -> email.content ?: ""
            EmailActionType.NEW -> {
                // An existing body wins for NEW, so the composed text is used only when the draft
                // has no content yet.
                if (existingContent.isEmpty()) composedWithBreaks else existingContent
            }
            EmailActionType.REPLY,
            EmailActionType.REPLYALL,
            EmailActionType.REPLY_TO_SENT,
            EmailActionType.FORWARD -> "$composedWithBreaks<br/>" + buildQuotedText(email)
        }
    }

    private fun buildQuotedText(email: Email): String {
       val stringBuilder = StringBuilder()
        val headerLabels = worker.headerLabels

        // build header
        val receiver = headerLabels.to + email.receiver.map{ emailAddress ->
            emailAddress.displayName()
        }.joinToString()
        val cc = headerLabels.cc.plus(email.cc?.let { ccItems -> ccItems.map { item -> item.displayName()}.joinToString() } ?: "")
        val body = email.content ?: ""

        // The header shows a rule, then from, date, to, cc and subject lines, then the original
        // body; the cc line is written even when the original had no cc.
        val content:String  = "<hr><br/>" + headerLabels.from + " " + email.sender.format() + "<br/>" +
                headerLabels.date + " " + email.date.formatRelative() + "<br/>" +
                receiver + "<br/>" +
                cc + "<br/>" +
                headerLabels.subject +" " + email.subject + "<br/>" +
                body

        // appendLine adds a line terminator after the quoted block.
        stringBuilder.appendLine(content)

        return stringBuilder.toString()
    }

    /**
     * Replies address only the original sender; REPLY_TO_SENT, postponed and delayed drafts keep
     * the original receivers, while NEW and FORWARD start with none.
     */
    fun getReceiversByMode(): List<EmailAddress>{
        val newReceivers = mutableListOf<EmailAddress>()

        when(this.actionType) {
            EmailActionType.POSTPONED,
            EmailActionType.DELAYED,
            EmailActionType.REPLY_TO_SENT -> {
                newReceivers.addAll(email.receiver)
            }
            EmailActionType.NEW,
            EmailActionType.FORWARD -> {}
            EmailActionType.REPLY,
            EmailActionType.REPLYALL -> {
                newReceivers.add(email.sender)
            }
        }
        return newReceivers
    }

    fun clearComposingEmail() {
        AppLogger.instance.logWarning("Entering clearComposingEmail method...")
        worker.clearComposingEmail()
    }

    /**
     * Unlike sendEmail, the body is stored as given, without legacy image placeholders and without
     * filtering recipients.
     */
    fun delayEmail(subject: String, content: String) {
        AppLogger.instance.logDebug("Entering delayEmail method...")
        email.subject = subject
        email.content = content
        worker.delay(emailObject = email)
    }

    fun toAttachmentItem(attachment: Attachment, totalInlineImageSize: Float): InlineAttachment? {
        // Attachments without a URI produce no item.
        if(attachment.uri == null) return null
        // Over the limit, the attachment is still returned but marked as not allowed instead of
        // being prepared.
        if(this.exceedsAttachmentLimit(attachment.sizeInBytes)){
            return InlineAttachment(attachment = attachment, allowedSize = false)
        } else {
            return attachmentWorker.prepareAttachment(attachment, totalInlineImageSize)
        }
    }

    suspend fun getEmail(): CreatedEmail{
        AppLogger.instance.logWarning("Entering getEmail method...")
        loadingEmail = true
        // A postponed draft is reloaded from the drafts folder by the current email's uid; each
        // failure path logs, clears loadingEmail and returns an empty result.
        if(actionType == EmailActionType.POSTPONED){
            worker.getFolderByFlag(FolderFlag.folderFlagDrafts)?.let { folder ->
                worker.getEmailByUid(folder = folder, uid = email.uid)?.let {
                    email = it
                    if(buildEmailByMode()){
                        savedEmail = email.copy()
                        loadingEmail = false
                        return CreatedEmail(email = email)
                    } else {
                        AppLogger.instance.logError("getEmail method failed, email could not be built")
                        loadingEmail = false
                        return CreatedEmail(email = null)
                    }
                } ?: run {
                    AppLogger.instance.logError("getEmail method failed, email is null")
                    loadingEmail = false
                    return CreatedEmail(email = null)
                }
            } ?: run {
                AppLogger.instance.logError("getEmail method failed, folder is null")
                loadingEmail = false
                return CreatedEmail(email = null)
            }
        } else {
            // Here the result of buildEmailByMode is not checked, so the email is returned even
            // when the sender could not be fetched.
            buildEmailByMode()
            // a new email keeps no saved copy to compare against
            if(actionType != EmailActionType.NEW && actionType != EmailActionType.DELAYED){
                savedEmail = email.copy()
            }
            loadingEmail = false
            return CreatedEmail(email = email)
        }
    }

    fun exceedsAttachmentLimit(attachmentToAddSize: UInt): Boolean{
        // Sums the current attachments' sizes in bytes, or 0 with none; the new size is then added
        // and compared strictly, so with a 10,000,000 limit, 6,000,000 existing plus 4,000,000 new
        // is still allowed.
        val totalSize: UInt = email.attachments?.sumOf { attachment -> attachment.sizeInBytes.toUInt() } ?: 0u
        return ((totalSize + attachmentToAddSize) > this.attachmentWorker.getMaxAttachmentSizeBytes().toUInt())
    }

    fun openAttachment(index: Int): OpenableAttachment {
        AppLogger.instance.logWarning("Entering openAttachment method...")
        // An index out of range or a null attachment list returns an empty result with
        // confirmNeeded false instead of throwing.
        email.attachments?.getOrNull(index)?.let { attachment ->
            return OpenableAttachment(attachment = attachment, confirmNeeded  =  signatureEnabled)
        } ?: run {
            AppLogger.instance.logError("openAttachment method failed, attachment is missing")
            return OpenableAttachment(attachment = null, confirmNeeded  =  false)
        }
    }

    fun isPostponable(subject: String, content: String): Boolean {
        AppLogger.instance.logDebug("Entering postponable method...")
        // Side effect: subject and body are written into the draft even when the answer is false.
        email.subject = subject
        email.content = content
        // nothing but the signature has been entered
        val blank = (
                email.receiver.isEmpty() &&
                        (email.cc == null || email.cc!!.isEmpty()) &&
                        (email.attachments == null || email.attachments!!.isEmpty()) &&
                        email.subject.trim().isEmpty() &&
                        email.content!!.replace(signature, "").trim().isEmpty()
                )

        // True only when the draft has something besides the signature, differs from the snapshot
        // and is not being loaded.
        return !(blank || email.isSameContent(savedEmail) || loadingEmail)
    }

    fun getComposedBody(): String {
        // Newlines become HTML breaks, since the composed text is placed into an HTML body by
        // buildContent.
        return worker.getComposedBodyCreateEmail(actionType = actionType).replace("\n", "<br/>")
    }

    /**
     * Returned in megabytes, while exceedsAttachmentLimit compares in bytes.
     */
    fun getAttachmentLimit(): Int {
        return attachmentWorker.getMaxAttachmentSizeMb()
    }

    companion object
}
