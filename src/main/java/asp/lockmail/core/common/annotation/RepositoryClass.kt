/*
 * Runtime-visible marker for classes, so reflection can find repository types.
 */
package asp.lockmail.core.common.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RepositoryClass
