/*
 * Marks fields, or other annotations, as limited to letters, digits, plus, slash, equals and
 * hyphen, with empty allowed, through a pattern kept at runtime.
 */
package asp.lockmail.framework.abs.validation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Pattern("[A-Za-z0-9\\+/=\\-]*")
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
annotation class XBase64
