/*
 * Exposes build and app metadata strings. Each getter calls the same-named AppMetadata method, and
 * the gateway itself neither caches nor changes the value.
 */
package app.gateway

import app.keystore.AppMetadata

class BuildConfigGateway(
    private val dataSource: AppMetadata,
) {
    fun getAppId(): String = dataSource.getAppId()

    fun getBundleVersion(): String = dataSource.getBundleVersion()

    fun getBuildNumber(): String = dataSource.getBuildNumber()

    fun getFlavor(): String = dataSource.getFlavor()

    fun getClientVersion(): String = dataSource.getClientVersion()

    fun getSeverityLevel(): String = dataSource.getSeverityLevel()

    fun getStoreUrl(): String = dataSource.getStoreUrl()

    fun getComponentName(): String = dataSource.getComponentName()

    fun getEnvironment(): String = dataSource.getEnvironment()

    fun getPackageName(): String = dataSource.getPackageName()
}
