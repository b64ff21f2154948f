/*
 * Declares one mutable Boolean flag that implementations expose for both reading and setting
 * whether the state is active.
 */
package app.keystore

interface ActivationState {

    var isActive : Boolean
}
