/*
 * Requires a leading letter or digit, then letters, digits, dots, hyphens or spaces.
 */
package asp.lockmail.framework.abs.validation

@Pattern("[A-Za-z0-9ÁÉÍÓÖŐÚÜŰáéíóöőúüű\\p{L}][A-Za-z0-9ÁÉÍÓÖŐÚÜŰáéíóöőúüű\\p{L}\\.\\- ]*")
@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NationalCharsWithSpace
