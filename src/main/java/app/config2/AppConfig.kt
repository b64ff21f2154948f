/*
 * Supplies the ABSServiceConfig values: fixed keys, hosts, certificate names, package and version
 * strings. Device strings are built from Build fields and passed through sanitize, so they carry
 * only allowed characters and a bounded length.
 */
package app.config2

import android.os.Build
import asp.lockmail.framework.abs.api.ABSServiceConfig
import java.util.HashMap
import java.util.Locale

class AppConfig : ABSServiceConfig {
    // Removes spaces and disallowed characters and caps the length
    fun sanitize(original: String): String {
        // Spaces are stripped first, then every character outside the regex class is dropped; for
        // example "A 14-abc" becomes "A14-abc".
        var sanitized = original.replace(" ","").replace("[^A-za-z0-9-\\.]".toRegex(),"")
        // A result longer than 50 characters keeps only its first 49, since substring's end index
        // is exclusive.
        if (sanitized.length > 50) {
            sanitized = sanitized.substring(0,49)
        }
        return sanitized
    }

    override fun absUrlKey(): String = "abs_url"

    override fun defaultAbsUrl(): String = "https://gateway.securepost.example:443/"

    override fun serverCerts(): List<String> = listOf("dev_server_cert", "test_server_cert", "prod_server_cert", "root_ca")

    override fun clientCert(): String = "client_cert"

    override fun packageName(): String = "asp.lockmail"

    override fun applicationType(): String = "asp.LockMail"

    /**
     * For example, release 13 with incremental 123 gives "A13-123"; platformString below appends
     * "-" and the model as well.
     */
    override fun clientOSVersion(): String = sanitize("A" + Build.VERSION.RELEASE + "-" + Build.VERSION.INCREMENTAL)

    override fun deviceType(): String = sanitize(Build.BRAND.uppercase(Locale.getDefault()) + "-" + Build.MODEL)

    override fun platformString(): String = sanitize("A" + Build.VERSION.RELEASE + "-" + Build.VERSION.INCREMENTAL + "-" + Build.MODEL)

    override fun defaultDomain(): String = "securepost.example"

    /**
     * Each call returns a new, empty map.
     */
    override fun pins(): HashMap<String, String> = HashMap<String, String>()

    override fun clientVersion(): String = "1.5.1.1360"
}
