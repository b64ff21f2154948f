/*
 * Wraps the resolved EntryPoint so the view model can post it as one value.
 */
package app.entrypoint

import asp.lockmail.core.common.enums.EntryPoint

data class DisplayedEntryResult(val entryPoint: EntryPoint)
