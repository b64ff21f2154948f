/*
 * Gives a default host and port for each ServerType.
 */
package asp.lockmail.framework.abs.api

import asp.lockmail.framework.abs.dns.ServerType

interface ServerTypeDataSource {
    fun defaultHost(type : ServerType) : String
    fun defaultPort(type : ServerType) : Int
}
