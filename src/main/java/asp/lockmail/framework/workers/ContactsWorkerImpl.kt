/*
 * Provides recipient search for composing mail, combining saved single addresses and groups from
 * the contact and group repositories into one in-memory list that each query filters. When a query
 * matches nothing, the text is resolved as a mailbox: first from the local contact store,
 * otherwise through a user-details lookup whose result is inserted locally. The repositories are
 * rebuilt whenever the app database listener fires, and the worker attaches itself to the worker
 * store on construction. Each public suspend entry point brackets its work with enter/leave calls
 * on the foreground tracker.
 */
package asp.lockmail.framework.workers

import asp.lockmail.core.common.annotation.WorkerMethod
import asp.lockmail.core.common.enums.LoadingStep
import asp.lockmail.core.common.models.Sender
import asp.lockmail.core.data.repositories.ContactRepository
import asp.lockmail.core.data.repositories.GroupRepository
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailRecipient
import asp.lockmail.core.domain.models.EmailRecipientType
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.domain.models.getDisplayNameByType
import asp.lockmail.core.domain.models.getMailboxByType
import asp.lockmail.core.domain.models.isAddressable
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import app.gateway.SenderGateway
import app.keystore.AddressBookApi
import app.sync.Conditions
import app.sync.ContactsWorker
import app.sync.WorkerEvent
import app.sync.WorkerStore
import app.random.ForegroundTracker as ActivityTracker
import app.util2.fullName
import com.ralvetro.crypttalk.logging.AppLogger
import java.util.Date
import java.util.Locale

