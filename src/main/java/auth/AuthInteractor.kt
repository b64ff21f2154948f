package auth

import asp.lockmail.core.scenes.passcode.models.AuthenticationReason

/** An interactor that authenticates for a reason its screen was opened with. */
interface AuthInteractor {
    var authenticationReason: AuthenticationReason
}
