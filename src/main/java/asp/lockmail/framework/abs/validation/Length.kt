/*
 * Field annotation that bundles Min(0) and Max(99), so one tag carries both bounds.
 */
package asp.lockmail.framework.abs.validation

@Min(0)
@Max(99)
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Length
