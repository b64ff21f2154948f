/*
 * Lists attachment sources with numeric ids; Gallery also names the storage read permission it
 * needs.
 */
package asp.lockmail.core.domain.models

import android.Manifest.permission.READ_EXTERNAL_STORAGE

enum class AttachmentSource(var id: Int, var requiredPermission: String = "") {
    Gallery(1000, READ_EXTERNAL_STORAGE),
    AttachmentExplorer(1001)
}
