/*
 * Paging request: which page, how many items, and whether results are filtered.
 */
package asp.lockmail.core.domain.models

data class EmailFetchQuery(
    var pageNumber: Int,

    var pageSize: Int,

    var filtered: Boolean,
)
