/*
 * LandingFragment.navigate matches these values exhaustively, so a new value needs a destination
 * there.
 */
package asp.lockmail.scenes.enrollment.landing

/**
 * Where the landing screen leads; the root warning carries it on to the chosen screen.
 */
enum class LandingDirections {
    ToSignIn,
    ToRecoverAccount,
}
