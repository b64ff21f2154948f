/*
 * Reads the password from its field when the button is pressed and calls loginWithPassword on the
 * injected AuthenticationWorker. On success the navigator returns to the entry screen. On any
 * exception the error is mapped to an ABS code, and the alert for that code, if there is one, is
 * shown. The hosting activity must implement OnEnterPasswordFragmentListener. The navigator is
 * made with the view and holds the fragment weakly.
 */
package asp.lockmail.scenes.passcode.enterpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.alerts.AlertViewModel
import app.livedata.Resettable
import app.passcode.ui.EnterPasswordNavigator
import app.sync.AuthenticationWorker
import asp.lockmail.R
import asp.lockmail.customs.inputfield.InputField
import asp.lockmail.databinding.FragmentEnterPasswordBinding
import asp.lockmail.extensions.showAlert
import asp.lockmail.framework.abs.models.ABSErrors
import asp.lockmail.framework.abs.models.ABSException
import asp.lockmail.framework.workers.AuthenticationWorkerImpl
import com.ralvetro.crypttalk.logging.AppLogger
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.lang.ref.WeakReference

/**
 * Asks for the account password when the account server wants it (profile sync). A password the
 * server takes leads back to the entry screen; back returns to the screen before.
 */
class EnterPasswordFragment : Fragment(), Resettable {

    interface OnEnterPasswordFragmentListener

    private lateinit var binding: FragmentEnterPasswordBinding
    lateinit var router: EnterPasswordNavigator
    lateinit var listener: OnEnterPasswordFragmentListener

    private val authenticationWorker: AuthenticationWorker by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to an activity that does not implement OnEnterPasswordFragmentListener throws
        // a ClassCastException that names the activity.
        try {
            listener = activity as OnEnterPasswordFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${requireActivity()} must implement OnEnterPasswordFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEnterPasswordBinding.inflate(inflater, container, false)
        // The router is rebuilt with each view, so it always refers to this fragment instance
        // through a weak reference.
        router = EnterPasswordNavigator().apply { setFragmentRef(WeakReference(this@EnterPasswordFragment)) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the click listener, so the field is in password mode before any text can be
        // submitted.
        binding.inputField.inputType = InputField.InputType.PASSWORD
        binding.progressButton.setOnClickListener { enterPassword() }
    }

    private fun enterPassword() {
        // The text is read on the main thread before the coroutine starts.
        val password = binding.inputField.getText()
        // The view lifecycle's scope cancels this coroutine when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                authenticationWorker.loginWithPassword(password)
                router.returnToEntry()
            } catch (e: Exception) {
                AppLogger.getInstance().logError("Enter password failed: ${e.javaClass.simpleName}")
                // A refused password gets the alert that sign in gives for it.
                val code = when (e) {
                    is ABSException -> e.code
                    is AuthenticationWorkerImpl.InvalidPasswordException -> ABSErrors.INVALID_USER.rc
                    else -> ABSErrors.LOCAL_ERROR.rc
                }
                // A new AlertViewModel is created only to map the code; when it returns null, no
                // alert is shown.
                AlertViewModel().alertForErrorCode(code)?.let { showAlert(it) }
            }
        }
    }

    override fun reset() {
        // Back only navigates away, with no input to discard, since nothing is kept outside the
        // field.
        router.navigateBack()
    }
}
