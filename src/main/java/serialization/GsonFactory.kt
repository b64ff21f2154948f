/*
 * Builds Gson in three calls that must come in order. configure() before setup() does nothing,
 * because the builder is still null.
 */
package serialization

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Builds the Gson that the authenticator messages are written and read with: setup() starts a
 * builder, configure() applies the settings, build() makes the Gson.
 */
class GsonFactory {
    private var builder: GsonBuilder? = null

    fun setup() {
        builder = GsonBuilder()
    }

    /**
     * Base64 payloads and passwords go through unchanged ('=' would otherwise become \u003d).
     */
    fun configure() {
        builder?.disableHtmlEscaping()
    }

    /**
     * Without setup() this falls back to a fresh default builder, so the HTML-escaping setting is
     * lost. Repeated calls reuse the same configured builder.
     */
    fun build(): Gson = (builder ?: GsonBuilder()).create()
}
