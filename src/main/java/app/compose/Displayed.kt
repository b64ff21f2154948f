/*
 * Wraps one nullable FormFields value, so holders may carry no form.
 */
package app.compose

data class Displayed(
    val email: FormFields?
)
