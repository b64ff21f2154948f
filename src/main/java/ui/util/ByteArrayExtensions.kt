/*
 * Wraps a byte array in a SecureString covering its full length.
 */
package ui.util

import asp.lockmail.core.common.models.SecureString

fun ByteArray.toSecureString() = SecureString(this, this.size)
