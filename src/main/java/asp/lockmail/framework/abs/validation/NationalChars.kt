/*
 * Allows any run of ASCII letters, digits and Unicode letters, the empty string included.
 */
package asp.lockmail.framework.abs.validation

@Pattern("[A-Za-z0-9ÁÉÍÓÖŐÚÜŰáéíóöőúüű\\p{L}]*")
@Target(AnnotationTarget.FIELD, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NationalChars
