package asp.lockmail.core.common.models

/**
 * Two masks carrying Int priorities: BanMask is 1, NoNetworkMask is 2.
 */
enum class Mask(val priority: Int) {
    BanMask(1),
    NoNetworkMask(2);
}
