/*
 * Shows the signature settings screen and lets the user edit one signature at a time. The fragment
 * gets its view model and router from SignaturesConfigurator in onCreateView. It asks the view
 * model for values in onResume and after each change, and applies the emitted values in
 * updatePreferences. Tapping a signature field calls onPreferenceAction, which records
 * editingPreferenceKey and enters edit mode; the options menu then offers save and cancel, and
 * back leaves edit mode before it navigates away. editMode, editingPreferenceKey and
 * signatureEnabled together decide which fields can be edited on each reload.
 */
package asp.lockmail.scenes.settings.signatures

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.contacts.AccessiblePreferenceListener
import app.livedata.BasePreferenceFragment
import app.signatures.SignaturesNavigator
import app.signatures.SignaturesViewModel
import ralvetro.ui.elements.progress.ProgressUtils
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.customs.EditTextPreferenceAccessibility
import asp.lockmail.customs.SwitchPreferenceAccessibility
import asp.lockmail.extensions.hideKeyboard
import asp.lockmail.extensions.setActionBarBackButton
import asp.lockmail.extensions.setActionBarDescription
import asp.lockmail.extensions.setActionBarTitle
import asp.lockmail.extensions.setSoftInputAdjustResize
import asp.lockmail.extensions.showSnackbar
import asp.lockmail.models.FetchPreferenceValues

