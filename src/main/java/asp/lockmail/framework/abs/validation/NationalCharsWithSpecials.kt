/*
 * Letter-and-digit pattern widened with listed punctuation and spaces; the trailing star admits
 * empty input.
 */
package asp.lockmail.framework.abs.validation

@Pattern("[A-Za-z0-9ÁÉÍÓÖŐÚÜŰáéíóöőúüű\\p{L}\\.\\+&amp;_'\\-\\(\\),/! ]*")
@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NationalCharsWithSpecials
