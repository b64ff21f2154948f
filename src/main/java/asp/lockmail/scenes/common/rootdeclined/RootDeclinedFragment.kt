/*
 * A plain fragment with no view model or router: it inflates its binding and sends the back button
 * to returnToEntry.
 */
package asp.lockmail.scenes.common.rootdeclined

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import asp.lockmail.databinding.FragmentRootDeclinedBinding
import asp.lockmail.extensions.returnToEntry

/**
 * End of the flow after the root statement was declined (at login or enrollment); its back button
 * returns to the entry screen.
 */
class RootDeclinedFragment : Fragment() {

    /**
     * Set in onCreateView and read in onViewCreated, which the fragment lifecycle calls
     * afterwards.
     */
    private lateinit var binding: FragmentRootDeclinedBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRootDeclinedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap calls returnToEntry directly; nothing is recorded first.
        binding.buttonRootDeclinedBack.setOnClickListener { returnToEntry() }
    }
}
