/*
 * Extension functions on Fragment that handle dialogs, the soft keyboard, navigation, snackbars,
 * fragment results and action bar settings, so each screen can call them directly. Most dialog
 * helpers build an AlertDialog from an Alert or Confirm model and fall back to default button text
 * when the model leaves it null. showNameInput passes its checks to showEditTextAlert, which uses
 * launchDelayedOnLifecycle and showKeyboardFor to focus the field once the dialog is on screen.
 * Helpers built on requireContext or require throw when the fragment is detached or the host is
 * not an AppCompatActivity, while the ones built on safe calls do nothing instead.
 */
package asp.lockmail.extensions

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.models.Alert
import asp.lockmail.models.Confirm
import asp.lockmail.scenes.entry.EntryActivity
import asp.lockmail.utils.SnackbarHelper
import com.ralvetro.crypttalk.logging.AppLogger
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Fragment.setActionBarVisible(show: Boolean) {
    // Throws IllegalArgumentException when the fragment is detached (activity is null) or its host
    // is not an AppCompatActivity; a null supportActionBar is skipped silently.
    require(activity is AppCompatActivity) { "Activity must be AppCompatActivity to set the action bar visibility." }
    val actionBar = (activity as AppCompatActivity).supportActionBar
    if (show) {
        actionBar?.show()
    } else {
        actionBar?.hide()
    }
}

/**
 * onDismiss runs only when the neutral button is clicked. It receives the dialog and the clicked
 * button id; back or an outside tap closes the dialog without calling it.
 */
fun Fragment.showAlertWithDismissListener(alert: Alert, onDismiss: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
        setTitle(alert.title)
        setMessage(alert.message)
        setNeutralButton(alert.defaultButtonText ?: "OK", onDismiss)
    }.show()
}

fun Fragment.showAlertWithCancelable(alert: Alert, cancelable: Boolean = true) {
    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
        setTitle(alert.title)
        setMessage(alert.message)
        setCancelable(cancelable)
        // The empty listener is enough, because clicking an AlertDialog button closes the dialog
        // on its own.
        setNeutralButton(alert.defaultButtonText ?: "OK") { dialog, _ -> }
    }.show()
}

/**
 * Delegates with cancelable = true, so back or an outside tap also closes the dialog.
 */
fun Fragment.showAlert(alert: Alert) {
    showAlertWithCancelable(alert)
}

fun Fragment.showAlertDialog(alert: Alert) {
    showAlertWithCancelable(alert)
}

fun Fragment.showToast(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

fun Fragment.showConfirmDialog(confirm: Confirm) {
    showConfirm(confirm)
}

/**
 * Asks for a name: the positive button is enabled only while [allowTest] accepts the text, and
 * [allowTestFeedback] gives the error shown otherwise.
 */
fun Fragment.showNameInput(
    title: String,
    initialText: String? = null,
    allowTest: (String) -> Boolean = { it.isNotEmpty() },
    allowTestFeedback: ((String) -> String)? = null,
    allowSave: (String) -> Unit
) {
    // allowTest is inverted into a disable check. With the defaults and initialText null, the
    // field starts as "", so the positive button stays disabled until one character is typed.
    showEditTextAlert(
        title = title,
        text = initialText,
        disableCondition = { !allowTest(it) },
        errorText = allowTestFeedback,
        onPositiveButtonClick = allowSave
    )
}

fun Fragment.showConfirm(confirm: Confirm) {
    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
        setTitle(confirm.title)
        setMessage(confirm.message)
        setPositiveButton(

            confirm.positiveButtonText ?: this@showConfirm.getString(R.string.global_uicontrol_yes_button_text)
        ) { dialog, which ->
            dialog.cancel()
            // The dialog is closed before the listener runs, so the listener can open another
            // dialog.
            dialog.dismiss()

            confirm.positiveButtonListener?.invoke()
        }
        setNegativeButton(
            confirm.negativeButtonText ?: this@showConfirm.getString(R.string.global_uicontrol_no_button_text)
        ) { dialog, which ->
            dialog.cancel()
            dialog.dismiss()

            confirm.negativeButtonListener?.invoke()
        }
    }.show()
}

