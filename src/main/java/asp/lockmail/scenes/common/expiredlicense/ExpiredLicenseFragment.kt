/*
 * Shows the expired-license screen, whose only action is a back button that asks the router to go
 * to the passcode screen. onCreateView inflates the view binding, runs ExpiredLicenseSetup.setUp
 * on the fragment, then styles the screen from the designType navigation argument before returning
 * the root view. Styling sets the colors and background for Dark or Light and tints the button's
 * background with a multiply filter; any other design type keeps the layout's own styling.
 */
package asp.lockmail.scenes.common.expiredlicense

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

import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.scenes.common.DesignType

import asp.lockmail.databinding.FragmentExpiredLicenseBinding

import app.expiredlicense.nav.ExpiredLicenseFragmentArgs
import app.expiredlicense.nav.ExpiredLicenseNavigator
import app.expiredlicense.nav.ExpiredLicenseSetup
import app.expiredlicense.nav.ExpiredLicenseViewModel

class ExpiredLicenseFragment : ObserverFragment() {
    lateinit var viewModel: ExpiredLicenseViewModel

    /**
     * Declared lateinit and never assigned in this class, so it must be set before the back button
     * is first tapped, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var router: ExpiredLicenseNavigator

    private lateinit var binding: FragmentExpiredLicenseBinding

    private val args: ExpiredLicenseFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated first because applyTheme writes to the binding's views; attachToRoot is false
        // because the fragment manager adds the returned root itself.
        binding = FragmentExpiredLicenseBinding.inflate(inflater, container, false)

        ExpiredLicenseSetup.setUp(this)
        applyTheme()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener {
            router.navigateToPasscode()
        }
    }

    override fun setupObservers() {
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) {

    }

    private fun applyTheme() {
        when (args.designType) {
            DesignType.Dark -> {
                // With no attached context the method returns early and the screen keeps its
                // layout defaults.
                val ctx = this.context ?: return

                val primaryButtonColor = ctx.getColor(R.color.EnrollmentPrimaryButtonColor)
                val contentViewIconColor = ctx.getColor(R.color.EnrollmentTextColor)
                val primaryButtonTextColor = ctx.getColor(R.color.EnrollmentPrimaryButtonTextColor)

                val backgroundColor = ctx.getDrawable(R.drawable.background_enrollment)

                binding.root.background = backgroundColor

                binding.backButton.setTextColor(primaryButtonTextColor)
                binding.contentView.setTint(contentViewIconColor)

                // MULTIPLY scales each channel of the button's background by the tint, e.g. a
                // channel of 255 with a tint of 128 becomes 255*128/255 = 128, so a white
                // background takes exactly the tint color; API 29 and above use
                // BlendModeColorFilter, older releases use the PorterDuff form of the same mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    binding.backButton.background.colorFilter =
                        BlendModeColorFilter(primaryButtonColor, BlendMode.MULTIPLY)
                } else {
                    binding.backButton.background.setColorFilter(
                        primaryButtonColor,
                        PorterDuff.Mode.MULTIPLY,
                    )
                }
            }
            DesignType.Light -> {
                val ctx = this.context ?: return

                val primaryButtonColor = ctx.getColor(R.color.PositiveButtonColor)
                val contentViewIconColor = ctx.getColor(R.color.PrimaryTextColor)
                // The button text reuses the page background color, so the label on the tinted
                // button matches the screen behind it.
                val primaryButtonTextColor = ctx.getColor(R.color.BackgroundColor)

                val backgroundColor = ctx.getColor(R.color.BackgroundColor)

                binding.root.background = ColorDrawable(backgroundColor)

                binding.backButton.setTextColor(primaryButtonTextColor)
                binding.contentView.setTint(contentViewIconColor)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    binding.backButton.background.colorFilter =
                        BlendModeColorFilter(primaryButtonColor, BlendMode.MULTIPLY)
                } else {
                    binding.backButton.background.setColorFilter(
                        primaryButtonColor,
                        PorterDuff.Mode.MULTIPLY,
                    )
                }
            }
            else -> {}
        }
    }
}
