package app.sync

/**
 * What a worker's sync is started by: the SyncEvent states and a received push.
 */
interface WorkerEvent
