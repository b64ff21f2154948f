package asp.lockmail.scenes.settings.mydetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.details.DisplayedDetailAdapter
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.databinding.MyDetailsFragmentBinding
import asp.lockmail.extensions.setActionBarTitle

/**
 * The user's own details, read from the stored sender and keys.
 */
class MyDetailsFragment : ObserverFragment() {

    lateinit var viewModel: MyDetailsViewModel

    private lateinit var binding: MyDetailsFragmentBinding
    private val adapter = DisplayedDetailAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MyDetailsFragmentBinding.inflate(inflater, container, false)
        MyDetailsConfigurator.configureFragment(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarTitle(getString(R.string.preferences_my_details_item_text))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        viewModel.fetchDetails()
    }

    override fun setupObservers() {
        viewModel.details.observeOnce(viewLifecycleOwner) { details ->
            adapter.details = details.toMutableList()
            adapter.notifyDataSetChanged()
        }
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) = Unit
}
