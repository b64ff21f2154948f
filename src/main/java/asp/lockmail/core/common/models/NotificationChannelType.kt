/*
 * Defines two notification channels, each constant supplying its own id, display name and empty
 * description. The raw id is protected and is reached only through flavorId, which namespaces it.
 */
package asp.lockmail.core.common.models

enum class NotificationChannelType {
    IncomingEmail {
        override val id: String = "notification.channels.email"

        override val channelName: String = "Email"

        override val channelDescription: String = ""
    },
    BannedInformation {
        override val id: String = "notification.channels.banned"

        override val channelName: String = "Banned"

        override val channelDescription: String = ""
    },
    ;

    protected abstract val id: String

    abstract val channelName: String

    abstract val channelDescription: String

    /**
     * Prefixes the flavor with a dot, so IncomingEmail.flavorId("prod") gives
     * "prod.notification.channels.email".
     */
    public fun flavorId(flavor: String): String {
        return "$flavor.$id"
    }
}
