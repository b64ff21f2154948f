/*
 * Shows the outbox list and turns swipe gestures into view-model calls. The view model is created
 * in onCreate with an interactor built on the injected OutboxWorker. The list, pull-to-refresh and
 * both swipe helpers are bound in onViewCreated. The view-model subscription is live only between
 * onResume and onPause. Emails flow from viewModel.outboxEmails() into the adapter and the empty
 * view, while status messages and failed resends come back as snackbars.
 */
package asp.lockmail.scenes.email.listoutboxemails

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.DeleteSwipeAction
import app.core.ResendSwipeAction
import app.sync.OutboxWorker
import asp.lockmail.R
import asp.lockmail.core.scenes.email.ListOutboxEmailsInteractor
import asp.lockmail.databinding.OutboxEmailsListBinding
import asp.lockmail.extensions.showSnackbar
import org.koin.android.ext.android.inject
import outbox.OutboxEmailAdapter

/**
 * The outbox: mails waiting to be sent. A swipe deletes a mail or sends it again; status messages
 * of the outbox show as snackbars while the screen is in front.
 */
class ListOutboxEmailsFragment : Fragment() {

    /**
     * Has no members; onAttach only checks that the host activity implements it.
     */
    interface OnListOutboxEmailsFragmentListener

    private lateinit var binding: OutboxEmailsListBinding
    /**
     * Set in onCreate, and its interactor is attached right after. Nothing may call into the view
     * model before onCreate has run.
     */
    lateinit var viewModel: ListOutboxEmailsViewModel
    lateinit var listener: OnListOutboxEmailsFragmentListener

    /**
     * Resolved through Koin on first access, which happens in onCreate when the interactor is
     * built.
     */
    private val outboxWorker: OutboxWorker by inject()
    /**
     * Created with the fragment, so it outlives any one view; onViewCreated attaches it to each
     * new RecyclerView.
     */
    private val adapter = OutboxEmailAdapter()
    /**
     * Shared by both swipe actions. While a row is held for swiping (isSelected true),
     * pull-to-refresh is disabled, so a pull cannot start; it is enabled again on release. It
     * reads binding, so it only works while a view exists.
     */
    private val onSwipeSelectedChanged = { isSelected: Boolean ->
        binding.swipeRefreshLayoutListOutboxEmails.isEnabled = !isSelected
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // When the activity does not implement the interface, the cast throws, and the
            // exception is rethrown with a message naming the activity.
            listener = activity as OnListOutboxEmailsFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${requireActivity()} must implement OnListOutboxEmailsFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ListOutboxEmailsViewModel::class.java)
        // ViewModelProvider hands back the same instance after a configuration change, so each
        // onCreate replaces its interactor with a new one on the same worker.
        viewModel.interactor = ListOutboxEmailsInteractor(outboxWorker)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OutboxEmailsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerViewListOutboxEmails.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewListOutboxEmails.adapter = adapter
        // The list is live, so a pull only ends the refresh indicator.
        binding.swipeRefreshLayoutListOutboxEmails.setOnRefreshListener {
            binding.swipeRefreshLayoutListOutboxEmails.isRefreshing = false
        }
        setupSwipeActions()

        // Observing with viewLifecycleOwner drops the observers when the view is destroyed, so a
        // recreated view does not get duplicate callbacks. An empty list shows the empty view;
        // otherwise it is hidden.
        viewModel.outboxEmails().observe(viewLifecycleOwner) { emails ->
            binding.emptyViewListOutboxEmails.visibility = if (emails.isEmpty()) View.VISIBLE else View.GONE
            adapter.submitList(emails)
        }
        viewModel.statusMessage.observe(viewLifecycleOwner) { message -> showSnackbar(message) }
        // Only the fact that an emission arrived is used; the failed ids are not shown, and each
        // emission gives one generic snackbar.
        viewModel.resendFailedIds.observe(viewLifecycleOwner) {
            showSnackbar(getString(R.string.global_snackbar_not_sended_email))
        }
    }

    private fun setupSwipeActions() {
        val deleteSwipeAction = object : DeleteSwipeAction(onSwipeSelectedChanged) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Deletes by the id of the email at the swiped position. No notify call is made
                // here, so the row is left to the next list emitted by outboxEmails().
                adapter.currentList?.get(viewHolder.adapterPosition)?.let { viewModel.deleteOutboxEmail(it.id) }
            }
        }
        ItemTouchHelper(deleteSwipeAction).attachToRecyclerView(binding.recyclerViewListOutboxEmails)

        val resendSwipeAction = object : ResendSwipeAction(onSwipeSelectedChanged) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                adapter.currentList?.get(position)?.let { viewModel.resendOutboxEmail(it.id) }
                // Rebinds the swiped row so it returns to its place instead of staying swiped off.
                // This runs even when no email was found at that position.
                adapter.notifyItemChanged(position)
            }
        }
        // Both helpers are attached to the same RecyclerView; which gesture each one claims is set
        // in DeleteSwipeAction and ResendSwipeAction.
        ItemTouchHelper(resendSwipeAction).attachToRecyclerView(binding.recyclerViewListOutboxEmails)
    }

    override fun onResume() {
        super.onResume()
        // Paired with unsubscribe in onPause, so the outbox is followed only while the screen is
        // in front.
        viewModel.subscribe()
    }

    override fun onPause() {
        super.onPause()
        viewModel.unsubscribe()
    }
}
