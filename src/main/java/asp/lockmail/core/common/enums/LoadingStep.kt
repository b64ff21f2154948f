/*
 * Names the stages of loading account data, listed from authentication to emails.
 */
package asp.lockmail.core.common.enums

enum class LoadingStep {
    Authentication,
    AccountInfo,
    AddressBook,
    Groups,
    Folders,
    Emails
}
