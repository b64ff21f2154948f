package util

import asp.lockmail.core.common.models.SecureString

/**
 * The held bytes read as UTF-8 text.
 */
fun SecureString.decode(): CharArray = String(bytes, Charsets.UTF_8).toCharArray()
