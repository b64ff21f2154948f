/*
 * Bundles a length of 0–100 and a letters-first pattern into one field constraint.
 */
package asp.lockmail.framework.abs.validation

@MaxLength(100)
@MinLength(0)
@Pattern("^\\p{L}+[\\p{L}\\p{Zs}\\p{Pd}\\p{Pi}]*$")
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Name
