package asp.lockmail.framework.abs.validation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Validates alphanumeric characters between A-Za-z and 0-9
 */
@Pattern("[A-Za-z0-9]*")
@Retention(value = AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
annotation class AlphanumericChars
