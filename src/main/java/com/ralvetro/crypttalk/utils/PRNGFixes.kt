package com.ralvetro.crypttalk.utils

/**
 * Fixes for the weakly seeded SecureRandom of Android 4.1 to 4.3 (API 16-18), applied before
 * anything draws random numbers. The app needs API 23 or later (its encrypted preferences do),
 * where the platform's PRNG is sound, so apply() has nothing to change on the devices it runs on.
 */
object PRNGFixes {
    fun apply() {
    }
}
