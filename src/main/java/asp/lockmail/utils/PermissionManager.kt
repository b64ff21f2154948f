package asp.lockmail.utils

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.PermissionGroup

/**
 * Checks and requests the runtime permissions of a [PermissionGroup] for a fragment. Create it
 * with [from] before the fragment is started: the request launcher is registered on creation.
 */
class PermissionManager private constructor(private val fragment: Fragment) {
    private var permissions: Array<String> = emptyArray()
    private var callback: ((Boolean) -> Unit)? = null

    private val launcher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        val granted = permissions.all { results[it] == true || isGranted(it) }
        callback?.invoke(granted)
        callback = null
    }

    companion object {
        fun from(fragment: Fragment): PermissionManager = PermissionManager(fragment)
    }

    /**
     * Selects the permissions that the next check or request is about.
     */
    fun forPermission(group: PermissionGroup): PermissionManager {
        permissions = group.getPermissions()
        return this
    }

    fun request(group: PermissionGroup): PermissionManager = forPermission(group)

    /**
     * Tells whether every selected permission is granted, without asking the user.
     */
    fun check(callback: (Boolean) -> Unit) {
        callback(permissions.all(::isGranted))
    }

    /**
     * Asks the user for the selected permissions and tells whether all of them are granted.
     */
    fun request(callback: (Boolean) -> Unit) {
        this.callback = callback
        launcher.launch(permissions)
    }

    /**
     * Tells true at once when every selected permission is granted, else asks the user first.
     */
    fun checkPermission(callback: (Boolean) -> Unit) {
        if (permissions.all(::isGranted)) callback(true) else request(callback)
    }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED
}
