package asp.lockmail.scenes.email.listemails

import android.content.Context
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ralvetro.ui.elements.progress.ProgressUtils
import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.commons.ObserverFragment
import asp.lockmail.core.domain.models.Folder
import asp.lockmail.core.domain.models.FolderFlag
import asp.lockmail.extensions.showConfirm
import asp.lockmail.extensions.showSnackbar
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.extensions.setActionBarDescription
import app.core.DeleteSwipeAction
import app.core.ItemAnimationDecoration
import app.core.MoveSwipeAction
import asp.lockmail.databinding.ListEmailsBinding
import app.listeners.ListStateListener
import ui.util.getDisplayName
import ui.util.setEnabledWithAlpha
import ui.util.scrollToTopIfNotEmpty
import app.mail.nav.FeatureGate
import app.emails.model.DisplayedEmail
import app.emails.model.EmailListAdapter
import app.emails.model.ListEmailsNavigator
import app.emails.model.SelectEmailResult
import app.mail.model.EmailToDelete

class ListEmailsFragment : ObserverFragment(), ListStateListener, FeatureGate {

    interface OnListEmailsFragmentListener {
        fun onInboxRequested()
        fun onRefreshRequested()
    }

    private lateinit var binding: ListEmailsBinding

    private var postponeInProgress = false
    private var filtered = false
    private var scrollToTop = false

    lateinit var viewModel: ListEmailsViewModel
    lateinit var router: ListEmailsNavigator
    private var actionMode: ActionMode? = null
    lateinit var listener: OnListEmailsFragmentListener
    lateinit var folder: Folder
    private var filterItem: MenuItem? = null
    private var deleteAllItem: MenuItem? = null

    private val adapter = EmailListAdapter()
    private val onSwipeSelectedChanged = { isSelected: Boolean ->
        binding.swipeRefreshLayout.isEnabled = !isSelected
    }

    private val listObserver = Observer<PagedList<DisplayedEmail>> { pagedList ->
        onListDisplayed(pagedList)
    }

    override fun onHasNewItemChanged(hasNewItem: Boolean) {
        if (hasNewItem) {
            listener.onRefreshRequested()
        }

        if (scrollToTop) {
            scrollToTop = false
            binding.recyclerViewListEmails.scrollToPosition(0)
        } else {
            val linearLayoutManager = binding.recyclerViewListEmails.layoutManager as? LinearLayoutManager
            if (linearLayoutManager?.findFirstVisibleItemPosition() == 0) {
                binding.recyclerViewListEmails.scrollToTopIfNotEmpty()
            } else {
                if (hasNewItem) {
                    viewModel.showInboxNotification(false)
                }
            }
        }
    }

    override fun setupObservers() {
        viewModel.confirmDialog.observeOnce(viewLifecycleOwner) { confirm ->
            showConfirm(confirm)
        }
        viewModel.composingState.observeOnce(viewLifecycleOwner) { isComposingState ->
            onComposingStateChanged(isComposingState)
        }
        viewModel.selectedEmailState.observeOnce(viewLifecycleOwner) { result ->
            handleActionResult(result)
        }
        viewModel.actionDone.observeOnce(viewLifecycleOwner) { needRefresh ->
            refreshIfNeeded(needRefresh)
        }
        viewModel.statusMessage.observeOnce(viewLifecycleOwner) { message ->
            showMessage(message)
        }
        viewModel.folderProtected.observeOnce(viewLifecycleOwner) { goToInbox ->
            onMailboxChanged(goToInbox)
        }
        viewModel.getPostponeInProgress().observe(viewLifecycleOwner) { inProgress ->
            setPostponeInProgress(inProgress)
        }
        viewModel.unreadFlag.observeOnce(viewLifecycleOwner) { filtered ->
            applyFilter(filtered)
        }
        viewModel.loading.observeOnce(viewLifecycleOwner) { isSyncInProgress ->
            setRefreshingState(isSyncInProgress)
        }
        viewModel.syncFinished.observeOnce(viewLifecycleOwner) {
            listener.onRefreshRequested()
        }
    }

    private fun onMailboxChanged(goToInbox: Boolean) {
        if (goToInbox) {
            listener.onInboxRequested()
        } else {
            reloadEmails()
            viewModel.syncEmails(true)
        }
    }

