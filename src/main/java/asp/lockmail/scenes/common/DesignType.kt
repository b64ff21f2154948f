/*
 * Chooses between the two colour sets the gate screens apply.
 */
package asp.lockmail.scenes.common

/**
 * The colour scheme a shared screen is drawn in: Light inside the app, Dark in the enrollment
 * flow. An enum, so navigation arguments carry it as Serializable.
 */
enum class DesignType {
    Light,
    Dark
}
