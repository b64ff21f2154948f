/*
 * Combines Min(0) and TotalDigits(10) into one runtime-retained field annotation, so an annotated
 * ID carries both constraints at once.
 */
package asp.lockmail.framework.abs.validation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Validates given accountId
 */
@Min(0)
@TotalDigits(10)
@Retention(value = AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FIELD
)
annotation class AccountId
