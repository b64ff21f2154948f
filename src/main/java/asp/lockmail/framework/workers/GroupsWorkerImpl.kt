/*
 * Keeps locally stored groups matched to the remote address lists, and sends each group create,
 * update and delete to both the remote side and the local repository. Each public operation wraps
 * its work in ForegroundTracker enterForeground and leaveForeground calls. It calls
 * leaveForeground on both the success path and the exception path, then rethrows. The two
 * repositories come from DatabaseManager at construction and are rebuilt each time the app
 * database state machine notifies its listeners. All methods reach them through the lateinit
 * fields, so they always use the latest instances.
 */
package asp.lockmail.framework.workers

import asp.lockmail.core.common.annotation.WorkerMethod
import asp.lockmail.core.common.enums.LoadingStep
import asp.lockmail.core.data.repositories.ContactRepository
import asp.lockmail.core.data.repositories.GroupRepository
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.Group
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.framework.db.DatabaseManager
import asp.lockmail.framework.preferences.LockmailPreferences
import com.ralvetro.crypttalk.logging.AppLogger
import app.keystore.AddressBookApi
import app.random.ForegroundTracker
import app.sync.Conditions
import app.sync.GroupsWorker
import app.sync.WorkerEvent
import app.sync.WorkerStore
import app.util2.displayName as nameToShow

