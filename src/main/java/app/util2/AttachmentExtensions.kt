package app.util2

import asp.lockmail.core.domain.models.Attachment

/**
 * An attachment is stored encrypted when it carries its decryption key.
 */
fun Attachment.isEncrypted(): Boolean = encKey != null
