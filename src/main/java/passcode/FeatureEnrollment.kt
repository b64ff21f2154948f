/*
 * Saves EntryFeatures and parses them from a response string, both suspending, and offers a plain
 * clear.
 */
package passcode

import asp.lockmail.core.domain.models.EnrollmentFeatures

interface FeatureEnrollment {
    suspend fun saveFeatures(enrollmentFeatures: EnrollmentFeatures)

    suspend fun parseFeatures(response: String): EnrollmentFeatures

    fun clear()
}
