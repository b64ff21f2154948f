package contracts

import app.mail.model.FetchedSection

/**
 * What the mail screens' interactor holds for them: the drawer menu it last fetched.
 */
interface EmailContract {
    var menu: List<FetchedSection>?
}
