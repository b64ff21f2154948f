/*
 * Subclasses provide the mask view, its style and the layouts. onCreate gets the view model
 * through MaskableInjector and feeds each network value into updateMask. updateMask shows or hides
 * the mask only when its state has to change.
 */
package asp.lockmail.scenes.common.maskable

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.maskable.MaskableInjector
import asp.lockmail.commons.BannerHandlerActivity
import asp.lockmail.core.common.models.MaskStyle
import asp.lockmail.customs.NoNetworkMask
import asp.lockmail.utils.SnackbarHelper

/**
 * An activity that covers its screen with the no-network mask while the device is offline and
 * removes it when the network is back.
 */
abstract class MaskableActivity : BannerHandlerActivity(), SnackbarHelper {
    /**
     * Stays null until setViewModel is called; if MaskableInjector does not set it, the observe
     * call is skipped and the mask never appears.
     */
    private var viewModel: MaskableViewModel? = null

    fun setViewModel(viewModel: MaskableViewModel) {
        this.viewModel = viewModel
    }

    abstract fun getMaskStyle(): MaskStyle

    abstract fun getMaskContainer(): NoNetworkMask

    abstract fun getRootLayout(): ConstraintLayout

    open fun getContentView(): View = getRootLayout()

    /**
     * The layout the mask is shown over; a screen that returns null is never masked.
     */
    open fun maskableLayout(): ConstraintLayout? = getRootLayout()

    override fun getView(): View = getContentView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MaskableInjector.injectViewModel(this)
        // Values arrive once the activity is started, after the subclass has set its content.
        viewModel?.hasNetwork?.observe(this) { hasNetwork -> updateMask(hasNetwork) }
    }

    private fun updateMask(hasNetwork: Boolean) {
        // A screen without a maskable layout is left as it is, even for offline values.
        maskableLayout() ?: return
        val mask = getMaskContainer()
        if (hasNetwork) {
            // The isEmpty checks keep repeated values from hiding or showing the mask twice; the
            // style is applied just before each show.
            if (!mask.isEmpty()) mask.hide()
        } else if (mask.isEmpty()) {
            mask.maskStyle = getMaskStyle()
            mask.show()
        }
    }
}
