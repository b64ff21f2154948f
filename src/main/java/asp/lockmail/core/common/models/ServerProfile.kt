package asp.lockmail.core.common.models

/**
 * Parts of account that can be changed by the server.
 */
data class ServerProfile(val mailboxPassword: String, val keys: List<Keys>?)
