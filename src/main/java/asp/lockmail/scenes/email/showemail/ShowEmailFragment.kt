/*
 * Shows one email: a header with sender, To, Cc, subject and date, an HTML body in a WebView, a
 * row of attachments and an app bar with reply, forward, delete, move and reset actions.
 * onViewCreated starts the load through viewModel.fetchEmail. setupObservers connects each
 * LiveData of the view model to a render method that writes into the view binding. Taps on the
 * header rows go back to the view model, which answers through those same observers, so the
 * Boolean fields hold the last state it sent. Menu actions go to router, links in the body open
 * outside the app, and long-pressed images go as base64 to the attachment picker view model.
 */
package asp.lockmail.scenes.email.showemail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import app.listeners.AttachmentGroupListener
import app.ui.email.DateLabel
import app.ui.email.DisplayOpenableAttachment
import app.ui.email.DisplayedEmailBody
import app.ui.email.DisplayedEmailHeader
import app.ui.email.EmailActionsHandler
import app.ui.email.ExpandableText
import app.ui.email.MoveToVisibility
import app.ui.email.ShortenableText
import ui.util.isAboutBlank
import ui.util.loadHtml

import ralvetro.ui.elements.progress.ProgressUtils

import asp.lockmail.R
import asp.lockmail.commons.LiveDataObservers
import asp.lockmail.customs.AttachmentGroup
import asp.lockmail.databinding.FragmentShowEmailBinding
import asp.lockmail.extensions.setActionBarDescription
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.extensions.showAlert
import asp.lockmail.extensions.showConfirm
import asp.lockmail.models.Confirm
import asp.lockmail.scenes.common.filepicker.AttachmentPickerFragment

class ShowEmailFragment : AttachmentPickerFragment(), AttachmentGroupListener {
    interface OnShowEmailFragmentListener

    companion object {}

    lateinit var viewModel: ShowEmailViewModel
    private lateinit var binding: FragmentShowEmailBinding
    internal lateinit var router: EmailActionsHandler
    lateinit var listener: OnShowEmailFragmentListener
    /**
     * Menu flags read by onCreateOptionsMenu and set by applyMenuState. Both start false, so the
     * Move To and Reset items stay hidden until the view model sends a MoveToVisibility.
     */
    private var canMoveTo: Boolean = false
    private var canReset: Boolean = false

    // Whether the To and Cc labels are currently shown extended
    private var hasSenderVerified: Boolean = false
    /**
     * True when the Cc label arrived as ShortenableText.Extended. hasSenderVerified does the same
     * for the To label as ExpandableText.Extended. The click listeners read both to decide between
     * expanding and collapsing.
     */
    private var hasAttachmentWarning: Boolean = false

    // MARK: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShowEmailBinding.inflate(inflater, container, false)

        // Runs before onViewCreated, which uses viewModel and router through showProgress and the
        // click listeners. Those lateinit fields must be assigned by then, or reading them throws
        // UninitializedPropertyAccessException.
        ShowEmailConfigurator.configureFragment(this)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBarTitle("")
        setHasOptionsMenu(true)

        binding.attachmentGroup.listener = this

        setupWebView()

        // Shows the spinner and starts the fetch. The spinner is hidden again only in
        // showEmailBody, so a load that never sends a body leaves it visible.
        showProgress()

        // The date row's state is read from the visibility of the extended date layout, not from a
        // field. A tap hides the long date if it is showing and asks for it otherwise.
        binding.senderLayout.setOnClickListener {
            if (binding.textViewShowEmailExtendedDateLayout.visibility == View.VISIBLE) {
                viewModel.hideDate()
            } else {
                viewModel.showLongDate()
            }
        }

        // Toggles the To label. Extended Cc is also collapsed, so a tap on one row never leaves
        // the other one expanded. The Cc listener below does the reverse.
        binding.receiverLayout.setOnClickListener {
            if (hasSenderVerified) {
                viewModel.collapseReceivers()
            } else {
                viewModel.expandReceivers()
            }

            if (hasAttachmentWarning) {
                viewModel.collapseCc()
            }
        }

