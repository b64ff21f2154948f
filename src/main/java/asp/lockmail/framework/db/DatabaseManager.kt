/*
 * Keeps data sources for two databases, an unprotected one fetched on every rebuild and a
 * protected one opened with a passphrase, and gives callers the set that matches the app database
 * state machine. Opening the protected database fires Open or Closed, then copies the unprotected
 * emails into it and deletes them from the unprotected database. Closing copies the protected
 * folders into the unprotected database once, closes the protected database and fires Closed. A
 * close requested during that sync only fires Closing and is finished by setSyncing(false). After
 * each state change the sources are rebuilt so the getters see current instances.
 */
package asp.lockmail.framework.db

import android.content.Context
import app.gateway.LocalProfileGateway
import app.gateway.OutboxGateway
import app.gateway.SenderGateway
import app.keystore.AccountProfileDao
import app.keystore.AddressBookApi
import app.keystore.AddressDao
import app.keystore.AppMetadata
import app.keystore.FolderDao
import app.keystore.GroupDao
import app.keystore.MessageDao
import app.keystore.OutboxMessageDao
import app.keystore.SenderDao
import asp.lockmail.core.data.repositories.ContactRepository
import asp.lockmail.core.data.repositories.EmailRepository
import asp.lockmail.core.data.repositories.FolderRepository
import asp.lockmail.core.data.repositories.GroupRepository
import asp.lockmail.core.domain.models.AppDatabase
import asp.lockmail.core.domain.models.Authentication
import asp.lockmail.core.domain.models.Background
import asp.lockmail.core.domain.models.StateMachines
import asp.lockmail.core.domain.models.name
import asp.lockmail.framework.abs.datasources.RoomContactDataSource
import asp.lockmail.framework.abs.datasources.RoomEmailDataSource
import asp.lockmail.framework.abs.datasources.RoomFolderDataSource
import asp.lockmail.framework.abs.datasources.RoomGroupDataSource
import asp.lockmail.framework.abs.datasources.RoomOutboxDataSource
import asp.lockmail.framework.abs.datasources.RoomProfileDataSource
import asp.lockmail.framework.abs.datasources.RoomSenderDataSource
import com.ralvetro.crypttalk.logging.AppLogger
import java.io.File
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * buildConfigDs supplies the file names of both databases, and KoinComponent enables the injected
 * address book below.
 */
