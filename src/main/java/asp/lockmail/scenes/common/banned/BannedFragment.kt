/*
 * Shows the banned message in the colour set the navigation argument picks, and routes the back
 * button through the view model and navigator. onCreateView inflates the binding, has
 * BannedConfigurator fill viewModel and router, then themes the views. The configurator must run
 * first because the click listener set in onViewCreated uses both.
 */
package asp.lockmail.scenes.common.banned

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
import app.banned.BannedFragmentArgs
import app.banned.BannedFragmentNavigator
import app.banned.BannedViewModel
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.FragmentBannedBinding
import asp.lockmail.scenes.common.DesignType

/**
 * Gate screen for a banned customer, in the login flow and during enrollment. Its back button
 * leaves an activated account in place and goes on to the passcode; an enrollment in progress is
 * cleared and the app returns to the entry screen.
 */
class BannedFragment : ObserverFragment() {

    /**
     * Set by BannedConfigurator in onCreateView; reading it before that makes lateinit throw.
     */
    lateinit var viewModel: BannedViewModel
    lateinit var router: BannedFragmentNavigator

    private lateinit var binding: FragmentBannedBinding
    private val args: BannedFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBannedBinding.inflate(inflater, container, false)
        BannedConfigurator.configureFragment(this)
        applyTheme()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enrollment is cleared only when the view model's isEnabled is false; navigation
        // follows in both cases, after any clearing.
        binding.buttonBannedBack.setOnClickListener {
            if (!viewModel.isEnabled) {
                viewModel.clear()
            }
            router.navigateFromBanned()
        }
    }

    /**
     * There is no live data to watch: the screen acts only on the button.
     */
    override fun setupObservers() = Unit

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit

    /**
     * Runs once per view creation, before the view is returned, so the colours are set before the
     * view is shown.
     */
    private fun applyTheme() {
        // Without a context no colours can be resolved; the layout's own styling remains.
        val ctx = this.context ?: return
        val buttonColor: Int
        val textColor: Int
        val buttonTextColor: Int
        when (args.designType) {
            DesignType.Dark -> {
                binding.root.background = ctx.getDrawable(R.drawable.background_enrollment)
                buttonColor = ctx.getColor(R.color.EnrollmentPrimaryButtonColor)
                textColor = ctx.getColor(R.color.EnrollmentTextColor)
                buttonTextColor = ctx.getColor(R.color.EnrollmentPrimaryButtonTextColor)
            }
            DesignType.Light -> {
                binding.root.background = ColorDrawable(ctx.getColor(R.color.BackgroundColor))
                buttonColor = ctx.getColor(R.color.PositiveButtonColor)
                textColor = ctx.getColor(R.color.PrimaryTextColor)
                // In Light the button text takes the screen background colour, so the label
                // matches the screen behind the button.
                buttonTextColor = ctx.getColor(R.color.BackgroundColor)
            }
        }

        binding.textViewBannedTitle.setTextColor(textColor)
        binding.textViewBannedDescription.setTextColor(textColor)
        // The icon is tinted with the text colour so it matches the title and description.
        binding.imageViewBannedIcon.setColorFilter(textColor)
        binding.buttonBannedBack.setTextColor(buttonTextColor)
        // BlendModeColorFilter exists from API 29; older devices get the PorterDuff multiply
        // filter instead. Multiply darkens the button's drawable by the colour rather than
        // replacing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.buttonBannedBack.background.colorFilter = BlendModeColorFilter(buttonColor, BlendMode.MULTIPLY)
        } else {
            binding.buttonBannedBack.background.setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY)
        }
    }
}
