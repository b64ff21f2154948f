/*
 * Classifies IMAP folders by their flags and splits their paths at the server's delimiter; an
 * empty delimiter makes every folder a root with depth 0. For "INBOX/Work/Old" with delimiter "/",
 * leafName is "Old", rootSegment "INBOX", parentPath "INBOX/Work/" and computeDepth 2.
 * isDefaultRootFolder is exactly the negation of isEditable, so every folder is either
 * server-given or user-editable, never both.
 */
package app.util2

import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderFlag

/**
 * Folder helpers over the IMAP path, its delimiter and the folder flags.
 */

/** The IMAP inbox; its name is case-insensitive. */
fun Folder.isInbox(): Boolean = path.equals("INBOX", ignoreCase = true)

/**
 * The special-use tests check one flag each through containsRawValue, while isExpandable goes
 * through contains.
 */
fun Folder.isDrafts(): Boolean = flags.containsRawValue(FolderFlag.folderFlagDrafts)

fun Folder.isSent(): Boolean = flags.containsRawValue(FolderFlag.folderFlagSentMail)

fun Folder.isTrash(): Boolean = flags.containsRawValue(FolderFlag.folderFlagTrash)

/** A top-level folder: its path holds no delimiter. */
fun Folder.isRoot(): Boolean = delimiter.isEmpty() || !path.contains(delimiter)

/** The last path segment, the name the user gave the folder. */
fun Folder.leafName(): String = if (delimiter.isEmpty()) path else path.substringAfterLast(delimiter)

/** The path of the top-level folder this one sits under (its own path when it is a root). */
fun Folder.rootSegment(): String = if (delimiter.isEmpty()) path else path.substringBefore(delimiter)

/**
 * A plain folder that may hold sub-folders: the inbox or a user folder, none of the special-use
 * flags (sent, drafts, trash, ...) set; FolderFlag.contains tests the inbox flag as "no bits set".
 */
fun Folder.isExpandable(): Boolean = flags.contains(FolderFlag.folderFlagInbox)

/**
 * The comparison is exact and case-sensitive; with duplicate paths the first in list order wins,
 * and no match gives null.
 */
fun List<Folder>.findByPath(path: String): Folder? = firstOrNull { it.path == path }

/** How many levels the folder lies below the top: 0 for a root folder. */
fun Folder.computeDepth(): Int = if (delimiter.isEmpty()) 0 else path.split(delimiter).size - 1

/** The local outbox folder of mails not yet sent. */
fun Folder.isUnsent(): Boolean = flags.containsRawValue(FolderFlag.folderFlagUnsent)

/** The path of the folder this one sits in, with the delimiter after it; "" for a root folder. */
fun Folder.parentPath(): String = if (isRoot()) "" else path.substringBeforeLast(delimiter) + delimiter

/** A folder the user made (any but the inbox and the special-use ones) may be renamed. */
fun Folder.isEditable(): Boolean = isExpandable() && !isInbox()

/** A folder the user made may be deleted. */
fun Folder.isDeletable(): Boolean = isEditable()

/** A folder the server brings: the inbox or a special-use folder (sent, drafts, trash, ...). */
fun Folder.isDefaultRootFolder(): Boolean = isInbox() || !isExpandable()
