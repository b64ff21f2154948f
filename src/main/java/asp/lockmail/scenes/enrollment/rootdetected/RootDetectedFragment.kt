/*
 * Shows the root-detected screen with two buttons. The configurator fills viewModel and router
 * during onCreateView, and each click first runs a view model action, then navigates.
 */
package asp.lockmail.scenes.enrollment.rootdetected

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import asp.lockmail.databinding.FragmentRootDetectedBinding
import app.navigation.rootdetected.RootDetectedFragmentArgs
import app.navigation.rootdetected.RootDetectedNavigator
import app.navigation.rootdetected.RootDetectedViewModel

class RootDetectedFragment : Fragment() {

    private lateinit var binding: FragmentRootDetectedBinding
    /**
     * Read lazily from the fragment arguments on first use, which here is a continue click.
     */
    private val args by navArgs<RootDetectedFragmentArgs>()
    lateinit var viewModel: RootDetectedViewModel
    lateinit var router: RootDetectedNavigator

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentRootDetectedBinding.inflate(inflater, container, false)
        // Must run before onViewCreated sets the listeners, because both click handlers read the
        // lateinit viewModel and router.
        RootDetectedConfigurator.configure(this)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.positiveButton.setOnClickListener { onContinueClick(it) }
        binding.negativeButton.setOnClickListener { onSkipClick(it) }
    }

    private fun onContinueClick(view: View) {
        viewModel.runSecondaryAction()
        // Goes to whatever destination the caller passed as direction, not to a fixed screen.
        router.navigate(args.direction)
    }

    private fun onSkipClick(view: View) {
        viewModel.runPrimaryAction()
        router.navigateToRootDeclined()
    }

}
