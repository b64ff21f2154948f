/*
 * Holds the plain data models for the settings and about screens. List entries and single
 * preferences each carry enabled and visible flags. Each preference's kind is one of three sealed
 * subclasses, each wrapping an enum. About details are grouped into sections. Debug build info and
 * user detail rows are kept as simple value holders.
 */
package asp.lockmail.core.domain.models

import java.util.Date

object Settings
{
  data class ListPreferencesItem(
    var type: PreferenceTypes,
    var enabled: Boolean,
    var visible: Boolean,
    var hasBadge: Boolean
  )
  
  enum class PreferenceTypes { About, Application, ChangePassword, ChangePin, CheckForUpdate, Diagnostics, Group, MyDetails, Signatures, SignOut }
  
  // Because value is typed Any, readers must cast it based on type; focused stays null unless a
  // caller sets it.
  data class Preference(
    val type: PreferenceItemTypes,
    var value: Any,
    var enabled: Boolean,
    var visible: Boolean = true,
    var focused: Boolean? = null
  )
  sealed class PreferenceItemTypes
  {
    // These subclasses are plain classes, not data classes, so two instances wrapping the same
    // enum are not equal; a when over the sealed parent can still be exhaustive over all three.
    class SignaturePreference(val preferenceType: SignaturePreferencesTypes) : PreferenceItemTypes()
    class DiagnosticsPreference(val preferenceType: DiagnosticsPreferenceTypes) : PreferenceItemTypes()
    class ApplicationPreference(val preferenceType: ApplicationPreferencesTypes) : PreferenceItemTypes()
  }
  
  enum class ApplicationPreferencesTypes { Language, SyncInterval, ShowSenderName, UseBiometricAuthentication, ReuseTime }
  enum class SignaturePreferencesTypes { UseSignature, UseSignatureInNewEmails, UseSignatureInReplies, UseSignatureInForward, ActiveSignature, PrimarySignature, SecondarySignature }
  enum class DiagnosticsPreferenceTypes { Logging, DeleteLogs, BugReport }
  
  data class EulaInfo(
    var url: String?,
    var eulaConsentedOn: Date?,
  )
  
  data class AboutDetailSection(var section: AboutSectionsTypes, var details: List<AboutDetail>)
  enum class AboutSectionsTypes { General, Licence, Eula, Legal, Footer }
  
  data class AboutDetail(var detail: AboutDetailTypes, var value: Any?)
  enum class AboutDetailTypes { AppVersion, Username, ExpiryDate, EulaUrl, EulaConsentDate, TermsAndConditions, PrivacyPolicy, Footer }
  
  data class DebugDetail(val buildTime: String, val gitBranch: String, val commitHash: String)
  
  enum class DetailType { TITLE, FIRST_NAME, LAST_NAME, EMAIL, SECONDARY_EMAIL, LICENSE, KEY, USER_ID }
  
  data class Detail(var type: DetailType, var value: String)
}
