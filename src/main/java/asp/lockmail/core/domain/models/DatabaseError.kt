/*
 * Groups database failure exceptions under one abstract base, with one subclass each for failed
 * insert, update, delete or fetch, each carrying a message.
 */
package asp.lockmail.core.domain.models

object DatabaseError {
    abstract class DatabaseException(msg: String) : Exception(msg)
    class CannotInsert(msg: String) : DatabaseException(msg)
    class CannotUpdate(msg: String) : DatabaseException(msg)
    class CannotDelete(msg: String) : DatabaseException(msg)
    class CannotFetch(msg: String) : DatabaseException(msg)
}
