package asp.lockmail.framework.abs.validation

/**
 * An e-mail address: a local part and a dotted domain with a top-level part of two or more
 * letters, at most 254 characters in all.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
@MinLength(3)
@MaxLength(254)
@Pattern("^[A-Za-z0-9.!#$%&'*+/=?^_`{|}~\\-]+@[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$")
annotation class Email
