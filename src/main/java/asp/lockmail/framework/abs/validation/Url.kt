/*
 * Field tag that Validator turns into a 512-character maximum length.
 */
package asp.lockmail.framework.abs.validation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
@MaxLength(512)
annotation class Url
