/*
 * Same as the with-space rule, but the ^$ alternative also accepts an empty string.
 */
package asp.lockmail.framework.abs.validation

@Pattern("^$|[A-Za-z0-9ÁÉÍÓÖŐÚÜŰáéíóöőúüű\\p{L}][A-Za-z0-9ÁÉÍÓÖŐÚÜŰáéíóöőúüű\\p{L}\\.\\- ]*")
@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NullableNationalCharsWithSpace
