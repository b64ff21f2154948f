package app.recorder

/**
 * The recorder that a [app.logging2.FileDataSource] hands to the file logger. The logger reads
 * it on each message and calls nothing on it, so it has no members.
 */
class LogRecorder
