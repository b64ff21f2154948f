/*
 * Single-method contract a screen implements to reload its data when asked.
 */
package app.livedata

/**
 * A screen that reloads what it shows on request.
 */
interface Refreshable {
    fun refresh()
}
