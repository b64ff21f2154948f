/*
 * Fetches the EULA and records acceptance of a version number through EulaApi, returning results
 * unchanged.
 */
package app.gateway

import app.keystore.EulaApi
import asp.lockmail.core.data.datasources.model.EulaResult

class EulaGateway(
    private val dataSource: EulaApi,
) {
    suspend fun getEula(): EulaResult.GetEula = dataSource.getEula()

    suspend fun acceptEula(eulaVersion: Long) = dataSource.acceptEula(eulaVersion)
}
