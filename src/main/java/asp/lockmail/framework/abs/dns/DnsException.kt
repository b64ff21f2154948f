/*
 * Exception for DNS lookup failures; the message is also kept in msg.
 */
package asp.lockmail.framework.abs.dns

class DnsException(val msg: String) : Exception(msg)
