/*
 * Groups string constants: parameter keys first, then the allowed values for the action key.
 */
package asp.lockmail.core.common.static_

object AppLinkAction {
    val ACTION = "action"
    val USERNAME = "username"
    val CODE = "code"
    val SIGN = "sign"

    val ACTION_ACTIVATION = "activation"
    val ACTION_VERIFY = "verify"
    val ACTION_RECOVER = "recover"
}
