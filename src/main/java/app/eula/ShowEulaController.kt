/*
 * Lets the EULA fragment open a URI in an outside viewer and pop its back stack. The fragment is
 * held weakly, so each call does nothing once it is gone.
 */
package app.eula

import android.content.Intent
import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import asp.lockmail.scenes.common.showeula.ShowEulaFragment
import java.lang.ref.WeakReference

class ShowEulaController {
    /**
     * Must be assigned before any method or findNavController is used, or lateinit access throws.
     */
    lateinit var fragment: WeakReference<ShowEulaFragment>

    fun openUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)

        fragment.get()?.activity?.startActivity(intent)
    }

    val findNavController: NavController?
        get() = fragment.get()?.findNavController()

    fun goBack() {
        findNavController?.popBackStack()
    }
}
