package app.sync

/**
 * The folder-list worker; it adds no members to WorkerHooks.
 */
interface Worker : WorkerHooks
