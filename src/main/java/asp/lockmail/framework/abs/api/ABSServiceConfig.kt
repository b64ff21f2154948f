/*
 * Lists the values an implementation must supply for the ABS service: platform, OS, device,
 * application and client version strings, a pin map, server and client certificates, a default
 * domain, package name, a default ABS URL and an ABS URL key.
 */
package asp.lockmail.framework.abs.api

import java.util.HashMap

interface ABSServiceConfig {
    fun platformString(): String
    fun clientOSVersion(): String
    fun deviceType(): String
    fun applicationType(): String
    fun clientVersion(): String
    fun pins(): HashMap<String, String>
    fun defaultDomain(): String
    fun packageName(): String
    fun serverCerts(): List<String>
    fun clientCert(): String
    fun defaultAbsUrl(): String
    fun absUrlKey(): String



}
