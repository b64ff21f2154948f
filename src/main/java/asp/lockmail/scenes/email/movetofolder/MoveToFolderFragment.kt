/*
 * onCreate runs the configurator, which sets viewModel. onViewCreated then binds the folder list,
 * observes folders and the one-time moved result, and asks for the folders. A tap on a row calls
 * viewModel.moveTo. The outcome returns through moved, and onMoved either shows a failure snackbar
 * or leaves the screen.
 */
package asp.lockmail.scenes.email.movetofolder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import asp.lockmail.R
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.databinding.FragmentMoveToFolderBinding
import asp.lockmail.databinding.ListItemMoveToFolderBinding
import asp.lockmail.extensions.showSnackbar
import ui.util.getDisplayName

/**
 * Lists the folders the mails can be moved to (opened by the list's move swipe and "Move to
 * folder", and by the mail screen); a tap moves them there and goes back to the mail list.
 */
class MoveToFolderFragment : Fragment() {

    lateinit var viewModel: MoveToFolderViewModel
    private lateinit var binding: FragmentMoveToFolderBinding
    /**
     * An inner class, so its click handler can reach the fragment's viewModel.
     */
    private val adapter = FolderAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MoveToFolderConfigurator.configureFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMoveToFolderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // Each emission replaces the whole list and redraws every row.
        viewModel.folders.observe(viewLifecycleOwner) { adapter.folders = it; adapter.notifyDataSetChanged() }
        viewModel.moved.observeOnce(viewLifecycleOwner) { onMoved(it) }
        // Runs on every view creation, so coming back to this view loads the folders again.
        viewModel.loadFolders()
    }

    private fun onMoved(moved: Boolean) {
        // On failure the screen stays open so another folder can be picked.
        if (!moved) return showSnackbar(getString(R.string.move_to_folder_failed))
        val navController = findNavController()
        // Pops back to ListEmails and keeps it on the stack. When ListEmails is not on the back
        // stack, popBackStack returns false and navigateUp goes one step up instead.
        if (!navController.popBackStack(R.id.ListEmails, false)) navController.navigateUp()
    }

    inner class FolderAdapter : RecyclerView.Adapter<FolderAdapter.Holder>() {
        var folders: List<Folder> = emptyList()

        inner class Holder(val binding: ListItemMoveToFolderBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ListItemMoveToFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = folders.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val folder = folders[position]
            // Rows are flat: the layout's expand icon is hidden and every row gets the same folder
            // icon.
            holder.binding.expandIcon.visibility = View.GONE
            holder.binding.folderIcon.setImageResource(R.drawable.ic_baseline_folder_24)
            holder.binding.nameText.text = folder.getDisplayName()
            // The listener is set again on every bind and captures the folder at this position, so
            // a recycled row moves to its current folder.
            holder.binding.root.setOnClickListener { viewModel.moveTo(folder) }
        }
    }
}