        binding.ccContainer.setOnClickListener {
            if (hasAttachmentWarning) {
                viewModel.collapseCc()
            } else {
                viewModel.expandCc()
            }
            if (hasSenderVerified) {
                viewModel.collapseReceivers()
            }
        }
    }


    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)

        // retrieve image
        val hitTestResult: WebView.HitTestResult = binding.webViewShowEmailContent.hitTestResult
        // Only image hits are handled. Links and text hits fall through with no side effect.
        if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            // Removes the PNG data-URL prefix so that only the base64 payload is posted. For an
            // extra without that prefix, replace leaves it unchanged and the whole string is
            // posted. A null extra posts nothing.
            hitTestResult.extra?.replace("data:image/png;base64,", "")?.let { encodedImage ->
                attachmentPickerViewModel.postBase64Image(encodedImage)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.show_email_app_bar_menu, menu)

        // Items are removed after every inflate, so this has to run again whenever the flags
        // change. applyMenuState does that through invalidateOptionsMenu.
        if (!canMoveTo) {
            menu.removeItem(R.id.action_showEmail_moveTo)
        }

        if (!canReset) {
            menu.removeItem(R.id.action_showEmail_reset)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the tap while progress blocks interaction, so no router call or
        // dialog starts during a load.
        if (ProgressUtils.isInteractionBlocked(this)) {
            return true
        }

        when (item.itemId) {
            R.id.action_showEmail_forward -> {
                router.forwardEmail()
                return true
            }

            R.id.action_showEmail_reply -> {
                router.replyEmail()
                return true
            }

            R.id.action_showEmail_replyAll -> {
                router.replyAllEmail()
                return true
            }

            R.id.action_showEmail_delete -> {
                val title = getString(R.string.global_alert_deleting_email_title_text)
                val description = getString(R.string.global_alert_deleting_email_description_text)

                val positive = getString(R.string.global_uicontrol_yes_button_text)
                val negative = getString(R.string.global_uicontrol_no_button_text)

                // The email is deleted only from the positive button. The negative action is null,
                // so No just closes the dialog.
                showConfirm(
                        Confirm(
                                title,
                                description,
                                positive,
                                negative,
                                { deleteEmail() },
                                null
                        )
                )

                return true
            }

            // Reset and Move To both go through router.processEmailUids. Which item was tapped is
            // not passed along.
            R.id.action_showEmail_reset -> {
                router.processEmailUids()
                return true
            }

            R.id.action_showEmail_moveTo -> {
                router.processEmailUids()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Turns a host activity that lacks the interface into an exception that names the
            // activity.
            listener = activity as OnShowEmailFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${requireActivity()} must implement ShowEmailFragmentListener")
        }
    }

    override fun onResume() {
        super.onResume()

        // The view model cache is cleared and the Move To state is asked for again on each resume.
        // That state returns through applyMenuState and rebuilds the menu.
        viewModel.clearCache()
        viewModel.showMoveToVisibility()

        val contentDescription: String = getString(R.string.content_description_show_email_home_button)
        setActionBarDescription(contentDescription)
    }

    override fun onDestroy() {
        super.onDestroy()

        viewModel.clearCache()
    }


    // MARK: Private
    private fun deleteEmail() {
        viewModel.deleteEmail()
    }

    private fun setupWebView() {
        val webViewClient = LinkWebViewClient()
        binding.webViewShowEmailContent.webViewClient = webViewClient

        // Registration lets a long press on the WebView reach onCreateContextMenu, where image
        // hits are handled.
        registerForContextMenu(binding.webViewShowEmailContent)
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
        viewModel.fetchEmail()
    }

    private fun openAttachment(position: Int) {
        viewModel.onAttachmentClick(position)
    }


    // MARK: File
    override fun onGroupOpened(attachmentGroup: AttachmentGroup, position: Int) {
        openAttachment(position)
    }

    override fun onGroupClosed(attachmentGroup: AttachmentGroup, position: Int) {
        // do nothing
    }

    /**
     * Keeps navigation out of the email WebView. Each request other than about:blank is cancelled
     * by returning true and offered to other apps as ACTION_VIEW. about:blank returns false, so
     * the WebView loads it itself, which loadHtml may need.
     */
    class LinkWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request == null) return false
            if (request.isAboutBlank()) return false

            val intentView = Intent(Intent.ACTION_VIEW, request.url)
            try {
                // With a null view or context nothing is launched, but the load is still
                // cancelled.
                view?.context?.let { context -> context.startActivity(intentView) }
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link; the load stays cancelled.
            }

            return true
        }
    }

    // MARK: Bind
    override fun setupObservers() {
        // Each stream has its own render method. The To and Cc labels arrive through
        // expandableText and shortenableText, and showVerificationStatus and showSecurityStatus
        // write them into receiverValue and ccValue.
        viewModel.emailHeader.observeOnce(viewLifecycleOwner, { showEmailHeader(it) })
        viewModel.emailBody.observeOnce(viewLifecycleOwner, { showEmailBody(it) })
        viewModel.closeScreen.observeOnce(viewLifecycleOwner, { navigateBackIfNeeded(it) })
        viewModel.moveToVisibility.observeOnce(viewLifecycleOwner, { applyMenuState(it) })

        viewModel.alerts.observeOnce(viewLifecycleOwner, { showAlert(it) })
        viewModel.attachmentOpened.observeOnce(viewLifecycleOwner, { showAttachment(it) })
        viewModel.dateLabel.observeOnce(viewLifecycleOwner, { showEmailTime(it) })

        viewModel.expandableText.observeOnce(viewLifecycleOwner, { showVerificationStatus(it) })
        viewModel.shortenableText.observeOnce(viewLifecycleOwner, { showSecurityStatus(it) })
    }

    private fun navigateBackIfNeeded(needNavigateBack: Boolean) {
        if (needNavigateBack) {
            activity?.onBackPressed()
        }
    }

    private fun showEmailHeader(emailHeader: DisplayedEmailHeader) {
        binding.senderValue.text = emailHeader.from
        binding.receiverValue.text = emailHeader.toLabel.text
        binding.subjectText.text = emailHeader.subject
        binding.textViewShowEmailTime.text = emailHeader.date
        // Puts a tinted cert icon in place as soon as the header arrives. showEmailBody later
        // clears the tint and picks the icon from the verification result.
        binding.certImage.setImageResource(R.drawable.ic_email_cert_ok)
        binding.certImage.setColorFilter(
                ContextCompat.getColor(binding.certImage.context, R.color.ShowEmailCertCheckColor),
                PorterDuff.Mode.SRC_IN
        )

        // The Cc row is made visible only when there is Cc text. This method never hides it.
        if (emailHeader.ccLabel != null && emailHeader.ccLabel.text.isNotEmpty()) {
            binding.ccContainer.visibility = View.VISIBLE
            binding.ccValue.text = emailHeader.ccLabel.text
        }

        // Header rows that cannot extend ignore taps, so their listeners never ask the view model
        // to expand them.
        binding.receiverLayout.isClickable = emailHeader.canExtendTo
        binding.ccContainer.isClickable = emailHeader.canExtendCC

        hasSenderVerified = emailHeader.toLabel is ExpandableText.Extended
        hasAttachmentWarning = emailHeader.ccLabel is ShortenableText.Extended
    }

    private fun showEmailBody(emailBody: DisplayedEmailBody) {
        binding.progressBar.visibility = View.GONE

        // A null attachments list is passed on as null. Otherwise a mutable copy goes to the
        // attachment group.
        binding.attachmentGroup.attachments = emailBody.attachments?.toMutableList()

        binding.webViewShowEmailContent.loadHtml(emailBody.content)

        binding.certImage.clearColorFilter()
        // Only verified == 0 shows the ok icon. A null value and every other value, such as 1 or
        // -1, show the not-ok icon.
        if (emailBody.verified == null || emailBody.verified != 0) {
            binding.certImage.setImageResource(R.drawable.ic_email_icon_cert_not_ok)
        } else {
            binding.certImage.setImageResource(R.drawable.ic_email_cert_ok)
        }
    }

    private fun showVerificationStatus(verificationText: ExpandableText) {
        hasSenderVerified = verificationText is ExpandableText.Extended
        binding.receiverValue.text = verificationText.text
    }

    private fun showEmailTime(time: DateLabel) {
        // The short time text is visible only for DateLabel.NoDate. The extended layout is visible
        // only for LongDate. Any other DateLabel hides both, and that is the state the sender tap
        // reads as "date hidden".
        binding.textViewShowEmailTime.visibility = if (time is DateLabel.NoDate) View.VISIBLE else View.GONE

        val isExpandable = (time is DateLabel.LongDate)
        binding.textViewShowEmailExtendedDateLayout.visibility = if (isExpandable) View.VISIBLE else View.GONE

        if (isExpandable) {
            // The cast cannot fail, because isExpandable was derived from the same is-check.
            val longLabel = (time as DateLabel.LongDate).longDate
            binding.extendedDate.text = longLabel
        }
    }

    /**
     * Stores the flags, then invalidateOptionsMenu makes the activity call onCreateOptionsMenu
     * again, which adds or removes the two items. For example, moveToVisible true with
     * resetVisible false shows Move To and hides Reset.
     */
    private fun applyMenuState(state: MoveToVisibility) {
        canMoveTo = state.moveToVisible
        canReset = state.resetVisible

        activity?.invalidateOptionsMenu()
    }

    private fun showAttachment(attachment: DisplayOpenableAttachment) {
        // Without a context no dialog is shown and the attachment is not sent. The positive button
        // turns encryption off before sending. The negative button turns it back on and sends
        // nothing.
        if (attachment.confirmNeeded) {
            context?.let {
                val title = it.getString(R.string.alert_attachment_warning_title)
                val description = it.getString(R.string.alert_attachment_warning_description)

                val positive = it.getString(R.string.alert_attachment_warning_positive)
                val negative = it.getString(R.string.alert_attachment_warning_negative)

                showConfirm(
                        Confirm(
                                title,
                                description,
                                positive,
                                negative, {
                            viewModel.onEncryptionToggled(false)
                            attachment.attachment?.let { sendAttachment(it) }
                        }, {
                            viewModel.onEncryptionToggled(true)
                        }
                        )
                )
            }
        } else {
            // When no confirmation is needed, the attachment is sent right away, and a null
            // attachment is skipped without error.
            attachment.attachment?.let { sendAttachment(it) }
        }
    }

    private fun showSecurityStatus(status: ShortenableText) {
        hasAttachmentWarning = status is ShortenableText.Extended
        binding.ccValue.text = status.text
    }

    override fun bindObservers(databaseObservers: LiveDataObservers) {
        // do nothing
    }
}
