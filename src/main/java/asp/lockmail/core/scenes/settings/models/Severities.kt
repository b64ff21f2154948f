/*
 * Four severity levels, ordered from Minor up to Blocker by declaration.
 */
package asp.lockmail.core.scenes.settings.models

enum class Severities {
    Minor,
    Major,
    Critical,
    Blocker,
}
