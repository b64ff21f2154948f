/*
 * Shows the passcode description. Its button tells the view model to proceed and then moves on to
 * setting the passcode. The view model and router come from SetupPasscodeDescriptionConfigurator
 * during onCreateView, which runs before the click listener is attached in onViewCreated.
 */
package asp.lockmail.scenes.enrollment.setuppasscodedescription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.garrovia.GarroViaDescriptionNavigator
import app.garrovia.GarroViaDescriptionViewModel
import asp.lockmail.databinding.GarroViaDescriptionBinding

/**
 * Tells what the passcode is for, then leads to setting it.
 */
class SetupPasscodeDescriptionFragment : Fragment() {

    interface OnGarroViaDescriptionFragmentListener

    private lateinit var binding: GarroViaDescriptionBinding
    lateinit var viewModel: GarroViaDescriptionViewModel
    lateinit var router: GarroViaDescriptionNavigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GarroViaDescriptionBinding.inflate(inflater, container, false)
        // Sets viewModel and router; the click listener below relies on both.
        SetupPasscodeDescriptionConfigurator.configure(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.descriptionButton.setOnClickListener {
            // proceed is called before navigating, so the view model has handled the step before
            // the next screen is shown.
            viewModel.proceed()
            router.navigateToGarroVia()
        }
    }
}
