/*
 * Shows email recipients as chips in a flexbox beside a text field, with an optional title above
 * them. emailAddresses mirrors the chips: setEmailAddresses works out the differences against a
 * new list, adds and removes chips, then updates the list. Each chip carries its mailbox as its
 * tag, and later lookups find chips by that tag. The extended flag switches between two states:
 * every chip shown with the text field, or only the first chip plus a "+N" summary chip. Focus and
 * touch handlers flip that flag, while typed text and removals are only reported through Listener.
 */
package asp.lockmail.customs

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.contacts.EmailChips
import addresses.excludeMailboxes
import ui.util.ViewUtils.focusAndShowKeyboard as showKeyboard
import asp.lockmail.R
import asp.lockmail.core.domain.models.EmailAddress
import asp.lockmail.core.domain.models.isAddressable
import asp.lockmail.databinding.EmailCompletionBinding
import com.google.android.material.chip.Chip
import res.ResourceIds

class EmailCompletionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Marks chips for addresses that failed validation. createChip never sets this tag, and the
     * backspace handler removes such chips from the layout directly instead of reporting them to
     * the listener.
     */
    val invalidAddressTag = "InvalidAddress"

    /**
     * The backspace handler reports the last element of this list as the removed address, pairing
     * it with the last chip in the flexbox.
     */
    val emailAddresses = mutableListOf<EmailAddress>()
    private val binding = EmailCompletionBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Number of chip rows that onMeasure allows before capping the height.
     */
    private val maxRows = 5
    /**
     * Set only when backspace selects the last chip. It lets setAllUnselectedIfNeeded skip
     * scanning the children when nothing is selected.
     */
    private var anySelected = false
    var listener: Listener? = null
    /**
     * Leaving edit mode drops focus from the text field and switches chips that show their close
     * icon back to their display name.
     */
    var editing = false
        set(value) {
            field = value
            if (value.not()) {
                binding.editTextEmailCompletionView.clearFocus()
                restoreDisplayNames()
            }
        }
    /**
     * While true, focus changes of the text field and taps on the flexbox drive extended. When
     * false, only editing and direct assignments change it.
     */
    var arrangeAfterFocusChanged = true
    /**
     * Collapsing hides the field as GONE when chips exist but as INVISIBLE when there are none, so
     * an empty view keeps the field's space. Both branches clear typed text and reset the text
     * color to the valid color.
     */
    var extended = false
        set(value) {
            field = value
            if (value) {
                showHiddenChips()
                binding.editTextEmailCompletionView.visibility = View.VISIBLE
                // requestFocus fires the focus listener, which assigns extended again while
                // arrangeAfterFocusChanged is true.
                binding.editTextEmailCompletionView.requestFocus()
            } else {
                collapseChips()
                binding.editTextEmailCompletionView.visibility =
                    if (hasEmailAddresses()) View.GONE
                    else View.INVISIBLE
                binding.editTextEmailCompletionView.clearFocus()
                setAllUnselectedIfNeeded()
            }
            binding.editTextEmailCompletionView.text = null
            updateTextColor(invalid = false)
        }
    var title: String? = null
        set(value) {
            field = value
            binding.textViewEmailCompletionView.text = value
            binding.textViewEmailCompletionView.visibility =
                if (title != null) View.VISIBLE
                else View.GONE
        }

    /**
     * Reports only the text field's focus, so a focused chip or other child does not count as this
     * view having focus.
     */
    override fun hasFocus(): Boolean {
        return binding.editTextEmailCompletionView.hasFocus()
    }

    init {
        readAttributes(attrs)
        // Each edit sends the whole current text as the search text. It also clears a chip
        // selected by backspace, so typing cancels a pending removal.
        binding.editTextEmailCompletionView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    listener?.onSearchTextChanged(this@EmailCompletionView, editable.toString())
                    setAllUnselectedIfNeeded()
                }
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Taps are ignored while the field has focus. Otherwise they toggle extended, and in edit
        // mode the view is forced open and the keyboard shown. Returning false leaves the touch
        // unconsumed.
        binding.flexboxLayoutEmailCompletionView.setOnTouchListener { _, _ ->
            if (binding.editTextEmailCompletionView.hasFocus()) return@setOnTouchListener false
            if (arrangeAfterFocusChanged) extended = extended.not()
            if (editing) {
                extended = true
                showKeyboard(this, binding.editTextEmailCompletionView)
            }
            false
        }
        // Uses the same GONE versus INVISIBLE rule as collapsing when focus is lost.
        binding.editTextEmailCompletionView.setOnFocusChangeListener { _, hasFocus ->
            binding.editTextEmailCompletionView.visibility =
                if (hasFocus) View.VISIBLE
                else {
                    if (hasEmailAddresses()) View.GONE
                    else View.INVISIBLE
                }
            if (arrangeAfterFocusChanged) extended = hasFocus
        }
        // Backspace on empty text first selects the last chip, a second press removes it
        binding.editTextEmailCompletionView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val editTextText = binding.editTextEmailCompletionView.text
                    if (binding.flexboxLayoutEmailCompletionView.childCount > 0) {
                        if (editTextText.isEmpty()) {
                            val lastItem = binding.flexboxLayoutEmailCompletionView.children
                                .lastOrNull{ it is Chip }
                            if (lastItem != null) {
                                if (lastItem.isSelected) {
                                    // An invalid-address chip is removed from the layout here. Any
                                    // other selected chip is only reported to the listener; this
                                    // handler does not itself remove that chip or its list entry.
                                    if (lastItem.tag == invalidAddressTag) {
                                        val chip = binding.flexboxLayoutEmailCompletionView.findViewWithTag<View>(
                                            invalidAddressTag)
                                        if (chip != null) {
                                            binding.flexboxLayoutEmailCompletionView.removeView(chip)
                                        }
                                    }
                                    else {
                                        listener?.onEmailRemoved(this, emailAddresses.last())
                                    }
                                } else {
                                    lastItem.isSelected = true
                                    anySelected = true
                                }
                            }
                        }
                    }
                }
            }
            // Returning false lets the text field still handle the key.
            false
        }
        //Removes spellcheck underline
        binding.editTextEmailCompletionView.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    }

    /**
     * In edit mode, a tap toggles the close icon and swaps the label between the display text and
     * the raw mailbox, and a tap on a collapsed view expands it. Tapping the close icon reports
     * the address to the listener.
     */
    fun createChip(email: EmailAddress): Chip {
        return Chip(binding.flexboxLayoutEmailCompletionView.context).apply {
            text = EmailChips.getDisplayText(context, email)
            EmailChips.applyChipStyle(this, email)
            // The mailbox tag is how removeChips, collapseChips and restoreDisplayNames find the
            // chip and its address.
            tag = email.mailbox
            setOnClickListener {
                setAllUnselectedIfNeeded()
                if (editing) {
                    isCloseIconVisible = !isCloseIconVisible
                    val senderNameText = EmailChips.getDisplayText(context, email)
                    this.text = if (this.text == senderNameText) {
                        email.mailbox
                    } else {
                        senderNameText
                    }
                }
                if (!extended) {
                    if (editing) {
                        extended = true
                    }
                }
            }
            setOnCloseIconClickListener {
                listener?.onEmailRemoved(this@EmailCompletionView, email)
            }
        }
    }

    fun addChips(emailsToAdd: Set<EmailAddress>) {
        emailsToAdd.forEach{
            val chip = createChip(it)
            // Inserting at childCount - 1 keeps the flexbox's current last child at the end. With
            // an empty flexbox the index is -1, which addView treats as append.
            binding.flexboxLayoutEmailCompletionView.addView(chip, binding.flexboxLayoutEmailCompletionView.childCount - 1)
        }
    }

    /**
     * Each chip is found by its mailbox tag, so two chips with the same mailbox cannot be told
     * apart.
     */
    fun removeChips(emailsToRemove: Set<EmailAddress>) {
        emailsToRemove.forEach {
            val chip = binding.flexboxLayoutEmailCompletionView.findViewWithTag<Chip>(it.mailbox)
            binding.flexboxLayoutEmailCompletionView.removeView(chip)
        }
    }

    /**
     * Leaves the first chip visible, hides every later chip and inserts a summary chip right after
     * the first. With four addresses the summary reads "+3" followed by the "more" string. An
     * existing summary chip is removed first so repeated collapses do not stack them. Chips left
     * in the edit state are reset to their display text.
     */
    private fun collapseChips() {
        // With zero or one address there is nothing to fold away.
        if (emailAddresses.size <= 1) return
        binding.flexboxLayoutEmailCompletionView.findViewWithTag<Chip>(KEY_SUM_CHIP)?.let {
            binding.flexboxLayoutEmailCompletionView.removeView(it)
        }
        var indexOfSum = 0
        var isFirst = false
        // A copy of the children is iterated because chip state can change during the loop.
        binding.flexboxLayoutEmailCompletionView.children.toList().forEachIndexed { index, view ->
            if (view is Chip) {
                if (view.isCloseIconVisible) {
                    view.isCloseIconVisible = false
                    emailAddresses.firstOrNull { it.mailbox == view.tag }?.let {
                        view.text = EmailChips.getDisplayText(context, it)
                    }
                }
                // indexOfSum records the first chip's position among all children, counting any
                // non-chip views before it.
                if (isFirst.not()) {
                    isFirst = true
                    indexOfSum = index
                } else view.visibility = View.GONE
            }
        }
        // The count excludes the one address whose chip stays visible.
        val nextAddresses = emailAddresses.size - 1
        val text = "+${nextAddresses} ${binding.root.context.getString(
            R.string.create_email_more_text)}"
        val chip = Chip(binding.flexboxLayoutEmailCompletionView.context).apply {
            this.text = text
            tag = KEY_SUM_CHIP
            setOnClickListener {
                extended = true
            }
        }
        // Position supposed to be the first one hidden
        binding.flexboxLayoutEmailCompletionView.addView(chip, indexOfSum + 1)
    }

    /**
     * Reverses collapseChips: drops the summary chip and makes every GONE chip visible again.
     */
    private fun showHiddenChips() {
        val hiddenChip = binding.flexboxLayoutEmailCompletionView.findViewWithTag<Chip>(KEY_SUM_CHIP)
        if (hiddenChip != null) {
            binding.flexboxLayoutEmailCompletionView.removeView(hiddenChip)
        }
        binding.flexboxLayoutEmailCompletionView.children.forEach {
            if (it is Chip) {
                if (it.visibility == View.GONE) {
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Both differences are computed from the current list before it is mutated. Addresses present
     * in both lists keep their existing chips, and any typed search text is cleared.
     */
    fun setEmailAddresses(newEmailAddresses: List<EmailAddress>) {
        binding.editTextEmailCompletionView.text = null
        val addIt = excludeMailboxes(newEmailAddresses, emailAddresses)
        val removeIt = excludeMailboxes(emailAddresses, newEmailAddresses)
        addChips(addIt)
        removeChips(removeIt)
        emailAddresses.addAll(addIt)
        emailAddresses.removeAll(removeIt)
    }

    fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(attrs, ResourceIds.EmailCompletionView).let {
                // Styleable index 0 supplies the title. When it is absent, the title setter never
                // runs and the title view keeps its layout state.
                if (it.hasValue(0)) {
                    title = it.getString(0)
                }
            }
        }
    }

    /**
     * True while text is still typed in the field or any address is not addressable.
     */
    fun hasUnsubmittedAddresses(): Boolean {
        return binding.editTextEmailCompletionView.text.isNotEmpty() ||
                emailAddresses.any{ it.isAddressable.not() }
    }

    // Limits the height to maxRows rows of chips plus padding
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A throwaway chip supplies the minimum chip height. Padding is the dimension in pixels
        // times three, divided by the truncated density (at least 1). For example, 16 px at
        // density 2.0 gives 24, and density 1.5 truncates to 1. With a 96 px chip minimum, the cap
        // is 96 * 5 + 24 = 504 px.
        val chip = Chip(binding.flexboxLayoutEmailCompletionView.context)
        val paddingInDps = resources.getDimension(R.dimen.email_completion_view_vertical_padding)
            .toInt() * 3 / resources.displayMetrics.density.toInt().coerceAtLeast(1)
        val dSpec = MeasureSpec.makeMeasureSpec(chip.minHeight * maxRows + paddingInDps,
            MeasureSpec.AT_MOST)
        // The incoming height spec is replaced, so the parent's height constraint is not passed
        // on; only this AT_MOST cap applies.
        super.onMeasure(widthMeasureSpec, dSpec)
    }

    /**
     * Unlike collapseChips, this restores the label only when a display name exists. Otherwise a
     * chip showing its mailbox keeps showing it.
     */
    private fun restoreDisplayNames() {
        binding.flexboxLayoutEmailCompletionView.children.forEach {
            if (it is Chip) {
                if (it.isCloseIconVisible) {
                    it.isCloseIconVisible = false
                    val emailAddress = emailAddresses.firstOrNull { emailAddress ->
                        emailAddress.mailbox == it.tag
                    }
                    if (emailAddress != null && emailAddress.displayName != null) {
                        it.text = emailAddress.displayName
                    }
                }
            }
        }
    }

    private fun setAllUnselectedIfNeeded() {
        if (anySelected) {
            binding.flexboxLayoutEmailCompletionView.children
                .filter{ it is Chip && it.isSelected }.forEach {
                    it.isSelected = false
                }
            anySelected = false
        }
    }

    fun hasEmailAddresses(): Boolean = emailAddresses.isNotEmpty()

    fun updateTextColor(invalid: Boolean) {
        var colorId = R.color.PrimaryTextColor
        if (invalid) {
            colorId = R.color.ShowEmailCertNotVerifiedColor
        }
        binding.editTextEmailCompletionView.setTextColor(resources.getColor(colorId, null))
    }

    /**
     * onSearchTextChanged receives the full text after every edit. onEmailRemoved is raised by a
     * chip's close icon and by the second backspace on the last chip.
     */
    interface Listener {
        fun onSearchTextChanged(view: EmailCompletionView, searchText: String?)
        fun onEmailRemoved(view: EmailCompletionView, removedEmailAddress: EmailAddress?)
    }

    companion object {
        /**
         * Tag of the summary chip, used to find and remove it in collapseChips and
         * showHiddenChips.
         */
        private const val KEY_SUM_CHIP = "KEY_SUM_CHIP"
    }
}
