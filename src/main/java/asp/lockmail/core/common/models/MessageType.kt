/*
 * Five message kinds: email send, postpone and delete, folder sync, and send error.
 */
package asp.lockmail.core.common.models

enum class MessageType { EMAIL_SEND, EMAIL_POSTPONE, FOLDER_SYNC, EMAIL_DELETE, SEND_ERROR }
