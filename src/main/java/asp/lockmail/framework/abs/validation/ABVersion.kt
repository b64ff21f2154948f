/*
 * Combines Min(0) and TotalDigits(16) into one runtime-retained annotation for fields.
 */
package asp.lockmail.framework.abs.validation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Min(0)
@TotalDigits(16)
@Retention(value = AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FIELD
)
annotation class ABVersion
