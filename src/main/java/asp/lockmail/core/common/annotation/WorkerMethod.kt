/*
 * Runtime-visible marker for functions, which reflection can read while the app runs.
 */
package asp.lockmail.core.common.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class WorkerMethod
