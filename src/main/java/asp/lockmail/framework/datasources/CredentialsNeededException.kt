/*
 * An exception type with no message or cause of its own.
 */
package asp.lockmail.framework.datasources

class CredentialsNeededException : Exception()
