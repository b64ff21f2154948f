package contracts

import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.SelectedEmailItem

/**
 * What the mail list's interactor holds for its screen and router: the open folder, the email
 * picked in it, a draft still being composed, and the loaded emails by id.
 */
interface ListEmailsContract {
    var selectedEmail: SelectedEmailItem?
    var composingEmail: Email?
    var currentFolder: Folder?
    val emailsById: HashMap<Long, Email>
}
