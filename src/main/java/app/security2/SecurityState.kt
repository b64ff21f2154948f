package app.security2

/**
 * The expired-licence screen's state, held by its view model; the screen reads nothing from it
 * (it only offers the way back to the passcode).
 */
class SecurityState
