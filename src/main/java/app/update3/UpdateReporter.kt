package app.update3

/**
 * The in-app updater's reporter as DiagnosticsSink hands it out; its users only fetch it.
 */
interface UpdateReporter
