/*
 * Callback contract through which an EditTextPreferenceAccessibility reports an action to its
 * listener.
 */
package app.contacts

import asp.lockmail.customs.EditTextPreferenceAccessibility

interface AccessiblePreferenceListener {
    fun onPreferenceAction(sender: EditTextPreferenceAccessibility)
}
