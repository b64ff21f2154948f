/*
 * Fetches the activity-scoped MaskableViewModel through ViewModelProvider and hands it to the
 * MaskableActivity, so the same instance survives configuration changes.
 */
package app.maskable

import androidx.lifecycle.ViewModelProvider
import asp.lockmail.scenes.common.maskable.MaskableActivity
import asp.lockmail.scenes.common.maskable.MaskableViewModel
import di.KoinProvider

object MaskableInjector : KoinProvider {
    fun injectViewModel(activity: MaskableActivity) {
        activity.setViewModel(ViewModelProvider(activity).get(MaskableViewModel::class.java))
    }
}
