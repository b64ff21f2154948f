/*
 * Three-valued outcome with no attached data: Accepted, Denied or NotDetected.
 */
package asp.lockmail.core.common.models

enum class DormeRix { Accepted, Denied, NotDetected }
