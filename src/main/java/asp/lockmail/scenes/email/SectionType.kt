/*
 * Selects whether a displayed menu section holds folders or other entries.
 */
package asp.lockmail.scenes.email

enum class SectionType {
    FOLDERS, OTHERS
}
