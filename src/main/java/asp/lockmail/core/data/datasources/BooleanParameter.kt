/*
 * Pairs each boolean setting with its lookup key and fallback value.
 */
package asp.lockmail.core.data.datasources

enum class BooleanParameter(val key: String, val default: Boolean = false) {
    PlayIntegritySupported("EnablePlayIntegrity", default = false);
}
