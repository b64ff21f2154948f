/*
 * Lists the reasons the passcode screen can be shown. Each constant overrides the abstract flag,
 * and only NotAuthenticated reports isForcedAuthentication as false.
 */
package asp.lockmail.core.scenes.passcode.models

enum class AuthenticationReason {
    NotAuthenticated {
        override val isForcedAuthentication: Boolean get() = false
    },
    ChangePasscode {
        override val isForcedAuthentication: Boolean get() = true
    },
    ChangePassword {
        override val isForcedAuthentication: Boolean get() = true
    },
    ChangeBiometricPreference {
        override val isForcedAuthentication: Boolean get() = true
    },
    NeedAuthentication {
        override val isForcedAuthentication: Boolean get() = true
    },
    /**
     * The semicolon ends the constant list and is required before the abstract member that every
     * constant overrides.
     */
    ;

    abstract val isForcedAuthentication: Boolean
}
