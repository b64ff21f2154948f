/*
 * Error carrying a numeric code, a message and an optional underlying exception.
 */
package com.ralvetro.android.app.protection

class AppProtectionException(val code: Int, override val message: String, val exception: Exception? = null) :
    Exception(message)
