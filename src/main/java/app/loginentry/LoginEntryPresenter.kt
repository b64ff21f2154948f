package app.loginentry

/**
 * The presenter LoginEntryActivity holds; the activity calls none of its members yet.
 */
class LoginEntryPresenter
