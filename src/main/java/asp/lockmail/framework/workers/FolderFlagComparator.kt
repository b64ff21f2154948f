/*
 * Orders folders ascending by the raw value of their flags; equal raw values compare as equal.
 */
package asp.lockmail.framework.workers

import asp.lockmail.core.domain.models.Folder
import kotlin.comparisons.compareValues

class FolderFlagComparator : Comparator<Folder> {
    override fun compare(a: Folder, b: Folder): Int {
        return compareValues(a.flags.rawValue, b.flags.rawValue)
    }
}
