/*
 * Groups Android runtime permission strings into a fixed set of sealed singletons, so callers can
 * request a group's permissions together or look up a group from one permission string. The
 * storage group's contents are picked once from the running SDK level.
 */
package app.core

import android.Manifest
import android.os.Build
import androidx.annotation.RequiresApi

sealed class PermissionGroup(private vararg val permissions: String)
{
    companion object
    {
        fun forPermission(
            permission: String,
        ): PermissionGroup
        {
            // Both storage strings map to the same group whatever the SDK level, so a result for
            // either permission resolves to StoragePermission. Any other string throws.
            return when(permission)
            {
                Manifest.permission.POST_NOTIFICATIONS ->
                {
                    PostNotificationsPermission
                }

                Manifest.permission.RECORD_AUDIO ->
                {
                    RecordAudioPermission
                }

                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES ->
                {
                    StoragePermission
                }

                else ->
                {
                    throw IllegalArgumentException("Unknown permission: $permission")
                }
            }
        }

        // On API 33 (TIRAMISU) and above only READ_MEDIA_IMAGES is requested; below it,
        // READ_EXTERNAL_STORAGE.
        val storagePermissions: List<String> =
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                listOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                )
            }
            else
            {
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
            }
    }

    fun getPermissions(): Array<String>
    {
        // Spreading into arrayOf builds a new array, so callers cannot change the group's stored
        // permissions.
        return arrayOf(*permissions)
    }

    data object StoragePermission: PermissionGroup(
        *storagePermissions.toTypedArray(),
    )

    /**
     * Marked for API 33 and up, where POST_NOTIFICATIONS exists as a runtime permission.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    data object PostNotificationsPermission: PermissionGroup(
        Manifest.permission.POST_NOTIFICATIONS,
    )

    data object RecordAudioPermission: PermissionGroup(
        Manifest.permission.RECORD_AUDIO,
    )
}
