/*
 * Pairs a string of allowed file types with a maximum size in bytes.
 */
package asp.lockmail.core.domain.models

data class AttachmentConstraints(var allowedFileTypes: String, var maxFileSizeInBytes: UInt)
