/*
 * Keeps a locally stored sender record in step with the user's own contact details. On
 * construction it builds the contact and sender repositories. It rebuilds them whenever the app
 * database state machine reports a change, and it registers itself with the worker store. Each
 * sync reads the own contact and looks up a sender by the stored SMTP username. It then either
 * overwrites that record's fields or inserts a new one.
 */
package asp.lockmail.framework.workers

import asp.lockmail.core.common.enums.LoadingStep
import asp.lockmail.core.common.models.Sender
import asp.lockmail.core.data.repositories.ContactRepository
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import app.gateway.SenderGateway
import app.keystore.AddressBookApi
import app.sync.Conditions
import app.sync.SenderWorker
import app.sync.WorkerEvent
import app.sync.WorkerStore

class SenderWorkerImpl(
    private val databaseManager: DatabaseManager,
    private val preferences: LockmailPreferences,
    private val addressBookDataSource: AddressBookApi,
    syncableWorkerStore: WorkerStore
) : SenderWorker {
    /**
     * Repositories are created before attachWorker, so they are set before the store holds this
     * worker.
     */
    init {
        initRepositories()
        // Recreate the repositories whenever the app database state changes
        StateMachines.appDatabase.listeners.add { _, _ ->
            initRepositories()
        }
        syncableWorkerStore.attachWorker(this)
    }

    private fun initRepositories() {
        contactRepository = databaseManager.createContactRepository(addressBookDataSource)
        senderRepository = databaseManager.createSenderRepository()
    }

    /**
     * Reading either lateinit field before initRepositories runs throws. They are replaced on
     * every database state change, so sync uses whichever instances are current.
     */
    private lateinit var contactRepository: ContactRepository
    private lateinit var senderRepository: SenderGateway
    override val retryCount = 0
    private val workerId = "SenderWorker"
    override val id get() = workerId
    private val config = Conditions(
        true,
        true,
        Background.SM.Companion.State.InForeground,
        emptyList(),
        true,
        true,
        true,
        true,
        true,
        true,
        true,
    )
    /**
     * Stays null, so getOnCancel never supplies a cancel action.
     */
    private val callback: (() -> Unit)? = null
    private val loadingStep: LoadingStep? = LoadingStep.AccountInfo
    override fun getSyncState(): Conditions = config
    override fun getOnCancel(): (() -> Unit)? = callback
    override fun getLoadingStep(): LoadingStep? = loadingStep
    override suspend fun sync(event: WorkerEvent?) {
        val contact = contactRepository.fetchOwnContactDetails()
        val mailbox = preferences.smtpUsername
        // The lookup key comes from preferences.smtpUsername, while the mailbox written below
        // comes from contact.username.
        val existing = senderRepository.fetchSender(mailbox)
        if (existing != null) {
            existing.apply {
                this.mailbox = contact.username
                firstName = contact.firstName
                lastName = contact.lastName
                title = contact.title
                secondaryMailbox = contact.maskedAddress
                licenseEnd = contact.licenseEnd
            }
            senderRepository.updateSender(existing)
        } else {
            // The fifth argument is null; the update branch above leaves that field unchanged.
            senderRepository.insertSender(
                Sender(
                    contact.username,
                    contact.firstName,
                    contact.lastName,
                    contact.title,
                    null,
                    contact.maskedAddress,
                    contact.licenseEnd
                )
            )
        }
    }
}
