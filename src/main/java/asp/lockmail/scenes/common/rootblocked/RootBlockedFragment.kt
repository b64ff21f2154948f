/*
 * Draws the rooted-device notice in the colour set from the navigation argument and sends the back
 * button through the view model and navigator. onCreateView inflates the binding, lets
 * RootBlockedConfigurator set viewModel and router, then applies the theme. Both are therefore
 * ready when onViewCreated attaches the listener.
 */
package asp.lockmail.scenes.common.rootblocked

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.pelranex.nav.PelraNexFragmentArgs
import app.pelranex.nav.PelraNexNavigator
import app.pelranex.nav.PelraNexViewModel
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.PelraNexBinding
import asp.lockmail.scenes.common.DesignType

/**
 * Gate screen shown when the server reports the device as rooted, in the login flow and during
 * enrollment. Its back button leaves an activated account in place and goes on to the passcode;
 * an enrollment in progress is cleared and the app returns to the entry screen.
 */
class RootBlockedFragment : ObserverFragment() {

    /**
     * Assigned by RootBlockedConfigurator in onCreateView; lateinit, so any earlier access throws.
     */
    lateinit var viewModel: PelraNexViewModel
    lateinit var router: PelraNexNavigator

    private lateinit var binding: PelraNexBinding
    private val args: PelraNexFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PelraNexBinding.inflate(inflater, container, false)
        RootBlockedConfigurator.configureFragment(this)
        applyTheme()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener {
            // lock is called only when isBlocked returns false; navigation happens either way,
            // after it.
            if (!viewModel.isBlocked()) {
                viewModel.lock()
            }
            router.navigateFromDestination()
        }
    }

    /**
     * Nothing is observed; the button is the only input.
     */
    override fun setupObservers() = Unit

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    /**
     * Called before onCreateView returns the view, once per view creation.
     */
    private fun applyTheme() {
        // Without a context no colours can be resolved; the layout's own styling remains.
        val ctx = this.context ?: return
        val buttonColor: Int
        val buttonTextColor: Int
        when (args.designType) {
            DesignType.Dark -> {
                binding.root.background = ctx.getDrawable(R.drawable.background_enrollment)
                buttonColor = ctx.getColor(R.color.EnrollmentPrimaryButtonColor)
                buttonTextColor = ctx.getColor(R.color.EnrollmentPrimaryButtonTextColor)
                // The content view is tinted as a whole through setTint, where the banned screen
                // colours each text view separately.
                binding.contentView.setTint(ctx.getColor(R.color.EnrollmentTextColor))
            }
            DesignType.Light -> {
                binding.root.background = ColorDrawable(ctx.getColor(R.color.BackgroundColor))
                buttonColor = ctx.getColor(R.color.PositiveButtonColor)
                // In Light the button label uses the background colour, matching the screen behind
                // the button.
                buttonTextColor = ctx.getColor(R.color.BackgroundColor)
                binding.contentView.setTint(ctx.getColor(R.color.PrimaryTextColor))
            }
        }

        binding.backButton.setTextColor(buttonTextColor)
        // API 29 and up use BlendModeColorFilter, older releases the PorterDuff overload; both
        // multiply the button's background drawable by buttonColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.backButton.background.colorFilter = BlendModeColorFilter(buttonColor, BlendMode.MULTIPLY)
        } else {
            binding.backButton.background.setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY)
        }
    }
}
