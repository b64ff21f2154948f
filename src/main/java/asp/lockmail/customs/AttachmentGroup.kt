/*
 * Shows a list of attachments as child AttachmentView items and relays their clicks to one group
 * listener. Assigning attachments rebuilds every child and then hides the group if it ends up
 * empty. Each child reports back through this view's AttachmentViewListener methods. Those methods
 * turn the child into its position among the children and pass that position to listener.
 */
package asp.lockmail.customs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.view.children

import app.listeners.AttachmentGroupListener
import app.listeners.AttachmentViewListener

import asp.lockmail.databinding.ViewAttachmentGroupBinding
import asp.lockmail.models.DisplayedAttachment

/**
 * Custom view showing a group of attachments
 */
class AttachmentGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), AttachmentViewListener {
    /**
     * The initializer does not run the setter, so construction never calls updateViews before
     * binding exists.
     */
    var attachments: MutableList<DisplayedAttachment>? = mutableListOf()
        set(value) {
            field = value
            updateViews()
        }
    private val binding = ViewAttachmentGroupBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: AttachmentGroupListener? = null

    init {
        updateVisibility()
    }

    override fun onAttachmentPressed(attachment: AttachmentView) {
        // This is the position among the chip group's children, or -1 if the view is not one of
        // them.
        val index = binding.chipGroupAttachment.children.indexOf(attachment)
        listener?.onGroupOpened(this, index)
    }

    override fun onAttachmentRemoved(attachment: AttachmentView) {
        val index = binding.chipGroupAttachment.children.indexOf(attachment)
        listener?.onGroupClosed(this, index)
    }

    /**
     * Ids are built from the group's contentDescription: "files" at position 2 gives
     * "files.2.fileName". A null or empty description leaves the child's descriptions unchanged.
     */
    private fun setItemContentDescriptions(attachmentView: AttachmentView, position: Int) {
        contentDescription?.let {
            if (it.isNotEmpty()) {
                attachmentView.viewContentDescription = "$it.$position.item"
                attachmentView.filenameContentDescription = "$it.$position.fileName"
                attachmentView.fileSizeContentDescription = "$it.$position.fileSize"
                attachmentView.removeContentDescription = "$it.$position.removeButton"
            }
        }
    }

    private fun updateViews() {
        // Old children are dropped first, so each assignment replaces the list rather than
        // appending to it.
        binding.chipGroupAttachment.removeAllViews()
        attachments?.let { list ->
            list.forEach { attachment ->
                AttachmentView(context).apply {
                    filename = attachment.name
                    fileSize = attachment.size
                    hasButton = attachment.hasButton
                    hasClickableLayout = attachment.isClickable
                    isFileSizeVisible = attachment.isFileSizeVisible
                    setItemContentDescriptions(this, list.indexOf(attachment))
                    listener = this@AttachmentGroup
                }.also { binding.chipGroupAttachment.addView(it) }
            }
            updateVisibility()
        }
    }

    /**
     * The view is GONE when there are no children, so an empty group takes no space.
     */
    private fun updateVisibility() {
        if (binding.chipGroupAttachment.childCount > 0)
            visibility = View.VISIBLE
        else visibility = View.GONE
    }
}
