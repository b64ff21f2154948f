/*
 * Groups two animation-disabling flags with a soft input mode, compared by value.
 */
package app.keyboard

data class KeyboardAnimationInfo(
    val forceDisableAnimation: Boolean,
    val forceDisableOnlyForOldOS: Boolean,
    val softInputMode: Int
)