    private fun setupSwipeActions() {
        val reviewedDeletion = ItemAnimationDecoration(R.color.NegativeColorNormal)
        val reviewedMovement = ItemAnimationDecoration(R.color.PrimaryColorNormal)

        val deleteSwipeAction = object : DeleteSwipeAction(onSwipeSelectedChanged) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                binding.recyclerViewListEmails.addItemDecoration(reviewedDeletion)
                swapItemDecoration(reviewedDeletion)
                val itemPosition = viewHolder.adapterPosition
                notifyItemSwiped(itemPosition)
                binding.recyclerViewListEmails.removeItemDecoration(reviewedDeletion)
            }
        }
        val itemTouchHelper = ItemTouchHelper(deleteSwipeAction)
        itemTouchHelper.attachToRecyclerView(binding.recyclerViewListEmails)
        if (viewModel.folderFlags
                ?.contains(FolderFlag.folderFlagTrash) == true || folder.path.startsWith("INBOX")
        ) {
            val moveSwipeAction = object : MoveSwipeAction(onSwipeSelectedChanged) {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    binding.recyclerViewListEmails.addItemDecoration(reviewedMovement)
                    val itemPosition = viewHolder.adapterPosition
                    adapter.currentList?.get(itemPosition)?.let {
                        router.openEmail(it.id)
                    }
                    binding.recyclerViewListEmails.removeItemDecoration(reviewedMovement)
                }
            }
            val finishDecorationTouchHelper = ItemTouchHelper(moveSwipeAction)
            finishDecorationTouchHelper.attachToRecyclerView(binding.recyclerViewListEmails)
        }
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) {
        databaseObservers.addObserver(
            ListEmailsFragment::class.java.simpleName,
            viewModel.getPagedEmails(),
            listObserver
        )
    }

    private fun setupSwipeRefresh() {
        if (context == null) return
        val color = ContextCompat.getColor(requireContext(), R.color.PrimaryColorNormal)
        binding.swipeRefreshLayout.setColorSchemeColors(color)
        binding.swipeRefreshLayout.setOnRefreshListener { refreshEmails() }
    }

    private fun refreshEmails() {
        if (!adapter.selectionMode) {
            viewModel.syncEmails()
            return
        }
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onSizeChanged(selectedSize: Int) {
        if (actionMode == null) {
            actionMode = view?.startActionMode(SelectionCallback())
        }

        if (selectedSize > 0) {
            actionMode?.title = selectedSize.toString()
            actionMode?.invalidate()
            binding.fab.hide()
        } else {
            actionMode?.finish()
            binding.fab.show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = activity as OnListEmailsFragmentListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("${requireActivity()} must implement ListEmailsFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ListEmailsConfigurator.configureFragment(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.list_emails_app_bar_menu, menu)
        filterItem = menu.findItem(R.id.action_listEmails_filter)
        deleteAllItem = menu.findItem(R.id.action_listEmails_deleteAll)

        updateMenu()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListEmailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (ProgressUtils.isInteractionBlocked(this)) {
            return true
        }

        when (item.itemId) {
            R.id.action_listEmails_filter -> {
                viewModel.updateUnreadFlag()
            }

            R.id.action_listEmails_deleteAll -> {
                onDeleteAllClicked()
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        viewModel.unsubscribeFromChanges()
    }

    override fun onResume() {
        super.onResume()
        setActionBarTitle(folder.getDisplayName())
        viewModel.checkFolderProtection()
        viewModel.subscribeToChanges()
        updateMenu()

        val description =
            getString(R.string.content_description_list_emails_home_button)
        setActionBarDescription(description)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        adapter.listener = this
        val layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewListEmails.layoutManager = layoutManager
        binding.recyclerViewListEmails.adapter = adapter
        binding.fab.setOnClickListener {
            router.composeNewEmail()
        }
        setupSwipeRefresh()
        viewModel.updateComposingState()
    }

    private fun notifyItemSwiped(itemPosition: Int) {
        adapter.currentList?.get(itemPosition)?.let {
            viewModel.deleteEmails(
                listOf(EmailToDelete(itemPosition, it.id))
            )
        }
    }

    private fun reloadEmails() {
        observers?.resetObserver(ListEmailsFragment::class.java.simpleName, viewModel.getPagedEmails(), listObserver)
    }

    override fun onItemChanged(item: DisplayedEmail) {
        viewModel.selectEmail(item.id)
    }

    private fun onDeleteAllClicked() {
        viewModel.fetchDeleteAllEmailConfirm()
    }

    private fun swapItemDecoration(decoration: RecyclerView.ItemDecoration) {
        if (binding.recyclerViewListEmails.getItemDecorationAt(0) != decoration) {
            binding.recyclerViewListEmails.removeItemDecorationAt(1)
            binding.recyclerViewListEmails.addItemDecoration(decoration, 0)
        }
    }

    private fun onListDisplayed(displayed: PagedList<DisplayedEmail>) {
        updateEmptyView(!displayed.isEmpty())
        binding.recyclerViewListEmails.post {
            adapter.submitList(displayed)
            activity?.invalidateOptionsMenu()
        }
    }

    private fun updateEmptyView(hasItems: Boolean) {
        binding.emptyViewListEmails.description =
            if (!filtered) {
                getString(R.string.list_messages_empty_folder_description)
            } else {
                getString(R.string.list_messages_empty_filtered_folder_description)
            }
        binding.emptyViewListEmails.visibility = if (hasItems) View.GONE else View.VISIBLE
    }

    private fun setFiltered(value: Boolean) {
        filtered = value
        updateMenu()
    }

    private fun applyFilter(filtered: Boolean) {
        setFiltered(filtered)
        scrollToTop = true
        observers?.resetObserver(
            ListEmailsFragment::class.java.simpleName,
            viewModel.getPagedEmails(),
            listObserver
        )
    }

    private fun updateMenu() {
        val folderFlags = viewModel.folderFlags
        val canFilterEmails = folder.path.startsWith("INBOX")
        val isTrashFolder = folderFlags?.contains(FolderFlag.folderFlagTrash) == true
        val isListCheckable = (adapter.currentList?.count() ?: 0) > 0

        adapter.selectionEnabled = !isTrashFolder
        deleteAllItem?.isVisible = isTrashFolder
        deleteAllItem?.let { it.setEnabledWithAlpha(isListCheckable) }

        val iconRes = if (filtered) {
            R.drawable.ic_app_bar_filter_active
        } else {
            R.drawable.ic_app_bar_filter_inactive
        }
        filterItem?.icon = activity?.getDrawable(iconRes)

        filterItem?.isVisible = canFilterEmails

        setupSwipeActions()
    }

    private fun refreshIfNeeded(needRefresh: Boolean) {
        if (needRefresh) {
            observers?.resetObserver(
                ListEmailsFragment::class.java.simpleName,
                viewModel.getPagedEmails(),
                listObserver
            )
            listener.onRefreshRequested()
        }
    }

    private fun handleActionResult(result: SelectEmailResult) {
        if (result.success) {
            if (result.isDraft) {
                router.openDelayedOrPostponed()
            } else {
                router.showSelectedEmail()
            }
        }
    }

    override val isEnabled: Boolean
        get() = false
    override val isDisplayed: Boolean
        get() = false
    override val isSupported: Boolean
        get() = false

    private fun onComposingStateChanged(isComposing: Boolean) {
        if (isComposing) {
            router.openDelayedOrPostponed()
        }
    }

    private fun setPostponeInProgress(inProgress: Boolean) {
        postponeInProgress = inProgress
    }

    private fun showMessage(message: String) {
        showSnackbar(message)
    }

    private fun setRefreshingState(isRefreshing: Boolean) {
        binding.swipeRefreshLayout.isRefreshing = isRefreshing
    }

    inner class SelectionCallback : ActionMode.Callback {
        override fun onActionItemClicked(p0: ActionMode?, item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.action_listEmails_deleteSelected -> {
                    val displayedMails: List<DisplayedEmail> = adapter.currentList ?: emptyList()
                    val emailsToDelete =
                        adapter.selectedEmails
                            .map { EmailToDelete(displayedMails.indexOf(it), it.id) }
                    viewModel.deleteEmails(emailsToDelete)
                    actionMode?.finish()
                    return true
                }

                R.id.action_listEmails_moveToSelected -> {
                    if (adapter.selectedEmails.isNotEmpty()) {
                        val selectedEmails = adapter.selectedEmails.map {
                            it.id
                        }
                        router.openEmails(selectedEmails)
                        actionMode?.finish()
                    }
                    return true
                }

                R.id.action_listEmails_readAll -> {
                    val selectedEmails = adapter.selectedEmails.map {
                        it.id
                    }
                    viewModel.markEmailsRead(selectedEmails.toMutableList())
                    actionMode?.finish()
                    return true
                }

                R.id.action_listEmails_unreadAll -> {
                    val selectedEmails = adapter.selectedEmails.map {
                        it.id
                    }
                    viewModel.markEmailsUnread(selectedEmails.toMutableList())
                    actionMode?.finish()
                    return true
                }
            }
            return false
        }

        override fun onDestroyActionMode(p0: ActionMode?) {
            adapter.selectedEmails.clear()
            adapter.selectionMode = false
            adapter.notifyDataSetChanged()
            actionMode = null
        }

        override fun onPrepareActionMode(p0: ActionMode?, menu: Menu?): Boolean {
            menu?.findItem(R.id.action_listEmails_deleteSelected)?.let {
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                it.setEnabledWithAlpha(true)
            }


            val moveToItem = menu?.findItem(R.id.action_listEmails_moveToSelected)
            val isDrafts = viewModel.folderFlags
                ?.contains(FolderFlag.folderFlagDrafts) == true
            if (isDrafts || viewModel.folderFlags
                    ?.contains(FolderFlag.folderFlagSentMail) == true
            ) {
                moveToItem?.setVisible(false)
            } else {
                moveToItem?.setVisible(true)
                moveToItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }

            val unreadItem = menu?.findItem(R.id.action_listEmails_unreadAll)
            val readItem = menu?.findItem(R.id.action_listEmails_readAll)

            val isAllUnread =
                adapter.selectedEmails.none { emailItem -> emailItem.isRead }

            val isAllRead =
                adapter.selectedEmails.all { it.isRead }
            if (isAllRead) {
                readItem?.setVisible(false)
                unreadItem?.setVisible(true)
            } else {
                if (isAllUnread) {
                    readItem?.setVisible(true)
                    unreadItem?.setVisible(false)
                } else {
                    readItem?.setVisible(false)
                    unreadItem?.setVisible(true)
                }
            }

            return true
        }

        override fun onCreateActionMode(p0: ActionMode?, menu: Menu?): Boolean {
            p0?.menuInflater?.inflate(
                R.menu.list_emails_app_bar_multiselection_menu,
                menu
            )
            return true
        }
    }

    companion object {
    }

}
