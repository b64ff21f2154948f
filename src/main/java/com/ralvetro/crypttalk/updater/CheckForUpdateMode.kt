/*
 * Lists three update-check modes, NONE, AT_RESUME and AT_START.
 */
package com.ralvetro.crypttalk.updater

enum class CheckForUpdateMode {
    NONE,
    AT_RESUME,
    AT_START,
}