class SignaturesFragment :
    BasePreferenceFragment(),
    Preference.OnPreferenceChangeListener,
    AccessiblePreferenceListener {

    /**
     * Set in onAttach from the hosting activity.
     */
    lateinit var listener: OnSignaturesFragmentListener
    /**
     * viewModel and router are assigned by SignaturesConfigurator.configureFragment in
     * onCreateView, before onResume first uses them.
     */
    lateinit var viewModel: SignaturesViewModel
    lateinit var router: SignaturesNavigator

    private var editMode: Boolean = false
    /**
     * String resource id of the signature being edited, or null when none is; set in
     * onPreferenceAction and cleared when edit mode is switched off.
     */
    var editingPreferenceKey: Int? = null
    /**
     * Mirrors the use-signature switch as last applied in updatePreferences; when false, every
     * signature field gets the Disabled state.
     */
    private var signatureEnabled: Boolean = true

    override fun observeViewModel() {
        viewModel.displayedPreferences.observeOnce(viewLifecycleOwner) { displayedPreferences ->
            updatePreferences(displayedPreferences)
        }

        viewModel.saved.observeOnce(viewLifecycleOwner) { saved ->
            showSavedToast(saved)
        }
    }

    /**
     * Looks up each preference by the string behind its resource-id key and writes the value with
     * the type its widget expects; entries with no matching preference are skipped. The casts
     * assume switch values are Boolean and text and list values are String.
     */
    fun updatePreferences(displayedPreferences: List<FetchPreferenceValues.DisplayedPreference>) {
        for (displayedPreference in displayedPreferences) {
            val preference = findPreference<Preference>(getString(displayedPreference.key))
            if (preference != null) {
                if (preference is SwitchPreferenceAccessibility) {
                    preference.isChecked = displayedPreference.value as Boolean
                    // The use-signature switch also updates signatureEnabled, which the text
                    // fields handled after it in this loop read.
                    if (displayedPreference.key == R.string.use_signature_key) {
                        setSignatureEnabled(displayedPreference.value as Boolean)
                    }
                } else if (preference is EditTextPreferenceAccessibility) {
                    preference.text = displayedPreference.value as String

                    // Example: with signatures on, editMode true and editingPreferenceKey set to
                    // the primary key, the primary field gets Enabled and the secondary gets
                    // Disabled; outside edit mode both get DisabledClickable, the same state save
                    // and cancel restore.
                    val key = displayedPreference.key

                    // While editing, only the signature being edited is editable; the others are locked
                    val enabledState = if (!signatureEnabled) {
                        EditTextPreferenceAccessibility.EnabledState.Disabled
                    } else if (signatureEnabled && editMode && (editingPreferenceKey == null || editingPreferenceKey != key)) {
                        EditTextPreferenceAccessibility.EnabledState.Disabled
                    } else if (signatureEnabled && editMode && editingPreferenceKey != null && editingPreferenceKey == key) {
                        EditTextPreferenceAccessibility.EnabledState.Enabled
                    } else {
                        EditTextPreferenceAccessibility.EnabledState.DisabledClickable
                    }

                    // Only the field being edited is given focus.
                    if (enabledState == EditTextPreferenceAccessibility.EnabledState.Enabled) {
                        preference.focused = true
                    }

                    // With the listener set, the field reports to this fragment through
                    // onPreferenceAction.
                    preference.enabledState = enabledState
                    preference.listener = this
                } else if (preference is ListPreference) {
                    preference.value = displayedPreference.value as String
                }
                // While any signature is being edited, every preference found here is disabled at
                // the Preference level; otherwise the view model's enabled flag decides.
                preference.isEnabled = editingPreferenceKey == null && displayedPreference.enabled
                preference.onPreferenceChangeListener = this
            }
        }
    }

    /**
     * Back first leaves edit mode and navigates away only when not editing, so one press drops an
     * unsaved edit and a second leaves the screen.
     */
    fun handleBack() {
        if (editMode) {
            setEditMode(false)
        } else {
            router.navigateBack()
        }
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, which adds or removes the save
     * and cancel actions. Leaving edit mode clears the key and hides the keyboard. Every call
     * reloads the preferences, so updatePreferences recomputes each field's state.
     */
    fun setEditMode(value: Boolean) {
        editMode = value
        activity?.invalidateOptionsMenu()
        if (editMode == false) {
            editingPreferenceKey = null
            hideKeyboard()
        }
        viewModel.loadPreferences()
    }

    fun setSignatureEnabled(value: Boolean) {
        signatureEnabled = value
        activity?.invalidateOptionsMenu()
    }

    fun registerBackCallback() {
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement OnSignaturesFragmentListener; otherwise attaching
            // fails with a ClassCastException naming the activity.
            listener = activity as OnSignaturesFragmentListener
        } catch (_: ClassCastException) {
            throw ClassCastException(requireActivity().toString() + " must implement SignaturesFragmentListener")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // In edit mode the save and cancel menu is inflated and the back arrow is hidden.
        if (editMode) {
            inflater.inflate(R.menu.edit_signatures_app_bar_menu, menu)
            setActionBarBackButton(false)
        } else {
            setActionBarBackButton(true)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_signatures, rootKey)

        setActionBarTitle(getString(R.string.preferences_signatures_item_text))
        setSoftInputAdjustResize()
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Runs each time the view is created, before onResume reads viewModel and router.
        SignaturesConfigurator.configureFragment(this)

        view?.setBackgroundColor(LockMailApplication.getInstance().getColor(R.color.BackgroundColor))
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While ProgressUtils.isInteractionBlocked returns true, the action is consumed without
        // effect.
        if (ProgressUtils.isInteractionBlocked(this)) {
            return true
        }

        val id = item.itemId
        when (id) {
            R.id.action_editSignatures_save -> {
                // Save sends the field's current text for the edited signature, or an empty string
                // if the field is not found. It then resets the field and leaves edit mode.
                val key = editingPreferenceKey
                if (key != null) {
                    val preference = findPreference<EditTextPreferenceAccessibility>(getString(key))
                    if (key == R.string.primary_signature_key) {
                        viewModel.changePrimarySignature(preference?.text ?: "")
                    } else if (key == R.string.secondary_signature_key) {
                        viewModel.changeSecondarySignature(preference?.text ?: "")
                    }

                    preference?.focused = false
                    preference?.enabledState = EditTextPreferenceAccessibility.EnabledState.DisabledClickable
                    setEditMode(false)
                }
            }
            R.id.action_editSignatures_cancel -> {
                // Cancel sends nothing to the view model; it only resets the field and leaves edit
                // mode.
                val key = editingPreferenceKey
                if (key != null) {
                    val preference = findPreference<EditTextPreferenceAccessibility>(getString(key))
                    preference?.focused = false
                    preference?.enabledState = EditTextPreferenceAccessibility.EnabledState.DisabledClickable
                    setEditMode(false)
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each recognised key passes the new value to the matching view-model setter and reloads so
     * dependent fields update. Returning true for every key lets the preference keep the new
     * value.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val key = preference?.key
        if (key == getString(R.string.use_signature_key)) {
            viewModel.changeUseSignature(newValue as Boolean)
            viewModel.loadPreferences()
        } else if (key == getString(R.string.signature_in_new_emails_key)) {
            viewModel.changeUseSignatureInNewEmails(newValue as Boolean)
            viewModel.loadPreferences()
        } else if (key == getString(R.string.signature_in_replies_key)) {
            viewModel.changeUseSignatureInReplies(newValue as Boolean)
            viewModel.loadPreferences()
        } else if (key == getString(R.string.signature_in_forwards_key)) {
            viewModel.changeUseSignatureInForwards(newValue as Boolean)
            viewModel.loadPreferences()
        } else if (key == getString(R.string.active_signature_key)) {
            viewModel.changeActiveSignature(newValue as String)
            viewModel.loadPreferences()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        setActionBarDescription(getString(R.string.content_description_signatures_home_button))
        viewModel.loadPreferences()
        registerBackCallback()
    }

    override fun onPreferenceAction(sender: EditTextPreferenceAccessibility) {
        // A tap is ignored only when signatures are off, edit mode is on and a key is already set;
        // in every other case it starts editing.
        if (!signatureEnabled && editMode && editingPreferenceKey != null) {
            return
        }

        val key = sender.key
        // Maps the preference's string key to its resource id; any other key is stored as 0.
        editingPreferenceKey = if (key == "primary_signature") {
            R.string.primary_signature_key
        } else if (key == "secondary_signature") {
            R.string.secondary_signature_key
        } else {
            0
        }

        setEditMode(true)
    }

    fun showSavedToast(saved: Boolean) {
        // Nothing is shown when saving reports false.
        if (saved) {
            val message = getString(R.string.toaster_signature_signature_saved_text)
            showSnackbar(message)
        }
    }

    companion object

    interface OnSignaturesFragmentListener
}
