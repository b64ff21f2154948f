package asp.lockmail.framework.abs.dns

/**
 * Gives each server type the service label used in SRV query names.
 */
enum class ServerType(val value: String) {
    IMAP("_imap"),
    SMTP("_smtp"),
    CLIENTAPI("_clientapi")
}
