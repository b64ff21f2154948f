/*
 * Pairs the enrollment step to display with whether this is the first activation.
 */
package app.signin.state

import asp.lockmail.core.common.enums.EnrollmentStep

data class DisplayedStep(
    val steps: EnrollmentStep,
    val isFirstActivation: Boolean
)
