/*
 * Gathers the sender's details and the key details into one list. Either part whose source data is
 * missing is skipped and logged, so the result may hold both parts, one, or neither.
 */
package asp.lockmail.core.scenes.settings

import app.sync.ContactsWorker
import app.sync.SettingsWorker
import asp.lockmail.core.domain.models.Settings
import com.ralvetro.crypttalk.logging.AppLogger

class MyDetailsInteractor(
	private val settingsWorker: SettingsWorker,
	private val contactsWorker: ContactsWorker
) {
	suspend fun fetchDetails(): List<Settings.Detail> {
		AppLogger.getInstance().logWarning("Entering fetchDetails method...")
		// Sender details always come before the key detail in the result.
		val result = mutableListOf<Settings.Detail>()
		val sender = contactsWorker.getSender()
		if (sender != null) {
			result += settingsWorker.getSenderDetails(sender)
		}
		else {
			AppLogger.getInstance().logError("fetchDetails method failed, sender is missing")
		}
		val keys = settingsWorker.getKeys()
		if (keys != null) {
			result += settingsWorker.getKeyDetail(keys)
		}
		else {
			AppLogger.getInstance().logError("fetchDetails method failed, key data is missing")
		}
		return result
	}

	companion object
}
