/*
 * Two buttons each record the answer through the view model and then navigate. The configurator
 * runs in onCreateView, so viewModel and router are set before onViewCreated attaches the
 * listeners.
 */
package asp.lockmail.scenes.common.rootstatement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.dormerix.DormeRixNavigator
import app.dormerix.DormeRixViewModel
import asp.lockmail.databinding.FragmentDormeRixBinding

/**
 * Root statement shown again from the login flow on a rooted device. Accepting records the answer
 * and goes on to the passcode; declining records it and shows the root-declined screen.
 */
class RootStatementFragment : Fragment() {

    private lateinit var binding: FragmentDormeRixBinding
    /**
     * Filled in by RootStatementConfigurator; lateinit, so reading these before onCreateView
     * throws.
     */
    lateinit var viewModel: DormeRixViewModel
    lateinit var router: DormeRixNavigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDormeRixBinding.inflate(inflater, container, false)
        RootStatementConfigurator.configureFragment(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.acceptButton.setOnClickListener {
            // The view model call comes before the navigator in both handlers; swapping them would
            // navigate before the answer is handed over.
            viewModel.accept()
            router.navigateToPasscode()
        }
        binding.declineButton.setOnClickListener {
            viewModel.decline()
            router.navigateToRootDeclined()
        }
    }
}
