/*
 * Runs mail storage under Robolectric: setUp registers an address book in Koin and builds a
 * DatabaseManager, and each test opens the protected database with a key. prepare then stores
 * addresses and an inbox, and mails are written through the email repository and read back.
 * Repositories are taken from the manager after each openDB or closeDatabase, so each one works on
 * whichever database is current at that moment. tearDown deletes the database and stops Koin, so
 * the next test starts empty.
 */
package asp.lockmail.framework.db

import android.app.Application
import android.net.Uri
import androidx.paging.PagedList
import app.config.AppInfo
import app.keystore.AddressBookApi
import asp.lockmail.core.domain.models.Attachment
import asp.lockmail.core.domain.models.Email
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.EmailFlag
import asp.lockmail.core.domain.models.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.Date

/** Mail goes into the databases and comes back through the repositories that DatabaseManager hands out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailStorageTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var manager: DatabaseManager

    // Every address the mails name is stored locally first, so the address book is never asked.
    private val addressBook = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AddressBookApi::class.java)) { _, m, _ ->
        error("address book asked: ${m.name}")
    } as AddressBookApi

    // Address rows need first and last names, as the address book gives them.
    private val alice = EmailAddress("Alice A", "alice@lockmail.test", "Alice", "A")
    private val bob = EmailAddress("Bob B", "bob@lockmail.test", "Bob", "B")
    private val carol = EmailAddress("Carol C", "carol@lockmail.test", "Carol", "C")

    @Before
    fun setUp() {
        startKoin { modules(module { single { addressBook } }) }
        // Koin is started first, so the address book binding already exists when the manager and
        // its repositories are made.
        manager = DatabaseManager(context, AppInfo(context))
    }

    @After
    fun tearDown() {
        // Deleting the database before stopping Koin keeps one test's mails out of the next test.
        manager.deleteDatabase()
        stopKoin()
    }

    /**
     * Builds a mail with fixed parties, one attachment, and the seen and flagged flags. The uid
     * feeds both the attachment part id and the message id, and sent is in epoch milliseconds, so
     * 2_000 sorts after 1_000.
     */
    private fun mail(uid: Long, subject: String, sent: Long) = Email(
        id = null, uid = uid, sender = alice, receiver = listOf(bob), cc = listOf(carol), date = Date(sent),
        subject = subject, hasAttachment = true,
        flags = EmailFlag(EmailFlag.emailFlagSeen.rawValue or EmailFlag.emailFlagFlagged.rawValue),
        attachments = listOf(Attachment("a.pdf", "application/pdf", 3u, false, Uri.parse("file:///a.pdf"), null, "k", "part-$uid", null)),
        content = "body of $subject", messageId = "<$uid@lockmail.test>", verified = 1
    )

    /** Stores the addresses and an inbox in whichever database is current, and returns the inbox. */
    private suspend fun prepare(): Folder {
        manager.createContactRepository(addressBook).insertAddresses(listOf(alice, bob, carol))
        val folders = manager.createFolderRepository()
        folders.insertFolders(listOf(Folder("INBOX", "/")))
        // The folder is read back by path, so the returned object carries what the database
        // assigned to it, such as the id the paged query uses below.
        return folders.getFolderByPath("INBOX")!!
    }

    @Test
    fun aStoredMailReadsBackWholeAndThePagedListShowsIt() = runBlocking(Dispatchers.IO) {
        // openDB reports success as a Boolean, and everything below needs the protected database
        // open.
        assertTrue(manager.openDB("key".toCharArray(), null))
        val inbox = prepare()
        val emails = manager.createEmailRepository()
        emails.insertEmail(inbox, mail(7, "older", 1_000))
        emails.insertEmail(inbox, mail(8, "newer", 2_000))

        // Uid 7 is the first mail inserted, so this checks that every part of an earlier row comes
        // back, not just the latest insert.
        val read = emails.fetchEmail(inbox, 7)!!
        assertEquals("older", read.subject)
        assertEquals("body of older", read.content)
        assertEquals(alice.mailbox, read.sender.mailbox)
        assertEquals(listOf(bob.mailbox), read.receiver.map { it.mailbox })
        assertEquals(listOf(carol.mailbox), read.cc!!.map { it.mailbox })
        assertEquals(listOf("a.pdf"), read.attachments!!.map { it.name })
        // 5 is the flags value built in mail(), read back unchanged.
        assertEquals(5, read.flags.rawValue)

        // The mail list: newest first, one mail per page.
        val page = PagedList.Builder(emails.fetchEmailsWithChanges(inbox.id, false).create(),
            PagedList.Config.Builder().setPageSize(1).setInitialLoadSizeHint(1).setEnablePlaceholders(false).build())
            .setFetchExecutor { it.run() }.setNotifyExecutor { it.run() }.build()
        // With a page size and initial load of 1, and both executors running inline, build returns
        // with only the newest mail loaded.
        assertEquals(listOf("newer"), page.snapshot().map { it!!.subject })
        // Loading around position 0 fetches the next page, which appends the older mail.
        page.loadAround(0)
        assertEquals(listOf("newer", "older"), page.snapshot().map { it!!.subject })
    }

    @Test
    fun markingReadOrUnreadAgainKeepsTheOtherFlags() = runBlocking(Dispatchers.IO) {
        assertTrue(manager.openDB("key".toCharArray(), null))
        val inbox = prepare()
        val emails = manager.createEmailRepository()
        emails.insertEmail(inbox, mail(7, "seen and flagged", 1_000))
        // Marking an already seen mail read must leave its value at 5.
        emails.markEmailsRead(inbox, listOf(7L))
        assertEquals(5, emails.fetchEmail(inbox, 7)!!.flags.rawValue)
        // Unread is applied twice: the value goes from 5 to 4 and stays at 4, so only the read
        // flag is cleared and a repeat clears nothing more.
        repeat(2) { emails.markEmailsUnread(inbox, listOf(7L)) }
        assertEquals(4, emails.fetchEmail(inbox, 7)!!.flags.rawValue)
    }

    @Test
    fun mailStoredWhileLockedIsInTheProtectedDatabaseAfterUnlock() = runBlocking(Dispatchers.IO) {
        assertTrue(manager.openDB("key".toCharArray(), null))
        prepare()
        manager.closeDatabase() // locking gives the unprotected database the folder list

        // The addresses are stored again because the mail below names them and the database now
        // current is a different one.
        manager.createContactRepository(addressBook).insertAddresses(listOf(alice, bob, carol))
        val inbox = manager.createFolderRepository().getFolderByPath("INBOX")!!
        manager.createEmailRepository().insertEmail(inbox, mail(9, "while locked", 3_000))

        // Reopening with the same key must make the mail stored while locked readable from the
        // protected database.
        assertTrue(manager.openDB("key".toCharArray(), null))
        assertEquals("while locked", manager.createEmailRepository().fetchEmail(inbox, 9)!!.subject)
        manager.closeDatabase()
        // Once locked again the mail is no longer found, so it is held only in the protected
        // database.
        assertNull(manager.createEmailRepository().fetchEmail(inbox, 9))
    }
}
