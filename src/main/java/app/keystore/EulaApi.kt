/*
 * Declares suspending calls to fetch the EULA and to accept a version by number.
 */
package app.keystore

import asp.lockmail.core.data.datasources.model.EulaResult

interface EulaApi {

    suspend fun getEula(): EulaResult.GetEula

    suspend fun acceptEula(eulaVersion: Long)

}
