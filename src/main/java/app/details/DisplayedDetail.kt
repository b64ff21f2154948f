/*
 * One row of the details list: name and value text, each with its own accessibility description.
 */
package app.details

data class DisplayedDetail(
    var name: String,
    var value: String,
    var nameContentDescription: String,
    var valueContentDescription: String
)
