/*
 * Converts between libmailcore IMAP objects and the app's domain models. Folder paths are split on
 * a delimiter and rebuilt through the session's default namespace. Folder, folder-info and status
 * objects are copied field by field into Folder, FolderInfo and FolderStatus.
 */
package app.preferences.parameters

import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderFlag
import asp.lockmail.core.domain.models.FolderInfo
import asp.lockmail.core.domain.models.FolderStatus
import com.libmailcore.IMAPFolder
import com.libmailcore.IMAPFolderInfo
import com.libmailcore.IMAPFolderStatus
import com.libmailcore.IMAPSession

/**
 * Without a default namespace the path is returned as given, and a null result from the namespace
 * becomes "".
 */
fun IMAPSession.encodeFolderPath(path: String, delimeter: String = "/"): String {
    var encodedPath = path
    defaultNamespace()?.let { namespace ->
        val components = path.split(delimeter)
        encodedPath = namespace.pathForComponents(components)
        if (encodedPath == null) encodedPath = ""
    }
    return encodedPath
}

fun IMAPSession.decodeFolderPath(path: String, delimeter: String = "/"): String {
    var decodedPath = path
    // Paths that contain no "&" skip namespace decoding and come back unchanged.
    if (!path.contains("&")) {
        return decodedPath
    }
    defaultNamespace()?.let { namespace ->
        val components = namespace.componentsFromPath(path)
        if (components != null) {
            decodedPath = components.toList().joinToString(delimeter)
        }
    }
    return decodedPath
}

fun IMAPFolder.toFolder (imapSession: IMAPSession): Folder {
    val folderName = imapSession.decodeFolderPath(path())
    val delimeter = delimiter().toString()
    val flags = FolderFlag(flags())
    // Only the name, delimiter and flags come from the server folder; the other arguments are
    // fixed at 0 or null.
    return Folder(0, folderName, delimeter, flags, null, null, 0, null)
}

fun IMAPFolderInfo.toFolderInfo () : FolderInfo {
    return FolderInfo(uidNext(), uidValidity(), modSequenceValue(), messageCount(), allowsNewPermanentFlags())
}

fun IMAPFolderStatus.toFolderStatus (): FolderStatus {
    return FolderStatus(uidNext(), uidValidity(), recentCount(), unseenCount(), messageCount(), highestModSeqValue())
}
