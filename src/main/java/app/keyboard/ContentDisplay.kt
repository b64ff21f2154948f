package app.keyboard

/**
 * Marks a view that stands in for a screen's content (ListEmptyView); its only user declares no
 * members of it.
 */
interface ContentDisplay
