/*
 * Pairs a postponable flag with an optional Confirm returned alongside it.
 */
package app.compose

import asp.lockmail.models.Confirm

data class PostponableResult(
    val isPostponable: Boolean,
    val confirm: Confirm?
)
