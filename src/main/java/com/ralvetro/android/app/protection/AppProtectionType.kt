/*
 * Selects which attestation path the repository uses to get a token and whether it is stored.
 */
package com.ralvetro.android.app.protection

enum class AppProtectionType {
    PlayIntegrity, SafetyNet
}
