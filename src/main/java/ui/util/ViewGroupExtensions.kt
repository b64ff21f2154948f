package ui.util

import android.animation.LayoutTransition
import android.view.ViewGroup

/**
 * Disables the appearing and disappearing transitions.
 *
 * Call [ViewGroup.enableAddRemoveTransitions] to turn them back on.
 */
fun ViewGroup.disableAddRemoveTransitions() {
    // With a null layoutTransition, every call here does nothing.
    layoutTransition?.disableTransitionType(LayoutTransition.APPEARING)
    layoutTransition?.disableTransitionType(LayoutTransition.DISAPPEARING)
}

/**
 * Disables the change appearing and change disappearing transitions.
 *
 * Call [ViewGroup.enableChangeTransitions] to turn them back on.
 */
fun ViewGroup.disableChangeTransitions() {
    layoutTransition?.disableTransitionType(LayoutTransition.CHANGE_APPEARING)
    layoutTransition?.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
}

/**
 * Undoes disableAddRemoveTransitions; does nothing without a LayoutTransition.
 */
fun ViewGroup.enableAddRemoveTransitions() {
    layoutTransition?.enableTransitionType(LayoutTransition.APPEARING)
    layoutTransition?.enableTransitionType(LayoutTransition.DISAPPEARING)
}

/**
 * Undoes disableChangeTransitions; does nothing without a LayoutTransition.
 */
fun ViewGroup.enableChangeTransitions() {
    layoutTransition?.enableTransitionType(LayoutTransition.CHANGE_APPEARING)
    layoutTransition?.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
}
