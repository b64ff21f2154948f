/*
 * Pairs an entry name with its raw content as a byte array.
 */
package asp.lockmail.core.domain.models

data class AttachmentEntry(val name: String, val data: ByteArray)
