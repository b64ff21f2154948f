/*
 * Shows one attachment's name and size with an optional remove button, and keeps the row no wider
 * than a share of the usable screen width. Property setters push each value straight into the
 * inflated layout. onClick sorts clicks into remove or press events for the listener. After the
 * normal measure, onMeasure narrows the filename when the row is too wide.
 */
package asp.lockmail.customs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import app.listeners.AttachmentViewListener
import app.util2.getUsableScreenSize

import asp.lockmail.databinding.ViewAttachmentBinding

class AttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {
    private val binding = ViewAttachmentBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Computed once in init, this is the ceiling for the whole view's measured width.
     */
    private var maxWidth: Int
    var listener: AttachmentViewListener? = null
    var filename: String? = null
        set(value) {
            field = value
            binding.filenameText.text = value
        }
    var fileSize: String? = null
        set(value) {
            field = value
            binding.textViewAttachmentViewFileSize.text = value
        }
    var isFileSizeVisible = true
        set(value) {
            field = value
            binding.textViewAttachmentViewFileSize.visibility = if (value) View.VISIBLE else View.GONE
        }
    var hasButton = false
        set(value) {
            field = value
            binding.buttonContainer.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Checked only at click time; false makes clicks on the container do nothing.
     */
    var hasClickableLayout = true
    var viewContentDescription: String? = null
        set(value) {
            field = value
            binding.detailsLayout.contentDescription = value
        }
    var filenameContentDescription: String? = null
        set(value) {
            field = value
            binding.filenameText.contentDescription = value
        }
    var fileSizeContentDescription: String? = null
        set(value) {
            field = value
            binding.textViewAttachmentViewFileSize.contentDescription = value
        }
    var removeContentDescription: String? = null
        set(value) {
            field = value
            binding.removeImage.contentDescription = value
        }

    init {
        // Dividing by 1 / 0.4 is the same as multiplying by 0.4, so a usable width of 1080 px
        // gives a maxWidth of 432.
        maxWidth = ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).getUsableScreenSize().x / (1 / screenWidthRatio)).toInt()
        setClickListeners()
    }

    private fun setClickListeners() {
        binding.containerView.setOnClickListener(this)
        binding.buttonContainer.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The remove button always reports, whatever hasClickableLayout is.
        if (v == binding.buttonContainer) listener?.onAttachmentRemoved(this)
        else if (v == binding.containerView && hasClickableLayout) listener?.onAttachmentPressed(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Narrow the filename so the view fits into maxWidth, but not below the file size width
        if (measuredWidth > maxWidth) {
            // This is everything in the row besides the filename. With a measured width of 600 and
            // a 400 filename, margins is 200, and a 432 limit leaves 232.
            val margins = measuredWidth - binding.filenameText.measuredWidth
            var availableSpace = maxWidth - margins
            if (availableSpace < binding.textViewAttachmentViewFileSize.measuredWidth)
                availableSpace = binding.textViewAttachmentViewFileSize.measuredWidth
            // TextView.setMaxWidth requests a new layout, so the narrower filename takes effect on
            // the next measure pass.
            binding.filenameText.maxWidth = availableSpace
        }
    }

    companion object {
        @Deprecated("")
        val screenWidthRatio = 0.4
    }
}
