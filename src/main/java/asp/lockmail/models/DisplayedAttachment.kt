/*
 * Holds the display state of one attachment entry, with its size given as text.
 */
package asp.lockmail.models

/**
 * The file size stays visible unless isFileSizeVisible is passed as false.
 */
data class DisplayedAttachment(
        var name: String,
        var size: String,
        var hasButton: Boolean,
        var isClickable: Boolean,
        var isFileSizeVisible: Boolean = true)
