package app.tags

/**
 * Will create [Tag] with the given name
 */
fun fromName(name: String): Tag {
    // Same result as fromLabel; both wrap the name unchanged.
    return Tag(name)
}

/**
 * Will create [Tag] with the given name
 */
fun fromLabel(name: String): Tag {
    return Tag(name)
}
