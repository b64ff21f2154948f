/*
 * Opens the LockmailDatabaseProtected singleton under Robolectric with different keys. open
 * returns whether the key fits, getInstanceOrNull shows whether an instance stayed open, rekey
 * changes the key of the open database, and the @After close releases it between tests.
 */
package asp.lockmail.framework.db

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The protected database opens with the key it was made with, and only with that key. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProtectedDatabaseTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() = LockmailDatabaseProtected.close()

    // Room refuses queries on the main thread, and create() runs its test query directly.
    private fun open(key: String) = runBlocking(Dispatchers.IO) {
        LockmailDatabaseProtected.open(context, key.toCharArray(), "lockmail")
    }

    @Test
    fun opensWithItsKeyOnly() {
        assertTrue(open("first key"))
        assertNotNull(LockmailDatabaseProtected.getInstanceOrNull())
        LockmailDatabaseProtected.close()

        // A wrong key returns false and leaves no instance behind. The right key still opens
        // afterwards, so the failed attempt changed nothing.
        assertFalse(open("another key"))
        assertNull(LockmailDatabaseProtected.getInstanceOrNull())

        assertTrue(open("first key"))
    }

    @Test
    fun rekeyMovesTheDatabaseToTheNewKey() {
        assertTrue(open("old key"))
        // rekey works on the open instance, so it runs before close. After it, the old key fails
        // and only the new one opens.
        runBlocking(Dispatchers.IO) { LockmailDatabaseProtected.rekey("new key".toCharArray()) }
        LockmailDatabaseProtected.close()

        assertFalse(open("old key"))
        assertTrue(open("new key"))
    }
}
