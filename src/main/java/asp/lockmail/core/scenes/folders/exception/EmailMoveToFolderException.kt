/*
 * Plain exception that carries only a caller-supplied message and no cause.
 */
package asp.lockmail.core.scenes.folders.exception

class EmailMoveToFolderException(msg: String) : Exception(msg)