fun Fragment.showEditTextAlert(
    title: String,
    text: String? = null,
    hint: String? = null,
    message: String? = null,
    disableCondition: (String) -> Boolean = { it.isEmpty() },
    errorText: ((String) -> String)? = null,
    onPositiveButtonClick: (String) -> Unit
) {
    // With no context (fragment detached), the whole call does nothing, unlike the requireContext
    // helpers, which throw.
    context?.let { context ->
        // Inflate the dialog view with the EditText and TextInputLayout
        val view = layoutInflater.inflate(R.layout.layout_edit_text_alert, null)
        // Safe calls mean a missing view id skips setting the text, hint and error without
        // failing.
        val editText = view?.findViewById<EditText>(R.id.editText_editTextAlert)
        val inputLayout = view?.findViewById<TextInputLayout>(R.id.inputLayout_editTextAlert)

        // Set initial text if provided
        text?.let { editText?.setText(it) }

        // Build the dialog with the custom view
        val dialog = AlertDialog.Builder(context, R.style.EditDialogTheme)
            .setTitle(title)
            .setView(view) // Use the custom view
            .setPositiveButton(getString(R.string.edit_text_alert_positive)) { _, _ ->
                onPositiveButtonClick(editText?.text.toString())
            }
            .setNegativeButton(getString(R.string.edit_text_alert_negative)) { _, _ -> }

        // Add a message if provided
        message?.let { dialog.setMessage(it) }

        // Show the dialog and get the positive button instance
        val alertDialog = dialog.show()
        // The button exists only after show(), so this lookup must come after it.
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)

        // Disable the positive button if the condition holds for the initial text
        if(disableCondition(editText?.text.toString())) positiveButton.isEnabled = false

        editText?.hint = hint

        // afterTextChanged runs after every edit and reads the current text through the captured
        // editText, not the editable parameter.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // errorText is optional. Without it the button is still disabled, but no error is
                // shown.
                if(disableCondition(editText.text.toString())) {
                    positiveButton.isEnabled = false

                    errorText?.let {
                        inputLayout?.isErrorEnabled = true
                        inputLayout?.error = it(editText.text.toString())
                    }
                } else if(!positiveButton.isEnabled){
                    positiveButton.isEnabled = true

                    inputLayout?.error = null
                    inputLayout?.isErrorEnabled = false
                }
            }
        })

        // Show keyboard and position the cursor at the end of the text
        launchDelayedOnLifecycle(350L) {
            // Runs 350 ms later on the main dispatcher in the fragment's lifecycle scope, so it is
            // dropped if that lifecycle is destroyed first. Setting the selection at text.length
            // puts the cursor after any initial text.
            editText?.apply {
                showKeyboardFor(this)
                setSelection(this.text.length)
            }
        }
    }
}


fun Fragment.showAlertWithCallback(
    alert: Alert,
    onPositiveButtonClick: () -> Unit
) {
    // Create an AlertDialog with the title, message, and neutral button
    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
        setTitle(alert.title)  // Set the title of the dialog
        setMessage(alert.message)  // Set the message of the dialog

        // Set the neutral button and invoke the callback when clicked
        var invoked = false
        // The click handler and the dismiss listener share the invoked flag. A click runs the
        // callback, then the dialog closes, and the dismiss listener finds the flag already set.
        setNeutralButton("OK") { _, _ ->
            if (!invoked) { invoked = true; onPositiveButtonClick() }
        }
        // Dismissing always fires this listener, so back or an outside tap also invokes
        // onPositiveButtonClick. Each dialog invokes it at most once.
        setOnDismissListener { if (!invoked) { invoked = true; onPositiveButtonClick() } }
        show()  // Show the dialog
    }
}

