/*
 * Groups the device-id rules: letters, digits and hyphens, 1 to 255 characters long.
 */
package asp.lockmail.framework.abs.validation

@Pattern("[A-Za-z0-9\\-]*" )
@MinLength(1)
@MaxLength(255)
@Target( AnnotationTarget.FIELD )
@Retention( AnnotationRetention.RUNTIME)
annotation class DeviceId()