class GroupsWorkerImpl(
    private val databaseManager: DatabaseManager,
    private val preferences: LockmailPreferences,
    private val addressBookDs: AddressBookApi,
    workerStore: WorkerStore,
) : GroupsWorker {
    /**
     * Builds the repositories straight away so they exist before any listener fires. It only reads
     * constructor parameters, so it does not depend on the fields declared below.
     */
    init {
        initRepositories()

        // Repositories are recreated whenever the database state changes
        StateMachines.appDatabase.listeners.add { _, _ ->
            initRepositories()
        }
    }

    override val id: String = "GroupsWorker"

    override val retryCount: Int = 2

    private val loadingStep: LoadingStep = LoadingStep.Groups
    override fun getLoadingStep(): LoadingStep = loadingStep

    /**
     * A single fixed Conditions instance, built once and returned unchanged by getSyncState.
     */
    private val workerState = Conditions(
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
        true
    )

    private lateinit var groupRepository: GroupRepository
    private lateinit var contactRepository: ContactRepository

    /**
     * Declared as a null val and never reassigned, so getOnCancel always returns null.
     */
    private val refreshCallback: (() -> Unit)? = null

    /**
     * Kotlin runs initializers in declaration order, so id, retryCount, loadingStep and
     * workerState are already set when the store receives this worker.
     */
    init {
        workerStore.attachWorker(this)
    }
    override fun getSyncState(): Conditions = workerState
    override fun getOnCancel(): (() -> Unit)? = refreshCallback

    private fun initRepositories() {
        contactRepository = databaseManager.createContactRepository(addressBookDs)
        groupRepository = databaseManager.createGroupRepository()
    }

    override suspend fun sync(event: WorkerEvent?) {
        ForegroundTracker.getInstance().enterForeground()
        try {
            // A null addressLists result becomes an empty list. The removal loop further down then
            // deletes every local group, because none of them matches.
            val groups = contactRepository.fetchAddressLists(emptyList()).addressLists?.map { fetchedAddressList ->
                val emailAddresses = if (fetchedAddressList.addresses.isNotEmpty())
                    fetchedAddressList.addresses.map { fetchedAddress ->
                            EmailAddress(
                                null,
                                mailbox = fetchedAddress.address,
                                firstName = fetchedAddress.firstName,
                                lastName = fetchedAddress.lastName,
                                title = fetchedAddress.title,
                            ).apply {
                                // The display name is computed from the fields just set, so it has
                                // to run after construction, inside apply.
                                displayName = nameToShow()
                            }
                        }
                else emptyList()
                Group(
                    groupId = fetchedAddressList.listId,
                    displayName = fetchedAddressList.name,
                    members = emailAddresses.toMutableList()
                )
            } ?: emptyList()
            // Groups without an id are logged and skipped. They also stay in the groups list,
            // where the removal check below compares against them.
            groups.forEach { group ->
                val groupId = group.groupId
                if (groupId != null) {
                    val groupIdInt = groupId.toInt()
                    // The group row is written before its members are synced against the same id.
                    groupRepository.insertOrUpdateGroup(group)
                    contactRepository.syncGroupMembers(groupIdInt, group.members)
                }else{
                    AppLogger.instance.logInfo("Failed to sync group, groupId is null")
                }
            }
            // Remove locally stored groups that no longer exist remotely
            val allGroups = groupRepository.fetchAllGroups()
            // Example: if the remote lists have ids 1 and 3 and the local groups have ids 1, 2 and
            // 3, only group 2 is deleted.
            allGroups.forEach { group ->
                if (groups.find { it.groupId == group.groupId } == null) {
                    groupRepository.deleteGroup(group)
                }
            }
            ForegroundTracker.getInstance().leaveForeground()
        } catch (e: Exception) {
            // The tracker is released before rethrowing, so enter and leave calls stay paired even
            // on failure.
            ForegroundTracker.getInstance().leaveForeground()
            throw e
        }
    }

    @WorkerMethod
    override suspend fun deleteGroup(group: Group) {
        ForegroundTracker.getInstance().enterForeground()
        try {
            val groupId = group.groupId
            if (groupId != null) {
                val groupIdInt = groupId.toInt()
                // The remote list is deleted first. If that call throws, the local group is kept.
                contactRepository.deleteGroups(arrayListOf(groupIdInt))
                groupRepository.deleteGroup(group)
            }else{
                AppLogger.instance.logInfo("Failed to delete group, groupId is null")
            }
            ForegroundTracker.getInstance().leaveForeground()
        }catch (e: Exception) {
            ForegroundTracker.getInstance().leaveForeground()
            throw e
        }
    }

    @WorkerMethod
    override suspend fun fetchAllGroups(): List<Group> {
        ForegroundTracker.getInstance().enterForeground()
        try {
            // Calls sync with a null event first, so every fetch hits the remote side. The inner
            // enter and leave pair runs nested inside this method's own pair.
            sync()
            val allGroups = groupRepository.fetchAllGroups()
            ForegroundTracker.getInstance().leaveForeground()
            return allGroups
        }catch (e: Exception) {
            ForegroundTracker.getInstance().leaveForeground()
            throw e
        }
    }

    @WorkerMethod
    override suspend fun insertGroup(group: Group) {
        ForegroundTracker.getInstance().enterForeground()
        try {
            // The remote side assigns the id. Only mailboxes are sent, and names are kept locally
            // through syncGroupMembers.
            val groupId = contactRepository.saveAddressList(
                group.displayName,
                group.members.map { it.mailbox }
            ).listId
            // Writes the new id into the caller's Group object, so the caller sees it after this
            // method returns.
            group.groupId = groupId
            val g = group.groupId
            if (g != null) {
                val groupIdInt = g.toInt()
                groupRepository.insertOrUpdateGroup(group)
                contactRepository.syncGroupMembers(groupIdInt, group.members)
            }else{
                AppLogger.instance.logInfo("Failed to insert group, groupId is null")
            }
            ForegroundTracker.getInstance().leaveForeground()
        }catch (e: Exception) {
            ForegroundTracker.getInstance().leaveForeground()
            throw e
        }
    }

    @WorkerMethod
    override suspend fun updateGroup(group: Group) {
        ForegroundTracker.getInstance().enterForeground()
        try {
            val groupId = group.groupId
            if (groupId != null) {
                val groupIdInt = groupId.toInt()
                // The remote update runs before the local updateGroup, so a remote failure leaves
                // the local row unchanged.
                contactRepository.updateAddressList(
                    groupIdInt,
                    group.displayName,
                    group.members.map { it.mailbox }
                )
                groupRepository.updateGroup(group)
                contactRepository.syncGroupMembers(groupIdInt, group.members)
            }else{
                AppLogger.instance.logInfo("Failed to update group, groupId is null")
            }
            ForegroundTracker.getInstance().leaveForeground()
        }catch (e: Exception) {
            ForegroundTracker.getInstance().leaveForeground()
            throw e
        }
    }
}
