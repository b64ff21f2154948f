/*
 * Backs the email screen's folder menu. fetchMenu loads folders through the emails worker only
 * while authenticated and caches the synced section list in menu. selectFolder then searches that
 * cached list by item id, so it finds nothing until fetchMenu has succeeded. The remaining methods
 * pass settings and inbox lookups straight through to the workers.
 */
package asp.lockmail.core.scenes.email

import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.StateMachines

import com.ralvetro.crypttalk.logging.AppLogger

import contracts.EmailContract
import app.mail.model.FetchedSection
import app.sync.AuthenticationWorker
import app.sync.EmailsWorker
import app.sync.SettingsWorker

class EmailInteractor(
        private val authenticationWorker: AuthenticationWorker,
        private val settingsWorker: SettingsWorker,
        val worker: EmailsWorker
) : EmailContract {

    companion object {
    }

    override var menu: List<FetchedSection>? = null

    suspend fun fetchMenu(): List<FetchedSection> {
        AppLogger.getInstance().logWarning("Entering fetchMenu method...")

        // When not authenticated, menu keeps its previous value and an empty list is returned.
        if (!StateMachines.authentication.isAuthenticated) {
            AppLogger.getInstance().logWarning("Skipped fetch menu, authentication needed.")
            return emptyList()
        }

        val fetchedFolders = worker.fetchFolders()
        menu = worker.syncFolderList(fetchedFolders)
        // If the sync yields null, menu becomes null and an empty list is returned below.
        menu?.let {
            return it
        }

        AppLogger.getInstance().logError("fetchMenu method failed, menu is missing")
        return emptyList()
    }

    fun checkLanguageChanged(): Boolean? {
        AppLogger.getInstance().logWarning("Entering checkLanguageChanged method...")

        return settingsWorker.consumeLanguageChanged()
    }

    fun selectFolder(itemId: Int): Folder? {
        AppLogger.getInstance().logDebug("Entering selectFolder method...")

        // Sections are scanned in order and the first item whose id matches wins, so a duplicate
        // id resolves to the earliest section's folder.
        this.menu?.let {
            for (section in it) {
                // find selected item
                val item = section.items.filter { menuItem ->
                    menuItem.id == itemId
                }
                if (item.isNotEmpty()) {
                    return item[0].folder
                }
            }
        }

        AppLogger.getInstance().logError("selectFolder method failed, selected folder is missing")
        return null
    }

    /**
     * The inbox is looked up by the fixed path string, not through the cached menu.
     */
    suspend fun fetchInboxFolder() = worker.fetchFolderByPath("INBOX")

    fun isSettingEnabled(): Boolean {
        return settingsWorker.isCheckForUpdateEnabled()
    }
}
