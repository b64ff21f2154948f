package app.logging2

import java.io.File

/**
 * Looks up directories.
 *
 */
interface DirectorySearcher {
    /**
     * Looks up the directory given by [directory] and passes the result to [resultCallback].
     *
     */
    fun searchDirectory(directory: String, resultCallback: (File) -> Unit)
}