class DatabaseManager(
    private val context: Context,
    private val buildConfigDs: AppMetadata
) : KoinComponent {

    /**
     * All fourteen sources are null until initDataSources runs, and the protected ones are set
     * only once a protected instance exists.
     */
    private var unprotectedEmailSource: MessageDao? = null
    private var unprotectedGroupSource: GroupDao? = null
    private var unprotectedFolderSource: FolderDao? = null
    private var unprotectedProfileSource: AccountProfileDao? = null
    private var unprotectedContactSource: AddressDao? = null
    private var unprotectedSenderSource: SenderDao? = null
    private var unprotectedOutboxSource: OutboxMessageDao? = null
    private var protectedEmailSource: MessageDao? = null
    private var protectedGroupSource: GroupDao? = null
    private var protectedFolderSource: FolderDao? = null
    private var protectedProfileSource: AccountProfileDao? = null
    private var protectedContactSource: AddressDao? = null
    private var protectedSenderSource: SenderDao? = null
    private var protectedOutboxSource: OutboxMessageDao? = null

    /**
     * True only while openDB runs its sync; closeDatabase reads it to choose between closing now
     * and deferring.
     */
    private var syncing = false
    /**
     * Lazily injected and shared by every EmailRepository built here, except contact repositories,
     * which get their address book as an argument.
     */
    private val remoteAddressBookSource: AddressBookApi by inject()

    init {
        initDataSources()
        // Whenever the app goes to the background while the protected database is in use, the
        // authentication state machine receives Cancel.
        StateMachines.background.listeners.add { _, to,  ->
            if (to is Background.SM.Companion.State.InBackground && StateMachines.appDatabase.isProtected()) {
                StateMachines.authentication.plus(Authentication.SM.Event.Cancel)
            }
        }
    }


    suspend fun openDB(
        passphrase: CharArray?,
        syncFinished: (() -> Unit)?
    ): Boolean {
        AppLogger.instance.logWarning(
            "Try to open database, current state: ${
                StateMachines.appDatabase.state.name
            }"
        )
        // Closing means a close was requested while a sync was still running, so the protected
        // database is still open and only needs Open fired again.
        if (StateMachines.appDatabase.state == AppDatabase.SM.Companion.State.Closing) {
            initDataSources()
            StateMachines.appDatabase.plus(AppDatabase.SM.Companion.Event.Open)
            return true
        } else if (StateMachines.appDatabase.state == AppDatabase.SM.Companion.State.Protected) {
            return true
        }

        // A null passphrase is passed as an empty array, and the returned flag decides which event
        // is fired.
        val result = LockmailDatabaseProtected.open(context, passphrase ?: charArrayOf(), buildConfigDs.getProtectedDbName())

        val event: AppDatabase.SM.Companion.Event = if (result) {
            AppDatabase.SM.Companion.Event.Open
        } else {
            AppDatabase.SM.Companion.Event.Closed
        }
        // We need it to update the db state in all repositories
        initDataSources()
        StateMachines.appDatabase.plus(event)
        AppLogger.instance.logWarning("Database: ${event::class.java.name}")
        // The finally block clears the flag even if the sync throws, and setSyncing(false) then
        // runs any close that was deferred meanwhile.
        if (result) {
            setSyncing(true)
            try {
                syncDatabases(syncFinished)
            } finally {
                setSyncing(false)
            }
        }
        return result
    }

    // A close requested while syncing is deferred until the sync has finished
    private fun setSyncing(value: Boolean) {
        syncing = value
        // Closing is only set by closeDatabase while syncing was true, so this finishes that
        // deferred close.
        if (StateMachines.appDatabase.state == AppDatabase.SM.Companion.State.Closing && !value) {
            closeDatabase()
        }
    }

    /**
     * Copying must come before deleting, or unprotected emails would be lost, and an exception in
     * either step skips the callback.
     */
    private suspend fun syncDatabases(syncFinished: (() -> Unit)?) {
        syncEmails()
        deleteEmails()
        syncFinished?.invoke()
    }

    // Copies the emails of the unprotected database into the protected one
    private suspend fun syncEmails() {
        // The protected sources are used with !!, which relies on openDB having just opened the
        // protected database.
        initDataSources()
        val unprotectedEmailRepo = EmailRepository(
            unprotectedEmailSource!!,
            unprotectedContactSource!!,
            remoteAddressBookSource
        )
        val protectedEmailRepo =
            EmailRepository(protectedEmailSource!!, protectedContactSource!!, remoteAddressBookSource)
        val unprotectedFolderRepo = FolderRepository(unprotectedFolderSource!!)

        // Only folders known to the unprotected database are walked. For a folder whose
        // unprotected emails have uids 1, 2 and 3 while the protected set holds {2}, email 2 is
        // updated and emails 1 and 3 are inserted.
        unprotectedFolderRepo.getFolders().forEach {
            val unprotectedEmails = unprotectedEmailRepo.fetchAllEmails(it)
            // The uid list is read once per folder, before any insert, so emails inserted in this
            // loop are not in it.
            val protectedEmailsUids = protectedEmailRepo.getAllUids(it)

            AppLogger.instance.logDebug("unprotectedEmails count ${unprotectedEmails.size}")
            unprotectedEmails.forEach { email ->
                if (protectedEmailsUids.contains(email.uid)) {
                    protectedEmailRepo.updateEmail(it, email)
                } else {
                    protectedEmailRepo.insertEmail(it, email)
                }
            }
        }
    }

    /**
     * Called after each open, close or sync step so the getters return sources bound to the
     * current database instances.
     */
    private fun initDataSources() {
        initUnprotectedDataSources()
        initProtectedDataSources()
    }

    private fun initProtectedDataSources() {
        val ldp = LockmailDatabaseProtected.getInstanceOrNull()
        if (ldp != null) {
            protectedEmailSource = RoomEmailDataSource(ldp.emailDAO())
            protectedGroupSource = RoomGroupDataSource(ldp.groupDao())
            protectedFolderSource = RoomFolderDataSource(ldp.folderDao())
            protectedProfileSource = RoomProfileDataSource(ldp.profileDAO())
            protectedContactSource = RoomContactDataSource(ldp.addressDao())
            protectedSenderSource = RoomSenderDataSource(ldp.senderDao())
            protectedOutboxSource = RoomOutboxDataSource(ldp.outboxMessageDao())
        }
    }

    private fun initUnprotectedDataSources() {
        // Fetched by the name from buildConfigDs on every call, so after
        // LockmailDatabaseUnprotected.clear the next rebuild gets a fresh instance.
        val ldu = LockmailDatabaseUnprotected.getDatabase(context, buildConfigDs.getUnprotectedDbName())
        unprotectedEmailSource = RoomEmailDataSource(ldu.emailDAO())
        unprotectedGroupSource = RoomGroupDataSource(ldu.groupDao())
        unprotectedFolderSource = RoomFolderDataSource(ldu.folderDao())
        unprotectedProfileSource = RoomProfileDataSource(ldu.profileDAO())
        unprotectedContactSource = RoomContactDataSource(ldu.addressDao())
        unprotectedSenderSource = RoomSenderDataSource(ldu.senderDao())
        unprotectedOutboxSource = RoomOutboxDataSource(ldu.outboxMessageDao())
    }

    /**
     * Rekeying is refused unless the state is Protected, and true is returned once rekey returns.
     */
    fun changeKey(passphrase: CharArray): Boolean {
        AppLogger.instance.logWarning("Try to change database key: ${StateMachines.appDatabase.state.name}")
        if (StateMachines.appDatabase.state != AppDatabase.SM.Companion.State.Protected) {
            return false
        }
        LockmailDatabaseProtected.rekey(passphrase)
        return true
    }

    fun closeDatabase() {
        // Nothing to close while only the unprotected database is in use.
        if (StateMachines.appDatabase.state == AppDatabase.SM.Companion.State.Unprotected) {
            return
        }
        if (!syncing) {
            // The first close copies the protected folder list into the unprotected database,
            // blocking the calling thread, and this must run before the protected database is
            // closed because it reads from it.
            if (!unprotectedInitialized)
                runBlocking { initializeUnprotectedDB() }
            LockmailDatabaseProtected.close()
            StateMachines.appDatabase.plus(AppDatabase.SM.Companion.Event.Closed)
        } else {
            // The close is left to setSyncing(false) at the end of the running sync.
            StateMachines.appDatabase.plus(AppDatabase.SM.Companion.Event.Closing)
        }
        // We need it to update the db state in all repositories
        initDataSources()
        AppLogger.instance.logWarning("Try close DB method end with state: ${StateMachines.appDatabase.state.name}")
    }

    fun deleteDatabase() {
        closeDatabase()
        // Resetting the flag makes the next close copy the folders again into the recreated
        // unprotected database.
        LockmailDatabaseUnprotected.clear()
        unprotectedInitialized = false

        // Every file in the app's databases directory is deleted, whichever database it belongs
        // to.
        val databaseDir = File(context.applicationInfo.dataDir + "/databases/")

        // listFiles returns null when the path is not a directory or cannot be read, which takes
        // the empty-folder branch.
        val dbFiles = databaseDir.listFiles()
        if (dbFiles != null && dbFiles.isNotEmpty()) {
            for (dbFile in dbFiles) {
                if (dbFile.delete()) {
                    AppLogger.instance.logWarning("Database file has been deleted.")
                } else {
                    AppLogger.instance.logInfo("Failed to delete database file.")
                }
            }
        } else {
            AppLogger.instance.logWarning("Database folder is empty.")
        }

        // If the state is still Closing, this runs closeDatabase once more.
        setSyncing(false)
    }

    private suspend fun deleteEmails() {
        initDataSources()
        val unprotectedEmailRepo = EmailRepository(
            unprotectedEmailSource!!,
            unprotectedContactSource!!,
            remoteAddressBookSource
        )
        // Reads the source directly so every message is seen, and messages without a folder id are
        // skipped and stay in the unprotected database.
        val allEmails = unprotectedEmailSource!!.fetchAllMessages()
        allEmails.forEach { email ->
            val folderId = email.folderId ?: return@forEach
            unprotectedEmailRepo.deleteEmail(folderId.toLong(), email.uid)
        }
    }

    /**
     * Each create method picks its source through isProtected at call time, and !! throws if the
     * chosen source has not been set.
     */
    fun createEmailRepository(): EmailRepository {
        return EmailRepository(
            getEmailSource()!!,
            getContactSource()!!,
            remoteAddressBookSource
        )
    }

    fun createFolderRepository(): FolderRepository {
        return FolderRepository(getFolderSource()!!)
    }

    fun createProfileRepository(): LocalProfileGateway {
        return LocalProfileGateway(getProfileSource()!!)
    }

    fun createGroupRepository(): GroupRepository {
        return GroupRepository(getGroupSource()!!)
    }

    /**
     * Uses the address book passed in, not the injected remoteAddressBookSource.
     */
    fun createContactRepository(remoteAddressBookDs: AddressBookApi): ContactRepository {
        return ContactRepository(getContactSource()!!, remoteAddressBookDs)
    }

    fun createSenderRepository(): SenderGateway {
        return SenderGateway(getSenderSource()!!)
    }

    fun createOutboxRepository(): OutboxGateway {
        return OutboxGateway(getOutboxSource()!!)
    }

    /**
     * Set by initializeUnprotectedDB and reset by deleteDatabase, so the folder copy runs only on
     * the first close after startup or deletion.
     */
    var unprotectedInitialized = false

    // Copies the folders of the protected database into the unprotected one
    private suspend fun initializeUnprotectedDB() {
        initDataSources()
        val protectedFolderRepo = FolderRepository(protectedFolderSource!!)
        val unprotectedFolderRepo = FolderRepository(unprotectedFolderSource!!)
        // The folders read from the protected database are handed to syncFolders on the
        // unprotected repository.
        unprotectedFolderRepo.syncFolders(protectedFolderRepo.getFolders())
        unprotectedInitialized = true
    }

    /**
     * Each getter returns the protected source while the state machine reports protected, else the
     * unprotected one, and may return null before initialization.
     */
    private fun getGroupSource(): GroupDao? {
        if (isProtected()) {
            return protectedGroupSource
        }
        return unprotectedGroupSource
    }

    private fun getEmailSource(): MessageDao? {
        if (isProtected()) {
            return protectedEmailSource
        }
        return unprotectedEmailSource
    }

    private fun getFolderSource(): FolderDao? {
        if (isProtected()) {
            return protectedFolderSource
        }
        return unprotectedFolderSource
    }

    private fun getSenderSource(): SenderDao? {
        if (isProtected()) {
            return protectedSenderSource
        }
        return unprotectedSenderSource
    }

    fun getOutboxSource(): OutboxMessageDao? {
        if (isProtected()) {
            return protectedOutboxSource
        }
        return unprotectedOutboxSource
    }

    fun getProfileSource(): AccountProfileDao? {
        if (isProtected()) {
            return protectedProfileSource
        }
        return unprotectedProfileSource
    }

    fun getContactSource(): AddressDao? {
        if (isProtected()) {
            return protectedContactSource
        }
        return unprotectedContactSource
    }

    /**
     * Asks the app database state machine on every call instead of caching the answer, so the
     * getters follow state changes right away.
     */
    fun isProtected(): Boolean {
        return StateMachines.appDatabase.isProtected()
    }
}
