/*
 * Name rule of at most 100 characters, starting with a letter or digit, then letters, digits,
 * spaces or punctuation.
 */
package asp.lockmail.framework.abs.validation

@MinLength(0)
@MaxLength(100)
@Pattern("^[0-9\\p{L}]+[0-9\\p{L}\\p{Zs}\\p{P}]*$")
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ListName
