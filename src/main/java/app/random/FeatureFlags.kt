/*
 * Holds a single debug switch, which is set to false.
 */
package app.random

object FeatureFlags {
    val DEBUG = false
}
