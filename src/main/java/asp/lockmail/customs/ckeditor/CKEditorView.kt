/*
 * Hosts a rich-text editor page inside a WebView and bridges it to Android code in both
 * directions. Kotlin calls are turned into JavaScript strings and queued through
 * JavascriptExecutor until PageLoadClient marks the page ready. The page calls back through the
 * same object, registered as "JSExecutor", to report content, focus, toolbar height and image
 * changes. A reported toolbar height drives updateEditorHeight, which injects CSS so the editable
 * area fills the rest of the view.
 */
package asp.lockmail.customs.ckeditor

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import asp.lockmail.R
import asp.lockmail.framework.preferences.LockmailPreferences
import asp.lockmail.framework.utils.coroutine.AppScope
import asp.lockmail.databinding.ViewCkEditorBinding
import app.encoding.encodeBase64
import app.util2.readUriBytes
import kotlinx.coroutines.delay
import ui.util.dpToPx
import ui.util.pxToDp
import ui.util.getDisplayMetrics
import ui.util.loadHtml

class CKEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        private const val SETUP_HTML_URL = "customckeditor/custom-ckeditor.html"
    }

    var hasFocus: Boolean = false
        set(value) {
            // Listeners are told only about real changes. The call is moved to the UI scope
            // because JavaScript bridge methods run on a WebView thread, not the main thread.
            if (field != value) {
                field = value
                AppScope.runInUiScope {
                    listener?.onFocusChanged(this@CKEditorView, value)
                }
            }
        }

    /**
     * Running total kept from the decoded sizes the page reports for inserted and removed images.
     */
    var totalImageSizeInBytes: Float = 0f

    private var pageReady: Boolean = false

    /**
     * Each new toolbar height resizes the editable area at once.
     */
    private var toolbarHeight: Int? = null
        set(value) { field = value; updateEditorHeight() }

    private var lastEditorHeight: Int? = null

    var binding: ViewCkEditorBinding = ViewCkEditorBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Returns null until the page has reported its toolbar height. For example, a 1200 px WebView
     * with a 96 px toolbar gives 1104.
     */
    fun getEditableHeight(): Int? {
        return if (toolbarHeight != null) {
            binding.webViewCkEditorView.height - toolbarHeight!!
        } else {
            null
        }
    }

    @Suppress("ktlint")
    inner class JavascriptExecutor(private val ckEditorView: WebView?) {

        // Scripts are retried every 500 ms until the page has been shown
        fun evaluate(script: String) {
            if (!pageReady) {
                ckEditorView?.postDelayed({ evaluate(script) }, 500)
                return
            }
            AppScope.runInUiScope {
                ckEditorView?.evaluateJavascript(script, null)
            }
        }

        @JavascriptInterface
        fun onContentChange(data: String?) {
            content = data ?: ""
        }

        @JavascriptInterface
        fun onFocusChange(data: String?) {
            hasFocus = data?.toBoolean() ?: false
        }

        @JavascriptInterface
        fun onToolbarHeight(data: String?) {
            try {
                // An empty or null report is skipped. A non-numeric value is caught below, so a
                // bad value leaves the previous height in place.
                val dp = data?.toFloat() ?: return
                val density = context.getDisplayMetrics()

                toolbarHeight = density.dpToPx(dp)
            } catch (e: NumberFormatException) {
                // Ignore
            }
        }

        @JavascriptInterface
        fun onInsertImageClick() {
            listener?.onInsertImageClick(this@CKEditorView)
        }

        @JavascriptInterface
        fun imageRemoved(base64Image: String?) {
            // Takes the part after the last comma of a data URL and estimates its decoded size.
            // For example, 8 characters ending in "==" give 8 × 0.75 − 2 = 4 bytes.
            val size = (base64Image?.split(",")?.last()?.let { data ->
                val padding = if (data.endsWith("==")) 2 else 1
                data.length.times(0.75).minus(padding)
            } ?: 0.0).toFloat()

            totalImageSizeInBytes -= size
        }

        @JavascriptInterface
        fun imageInserted(base64Image: String?) {
            val size = (base64Image?.split(",")?.last()?.let { data ->
                val padding = if (data.endsWith("==")) 2 else 1
                data.length.times(0.75).minus(padding)
            } ?: 0.0).toFloat()

            totalImageSizeInBytes += size
        }
    }

    fun applyAttributes(attrs: AttributeSet?) {
        attrs?.also {
            // Only index 0 of the styleable is read, and it becomes the WebView's content
            // description.
            context.obtainStyledAttributes(attrs, R.styleable.CKEditorView).also { typedArray ->
                if (typedArray.hasValue(0)) {
                    binding.webViewCkEditorView.contentDescription = typedArray.getString(0) ?: ""
                }
                typedArray.recycle()
            }
        }
    }

    private val javascriptExecutor: JavascriptExecutor

    init {
        // Must be assigned before setupWebView, which registers this object with the WebView.
        javascriptExecutor = JavascriptExecutor(binding.webViewCkEditorView)

        setupWebView()

        // This request is queued until the page is ready. The answer arrives through
        // onToolbarHeight.
        javascriptExecutor.evaluate("getToolbarHeight();")

        applyAttributes(attrs)
    }

    /**
     * Returns false, and sends nothing, when the URI cannot be read.
     */
    fun insertImage(uri: Uri, name: String): Boolean {
        val bytes = uri.readUriBytes(context)
        if (bytes != null) {
            val base64String = bytes.encodeBase64()
            // Backslashes are doubled first so the quote escaping is not doubled again. For
            // example, O'Brien.png becomes O\'Brien.png inside the single-quoted argument.
            val escapedName = name.replace("\\", "\\\\").replace("'", "\\'")
            javascriptExecutor.evaluate("javascript:insertInlineImage('$base64String', '$escapedName');")
            return true
        }
        return false
    }

    fun loadSetupHtml() {
        // Reads the whole asset into a buffer sized by available(). The %LANG% placeholder is then
        // filled with the user's language setting before the page loads.
        val inputStream = context.assets.open(SETUP_HTML_URL)
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()


        val ckEditorHtml = String(buffer)
        val ckEditorHtmlWithLanguage = ckEditorHtml.replace("%LANG%", LockmailPreferences.getOrCreate(context).language)

        binding.webViewCkEditorView.loadHtml(ckEditorHtmlWithLanguage)
    }

    @Suppress("CyclomaticComplexMethod", "MagicNumber")
    fun updateEditorHeight() {
        val height = getEditableHeight() ?: return
        // Skips the injection when the height has not changed, so repeated layout passes cost
        // nothing.
        if (lastEditorHeight == null || height != lastEditorHeight) {
            lastEditorHeight = height
            val density = context.getDisplayMetrics()
            // Converted back to dp, the same unit the toolbar height arrives in.
            val heightDp = density.pxToDp(height)
            val css = ".ck.ck-editor__editable { min-height: ${heightDp}px !important; max-height: ${heightDp}px !important; }"
            // Any earlier style element with this id is removed first, so only one height rule is
            // ever active.
            val javaScript =
                "if (document.contains(document.getElementById('editor-height'))) {document.getElementById('editor-height').remove();}" +
                    "var style = document.createElement('style');" +
                    "style.id = 'editor-height';" +
                    "style.innerHTML = '$css';" +
                    "document.head.appendChild(style);"
            javascriptExecutor.evaluate(javaScript)
        }
    }

    fun resizeContent(delayInMs: Long = 100) {
        // A zero delay resizes at once. Any other value waits on the app scope before resizing.
        if (delayInMs == 0L) {
            updateEditorHeight()
        } else {
            AppScope.runInAppScope {
                delay(delayInMs)
                updateEditorHeight()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        binding.webViewCkEditorView.webViewClient = PageLoadClient()
        binding.webViewCkEditorView.addJavascriptInterface(javascriptExecutor, "JSExecutor")
        binding.webViewCkEditorView.settings.javaScriptEnabled = true
        loadSetupHtml()
    }

    private var content: String = ""

    /**
     * The getter returns the escaped text until the page reports fresh content through
     * onContentChange.
     */
    var data: String
        get() = content
        set(value) {
            content = escapeForJs(value)
            javascriptExecutor.evaluate("javascript:setData('$content');")
        }

    /**
     * For example, "it's\n" becomes "it&#39;s<br/>". The apostrophe becomes an entity so it cannot
     * end the single-quoted setData argument.
     */
    fun escapeForJs(content: String): String {
        return content.replace("\\", "\\\\")
            .replace("\n", "<br/>")
            .replace("\r", "")
            .replace("'", "&#39;")
    }

    var listener: EditorListener? = null

    interface EditorListener {
        fun onFocusChanged(ckEditorView: CKEditorView, hasFocus: Boolean)
        fun onInsertImageClick(ckEditorView: CKEditorView)
    }

    inner class PageLoadClient : WebViewClient() {
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            // Readiness is set 500 ms after the page is first shown. Only then does evaluate stop
            // re-posting queued scripts.
            view?.postDelayed({ pageReady = true }, 500)
        }
    }
}
