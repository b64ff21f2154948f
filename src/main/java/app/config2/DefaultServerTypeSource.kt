/*
 * Maps each ServerType to a default host and port, with SMTP and IMAP sharing one relay host. Both
 * when expressions have no else branch, so every new ServerType value needs a branch here.
 */
package app.config2

import asp.lockmail.framework.abs.api.ServerTypeDataSource
import asp.lockmail.framework.abs.dns.ServerType

class DefaultServerTypeSource: ServerTypeDataSource {
    override fun defaultHost(type: ServerType): String = when(type) {
        ServerType.SMTP, ServerType.IMAP -> "relay.securepost.example"
        ServerType.CLIENTAPI -> "gateway.securepost.example"
    }

    override fun defaultPort(type: ServerType): Int = when(type) {
        ServerType.IMAP -> 993
        ServerType.SMTP -> 465
        ServerType.CLIENTAPI -> 443
    }
}
