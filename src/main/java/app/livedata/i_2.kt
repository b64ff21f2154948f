package app.livedata

/**
 * The name under which ObserverFragment imports its base class, the logging fragment.
 */
typealias i_2 = LoggingFragment
