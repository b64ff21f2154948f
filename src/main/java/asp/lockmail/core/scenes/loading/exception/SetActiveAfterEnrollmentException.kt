/*
 * Carries another exception in its exception field, which LoadingInteractor rethrows as the cause.
 */
package asp.lockmail.core.scenes.loading.exception

class SetActiveAfterEnrollmentException(
    val exception: Exception
) : Exception()
