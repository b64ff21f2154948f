/*
 * Groups the enum of states a listed email can be shown with.
 */
package asp.lockmail.scenes.email.listemails

class ListEmails {

    enum class DisplayedEmailState {
        None,
        Flagged,
        Answered,
        Forwarded
    }
}
