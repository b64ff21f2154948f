package asp.lockmail.scenes.settings.group.listgroups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.groups.ui.DisplayedGroup
import app.groups.ui.GroupListAdapter
import app.groups.ui.ListGroupsNavigator
import app.listeners.GroupIdListener
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.core.domain.models.Group
import asp.lockmail.databinding.ListGroupsBinding
import asp.lockmail.extensions.setActionBarTitle
import ui.util.updateWithDiff

/**
 * Start of the settings graph: lists the groups; a tap opens a group, the add button creates one.
 */
class ListGroupsFragment : ObserverFragment(), GroupIdListener {

    lateinit var viewModel: ListGroupsViewModel
    lateinit var router: ListGroupsNavigator
    private lateinit var binding: ListGroupsBinding
    private val adapter = GroupListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ListGroupsConfigurator.configureFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListGroupsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.listener = this
        binding.addButton.setOnClickListener {
            router.navigateToCreateGroup(Group(null, "", mutableListOf()))
        }
    }

    override fun onResume() {
        super.onResume()
        setActionBarTitle(getString(R.string.preferences_groups_item_text))
        // Reloads on every resume, so a group created, edited or deleted in the details shows.
        viewModel.fetchGroups()
    }

    override fun setupObservers() {
        viewModel.groups.observeOnce(viewLifecycleOwner) { showGroups(it) }
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) {
    }

    private fun showGroups(groups: List<DisplayedGroup>) {
        adapter.updateWithDiff(groups)
        binding.emptyView.visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onGroupSelected(groupId: Int?) {
        if (viewModel.selectGroup(groupId)) {
            router.navigateToShowGroup()
        }
    }
}