class ContactsWorkerImpl(
    private val databaseManager: DatabaseManager,
    private val preferences: LockmailPreferences,
    private val addressBookDs: AddressBookApi,
    syncableWorkerStore: WorkerStore,
) : ContactsWorker {

    private var workerId = "ContactsWorker"
    private var priority = 1

    private lateinit var contactRepository: ContactRepository
    private lateinit var groupRepository: GroupRepository
    private lateinit var senderRepository: SenderGateway

    /**
     * Null or empty means searchRecipients rebuilds the list from the repositories before
     * filtering.
     */
    private var cachedContacts: List<EmailRecipient>? = null
    private var completionCallback: (() -> Unit)? = null
    /**
     * Fixed at construction and never reassigned here; getSyncState always returns this same
     * value.
     */
    private var state: Conditions = Conditions(
        true, true, Background.SM.Companion.State.InForeground,
        emptyList(), true, true, true, true, true,
        true, true
    )
    private var loadingStep: LoadingStep = LoadingStep.AddressBook
    private val minQueryLength = 2

    /**
     * Matches by substring against the lowercased display name or mailbox, so callers must pass a
     * lowercased expression. For example, "an" matches a contact shown as "Anna" but "An" does
     * not. Returns an empty list when no cache is loaded.
     */
    fun filterContacts(expression: String): MutableList<EmailRecipient> {

        val filteredContacts = ArrayList<EmailRecipient>()

        cachedContacts?.let { contacts ->
            filteredContacts.addAll(contacts.filter { contact ->
                contact.getDisplayNameByType().lowercase(Locale.getDefault()).contains(expression)
                        || contact.getMailboxByType().lowercase(Locale.getDefault()).contains(expression)
            })
        }

        return filteredContacts
    }

    override suspend fun sync(event: WorkerEvent?) {
        // The returned timestamp is passed to Date(long), so it is taken as epoch milliseconds.
        // The stored date is left unchanged when the timestamp is null.
        val time = contactRepository.syncAddressBook()
        time.timestamp?.let {
            preferences.lastAddressBookSyncDate = Date(it.toLong())
        }
    }

    @WorkerMethod
    override suspend fun searchRecipients(expression: String, validEmail: Boolean): List<EmailRecipient> {
        // The tracker is left on both the success and the exception path, so every enter is
        // matched by one leave.
        ActivityTracker.getInstance().enterForeground()
        try {
            val result: List<EmailRecipient> = run {

                // Queries shorter than contactCount (2) return nothing and drop the cache, so the
                // next long enough query reloads fresh contacts.
                if (expression.length < contactCount) {
                    setCachedContacts(null)
                    return@run arrayListOf()
                }

                // Reloads when the cache is empty as well as null, so an address book with no
                // entries is fetched again on every search.
                if (getCachedContacts().isNullOrEmpty()) {
                    setCachedContacts(getAllContacts(validEmail))
                }

                var response = filterContacts(expression.lowercase(Locale.getDefault()))

                // Only when nothing in the cache matches is the raw expression resolved as a
                // mailbox.
                if (response.isEmpty()) {
                    resolveAddress(expression, validEmail)?.let {
                        response.add(EmailRecipient(it.displayName ?: it.mailbox, listOf(it), EmailRecipientType.Single))
                        // The resolved address may have just been inserted locally, so dropping
                        // the cache makes the next search include it.
                        setCachedContacts(null)
                    }
                }

                response
            }
            ActivityTracker.getInstance().leaveForeground()
            return result
        } catch (e: Exception) {
            ActivityTracker.getInstance().leaveForeground()
            throw e
        }
    }

    fun appendDomain(expression: String): String? {
        if (expression.last() == '@') {
            val domain = preferences.smtpUsername.split("@").getOrNull(1) ?: return null
            return expression + domain
        } else {
            return null
        }
    }

    /**
     * Called from init and again on each database listener event, so the repositories always point
     * at the current database.
     */
    fun reloadRepositories() {
        contactRepository = databaseManager.createContactRepository(addressBookDs)
        groupRepository = databaseManager.createGroupRepository()
        senderRepository = databaseManager.createSenderRepository()
    }

    override suspend fun getAllContacts(validEmail: Boolean): List<EmailRecipient> {

        val contacts = ArrayList<EmailRecipient>()

        contactRepository.fetchAllAddresses().filter { !validEmail && it.isAddressable }.forEach {
            contacts.add(EmailRecipient((it.displayName ?: ""), arrayListOf(it), EmailRecipientType.Single))
        }

        // Groups are added after the single addresses, so they always appear last in the list.
        groupRepository.fetchAllGroups().forEach {
            contacts.add(EmailRecipient((it.displayName), it.members, EmailRecipientType.Group))
        }

        return contacts
    }

    /**
     * Domain part of the SMTP username; empty when the username contains no '@'.
     */
    override val searchQuery: String get() = preferences.smtpUsername.split("@").getOrNull(1).orEmpty()

    override fun getSyncState(): Conditions = state

    fun setCachedContacts(contacts: List<EmailRecipient>?) {
        this.cachedContacts = contacts
    }

    override val retryCount: Int get() = priority

    override val id: String get() = workerId

    override fun getOnCancel(): (() -> Unit)? = completionCallback

    override fun getLoadingStep(): LoadingStep = loadingStep

    override val contactCount: Int get() = minQueryLength

    fun getCachedContacts(): List<EmailRecipient>? = cachedContacts

    /**
     * Without validEmail, only an expression ending in '@' is looked up, after its domain is
     * completed; any other text returns null.
     */
    suspend fun resolveAddress(expression: String, validEmail: Boolean): EmailAddress? {

        if (!validEmail) {
            return appendDomain(expression)?.let {
                checkMailbox(it, validEmail)
            }
        } else {
            return checkMailbox(expression, validEmail)
        }
    }

    suspend fun checkMailbox(mailbox: String, validEmail: Boolean): EmailAddress? {
        ActivityTracker.getInstance().enterForeground()
        try {
            val result: EmailAddress? = run {
                AppLogger.getInstance().logWarning("Check mailbox: $mailbox")

                // A local hit is returned at once, skipping both the remote lookup and the
                // addressable check at the end.
                var address: EmailAddress? = contactRepository.fetchAddress(mailbox)
                if (address != null) {
                    return@run address
                }

                val userDetail = contactRepository.fetchUserDetails(listOf(mailbox))
                // Picks the entry whose address equals the mailbox exactly, so a reply that
                // differs only in letter case is not matched.
                val userDetailResponse = userDetail.users.find { it.address == mailbox }

                if (userDetailResponse != null) {
                    if (address != null) {
                        AppLogger.getInstance().logWarning(
                            "User=${address.mailbox} exists in local db. State=${address.state.rawValue}"
                        )
                        // update values in local db
                        address.state = userDetailResponse.state
                        address.firstName = userDetailResponse.firstName
                        address.lastName = userDetailResponse.lastName
                        address.title = userDetailResponse.title
                        contactRepository.updateAddresses(listOf(address))
                    } else {
                        AppLogger.getInstance().logWarning("User=$mailbox not exists in local db.")
                        // add user to local db
                        address = EmailAddress(
                            fullName(userDetailResponse),
                            userDetailResponse.address,
                            userDetailResponse.firstName,
                            userDetailResponse.lastName,
                            userDetailResponse.title,
                            userDetailResponse.state,
                        )
                        contactRepository.insertAddresses(listOf(address))
                    }
                }

                if (address == null) {
                    AppLogger.getInstance().logError("Missing details from response...")
                }

                // With validEmail the address is returned whatever its state; otherwise only an
                // addressable one is returned.
                if (validEmail || address?.isAddressable == true) address else null
            }
            ActivityTracker.getInstance().leaveForeground()
            return result
        } catch (e: Exception) {
            ActivityTracker.getInstance().leaveForeground()
            throw e
        }
    }


    @WorkerMethod
    override suspend fun getSender(): Sender? {
        ActivityTracker.getInstance().enterForeground()
        try {
            // The sender is looked up by the full SMTP username.
            val sender = senderRepository.fetchSender(preferences.smtpUsername)
            ActivityTracker.getInstance().leaveForeground()
            return sender
        } catch (e: Exception) {
            ActivityTracker.getInstance().leaveForeground()
            throw e
        }
    }

    /**
     * This runs after all the property initializers above, so the lateinit repositories are set
     * before the worker is handed to the store.
     */
    init {
        reloadRepositories()
        StateMachines.appDatabase.listeners.add { _, _ ->
            reloadRepositories()
        }
        syncableWorkerStore.attachWorker(this)
    }

}
