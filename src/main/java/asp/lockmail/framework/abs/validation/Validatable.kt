package asp.lockmail.framework.abs.validation

/**
 * Marker annotation for types that are meant to be validated.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class Validatable