fun Fragment.showKeyboardFor(view: View) {
    // Nothing happens when detached. The keyboard is requested only if the view actually takes
    // focus.
    activity?.let { activity ->
        if (view.requestFocus()) {
            // Get the InputMethodManager service from the activity's context
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Show the soft keyboard
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

fun Fragment.showPermissionAlert(
    alert: Alert
) {

    AlertDialog.Builder(requireContext()).apply {
        setTitle(alert.title)
        setMessage(alert.message)
        setNeutralButton("OK") { dialog, _ ->
            dialog.cancel()

            // Opens the system app-details settings page for this package, where the user can
            // change permissions. FLAG_ACTIVITY_NEW_TASK starts that page as a separate task.
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts(
                    "package",
                    this@showPermissionAlert.context?.packageName, null
                )
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Fragment.startActivity throws if the fragment is no longer attached when the button
            // is clicked.
            startActivity(intent)
        }
    }.show()
}

/**
 * A snackbar appears only when the host activity implements SnackbarHelper. Otherwise nothing is
 * shown and onDismiss never runs.
 */
fun Fragment.showSnackbar(
    message: String,
    onDismiss:(() -> Unit)? = null,
) {
    (activity as? SnackbarHelper)?.let { app ->
        // Create a custom callback to handle the Snackbar dismissal event
        val callback = object : Snackbar.Callback() {
            // Runs for every dismissal reason (timeout, swipe, replacement by another snackbar),
            // because the event code is ignored.
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                super.onDismissed(transientBottomBar, event)

                onDismiss?.invoke()
            }
        }

        Snackbar.make(app.getView(), message, Snackbar.LENGTH_SHORT).addCallback(callback).show()
    }
}

fun Fragment.launchDelayedOnLifecycle(
    duration: Long,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block:() -> Unit
): Job {
    // The scope belongs to the fragment's lifecycle, not its view lifecycle, and is cancelled when
    // that lifecycle is destroyed, so block may never run. The returned Job lets callers cancel it
    // earlier.
    return lifecycle.coroutineScope.launch(dispatcher){
        delay(duration)

        block()
    }
}

fun Fragment.hideKeyboard() {
    // Looks only inside this fragment's view, so nothing happens if the view is null or nothing in
    // it has focus.
    val currentFocusedView =  view?.findFocus()

    if (activity != null && currentFocusedView != null) {
        val imm: InputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            currentFocusedView.getWindowToken(),
            0
        )
    }
}

fun Fragment.navigateTo(resId:Int) {
    // navigate throws IllegalArgumentException when the id cannot be reached from the current
    // destination, for example on a repeated tap after the first tap already navigated away. The
    // message is logged and the app stays where it is.
    try {
        findNavController().navigate(resId)
    } catch (ex:IllegalArgumentException) {
        ex.message?.let { message ->
            AppLogger.getInstance().logInfo(message)
        }
    }
}

/**
 * Same handling as navigateTo, but for generated NavDirections that can carry arguments.
 */
fun Fragment.navigateToDirections(directions: NavDirections) {
    try {
        findNavController().navigate(directions)
    } catch (ex:IllegalArgumentException) {
        ex.message?.let { message ->
            AppLogger.getInstance().logInfo(message)
        }
    }
}

/**
 * The current activity and its task are finished first. The run block executes whenever the left
 * side of ?: is null, which includes the case where no EntryActivity is stored; a new one is then
 * started with CLEAR_TOP.
 */
fun Fragment.returnToEntry() {
    // Finish the current activity and remove its task
    activity?.finishAndRemoveTask()

    // Reuse the running EntryActivity if there is one, otherwise start it
    LockMailApplication.entryActivity?.refresh() ?: run {
        // Create an intent to start the EntryActivity
        val intent = Intent(activity, EntryActivity::class.java)

        // Clear the activities on top of the EntryActivity
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        // Start the EntryActivity again
        activity?.startActivity(intent)
    }
}

fun Fragment.runIfAdded(task: () -> Unit) {
    // Guards work that may arrive after the fragment has detached, such as a delayed callback,
    // from touching a missing host.
    if (isAdded) {
        task()
    }
}

/**
 * Throws only when the host is not an AppCompatActivity. The lambda returns Unit even when
 * supportActionBar is null, so that case does not reach the throw.
 */
fun Fragment.setActionBarTitle(title: String) {
    (activity as? AppCompatActivity)?.let { activity ->
        activity.supportActionBar?.title = title
    } ?: throw IllegalArgumentException("Activity must be AppCompatActivity to set action bar title.")
}

fun Fragment.setActionBarBackButton(hasBackButton: Boolean) {
    // Throws unless the fragment is attached to an AppCompatActivity; a missing action bar is
    // skipped.
    require(activity is AppCompatActivity) { "Activity must be AppCompatActivity to set action bar title." }
    (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(hasBackButton)
}

fun Fragment.setActionBarDescription(description: String) {
    require(activity is AppCompatActivity) { "Activity must be AppCompatActivity to set action bar title." }
    (activity as AppCompatActivity).supportActionBar?.setHomeActionContentDescription(description)
}

fun Fragment.sendFragmentResult(requestKey:String, result: Bundle) {
    // The result goes through the parent FragmentManager, so only a listener registered on that
    // same manager under the same requestKey receives it.
    parentFragmentManager.setFragmentResult(requestKey, result)
}

fun Fragment.listenFragmentResult(requestKey:String, listener: (requestKey: String, result: Bundle) -> Unit) {
    // The listener is bound to this fragment's lifecycle. It is delivered results only while the
    // fragment is at least started and is removed when the fragment is destroyed.
    parentFragmentManager.setFragmentResultListener(requestKey, this) { requestKey, result ->
        listener(requestKey, result)
    }
}

fun Fragment.setSoftInputAdjustPan() {
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

fun Fragment.setSoftInputAdjustResize() {
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

/**
 * Changes the whole activity window, so the mode remains after this fragment leaves. Nothing
 * happens when the fragment is detached.
 */
fun Fragment.setSoftInputMode(mode:Int) {
    activity?.window?.setSoftInputMode(mode)
}
