/*
 * Declares a sync worker that adds nothing beyond the WorkerHooks members.
 */
package app.sync

interface SenderWorker : WorkerHooks
