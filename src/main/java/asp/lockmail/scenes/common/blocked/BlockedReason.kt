/*
 * Selects the title and description texts the blocked screen shows.
 */
package asp.lockmail.scenes.common.blocked

/**
 * Why the blocked screen is shown. An enum, so navigation arguments carry it as Serializable.
 */
enum class BlockedReason {
    AccountBlocked
}
