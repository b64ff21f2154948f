/*
 * A key that exposes its value as a string.
 */
package app.tags

interface KeyValue {
    fun getValue(): String
}
