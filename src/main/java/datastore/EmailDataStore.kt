package datastore

import asp.lockmail.core.domain.models.SelectedEmailItem

/**
 * The shown e-mail's state (the selected item, its folder and whether attachments are kept
 * encrypted), read by the screen's actions (reply, forward, move).
 */
interface EmailDataStore {
    var folderPath: String
    var emailItem: SelectedEmailItem
    var isEncryptionEnabled: Boolean
}
