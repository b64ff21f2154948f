/*
 * Groups the enum that says whether an attachment is added normally or inline.
 */
package asp.lockmail.scenes.email.createemail

class CreateEmail {

    enum class AttachmentReason {
        ToAddAttachment,
        ToAddInlineAttachment
    }
}
