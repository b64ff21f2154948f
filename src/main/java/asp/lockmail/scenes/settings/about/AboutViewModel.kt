/*
 * Turns the about-screen data returned by an AboutDetailsFetcher into titled display sections and
 * posts them to the screen, and shows build details after a quick burst of taps on an image.
 * fetchAboutDetails runs in a coroutine on the view-model scope and maps each fetched section by
 * its type. Each detail inside a section goes through one of three item builders, and any detail a
 * builder does not handle is dropped. Labels come from string resources through the application
 * context. The tap handler and a timer thread share a tap counter stored on the interactor.
 */
package asp.lockmail.scenes.settings.about

import android.net.Uri
import androidx.lifecycle.viewModelScope
import about.AboutItem.AboutContentItem
import about.AboutItem.AboutLinkItem
import about.AboutItem.AboutTextItem
import about.DisplayedAboutSection
import app.alerts.AlertViewModel
import app.core.getStringResource as getString2
import app.datastore.AboutDetailsFetcher
import app.livedata.SingleEventLiveData
import app.util2.formatShortDate
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.domain.models.Settings.AboutDetail
import asp.lockmail.core.domain.models.Settings.AboutDetailSection
import asp.lockmail.core.domain.models.Settings.AboutDetailTypes
import asp.lockmail.core.domain.models.Settings.AboutSectionsTypes
import asp.lockmail.models.Alert
import kotlinx.coroutines.launch
import java.util.Date
import java.util.Timer
import java.util.TimerTask

internal class AboutViewModel : AlertViewModel() {

    /**
     * Holds the pending counter-reset task; each tap cancels and replaces it, so only the latest
     * tap's reset can fire.
     */
    private var timer: Timer? = null

    /**
     * Must be assigned before fetchAboutDetails or onImageTapped is called, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interactor: AboutDetailsFetcher

    val sectionsLiveData = SingleEventLiveData<List<DisplayedAboutSection>>()

    /**
     * Maps text-valued detail types to label and value rows; every other type yields null, which
     * the mapNotNull callers drop. Values are cast to String, except the consent date, which is
     * cast to Long; a value of another runtime type throws ClassCastException.
     */
    private fun buildDetailItem(details: AboutDetail): AboutTextItem? {

        val context = LockMailApplication.context

        return when (details.detail) {

            AboutDetailTypes.AppVersion -> {
                val label = context.getString(R.string.about_application_version)
                AboutTextItem(
                    label = label,
                    value = details.value as String
                )
            }

            AboutDetailTypes.Username -> {
                val label = context.getString(R.string.about_licence_user)
                AboutTextItem(
                    label = label,
                    value = details.value as String
                )
            }

            AboutDetailTypes.ExpiryDate -> {
                val label = context.getString(R.string.about_licence_validity)
                AboutTextItem(
                    label = label,
                    value = details.value as String
                )
            }

            AboutDetailTypes.EulaConsentDate -> {
                val label = context.getString(R.string.about_eula_consent_date_text)
                // The Long is passed to Date as milliseconds since the epoch, then formatted as a
                // short date.
                AboutTextItem(
                    label = label,
                    value = (details.value as Long).let { Date(it).formatShortDate() }
                )
            }

            else -> null

        }

    }

    /**
     * Parses the string value into a Uri for the three legal link types; other types yield null.
     */
    private fun buildLinkItem(details: AboutDetail): AboutLinkItem? {

        val context = LockMailApplication.context

        return when (details.detail) {

            AboutDetailTypes.EulaUrl -> {
                val label = context.getString(R.string.about_eula_text)
                AboutLinkItem(
                    label = label,
                    uri = Uri.parse(details.value as String)
                )
            }

            AboutDetailTypes.TermsAndConditions -> {
                val label = context.getString(R.string.about_terms_and_conditions_text)
                AboutLinkItem(
                    label = label,
                    uri = Uri.parse(details.value as String)
                )
            }

            AboutDetailTypes.PrivacyPolicy -> {
                val label = context.getString(R.string.about_privacy_policy_text)
                AboutLinkItem(
                    label = label,
                    uri = Uri.parse(details.value as String)
                )
            }

            else -> null

        }

    }

    /**
     * Ignores the detail's value and always shows the fixed footer string resource.
     */
    private fun buildFooterItem(details: AboutDetail): AboutContentItem? {

        val context = LockMailApplication.context

        return when (details.detail) {

            AboutDetailTypes.Footer -> {
                val content = context.getString(R.string.about_footer_text)
                AboutContentItem(
                    content = content
                )
            }

            else -> null

        }

    }

    /**
     * postValue delivers the list through the main thread, whatever thread the fetch resumes on.
     * Because buildSection never returns null, each fetched section yields one displayed section,
     * in fetched order.
     */
    fun fetchAboutDetails() {
        viewModelScope.launch {

            sectionsLiveData.postValue(this@AboutViewModel.interactor.fetchAboutDetails()
                .mapNotNull(::buildSection))

        }
    }

    /**
     * The when has no else, so every AboutSectionsTypes case must be listed here. A section whose
     * details all map to null is still shown, with an empty list.
     */
    private fun buildSection(section: AboutDetailSection): DisplayedAboutSection {

        val context = LockMailApplication.context

        return when (section.section) {

            AboutSectionsTypes.General ->
                DisplayedAboutSection(
                    title = context.getString(R.string.about_section_general_text),
                    details = section.details.mapNotNull(::buildDetailItem),
                )

            AboutSectionsTypes.Licence ->
                DisplayedAboutSection(
                    title = context.getString(R.string.about_section_licence_text),
                    details = section.details.mapNotNull(::buildDetailItem),
                )

            AboutSectionsTypes.Legal ->
                DisplayedAboutSection(
                    title = context.getString(R.string.about_section_legal_text),
                    details = section.details.mapNotNull(::buildLinkItem),
                )

            AboutSectionsTypes.Footer ->
                DisplayedAboutSection(
                    title = null,
                    transparentBackground = true,
                    details = section.details.mapNotNull(::buildFooterItem),
                )

            AboutSectionsTypes.Eula -> {
                DisplayedAboutSection(
                    title = context.getString(R.string.eula_title),
                    details = section.details.mapNotNull {
                        // Only this section mixes item kinds: the URL becomes a link row and the
                        // consent date becomes a text row, kept in fetched order.
                        when (it.detail) {
                            AboutDetailTypes.EulaUrl -> buildLinkItem(it)
                            AboutDetailTypes.EulaConsentDate -> buildDetailItem(it)
                            else -> null
                        }
                    },
                )
            }

        }

    }

    /**
     * With taps at 0, 0.4, 0.8, 1.2 and 1.6 seconds, no reset fires, the count reaches 5 and the
     * alert is posted. A gap longer than one second lets the timer set the count back to 0. A
     * sixth quick tap makes 6, so the alert is not shown again until a reset.
     */
    fun onImageTapped() {
        // The tap count resets one second after the last tap; the fifth quick tap shows the build details.
        timer?.cancel()
        timer = Timer("AboutImageTimer").apply {
            schedule(
                object : TimerTask() {
                    override fun run() {
                        // Runs on the Timer's own thread, not the main thread.
                        this@AboutViewModel.interactor.pendingCount = 0
                    }
                },
                1 * 1000L
            )
        }

        interactor.pendingCount = interactor.pendingCount + 1
        if (interactor.pendingCount == 5) {
            showBuildInfo()
        }

    }

    /**
     * The alert is titled with the app name, and its body lists the build time, git branch and
     * commit hash, separated by blank lines.
     */
    private fun showBuildInfo() {
        val buildDetails = interactor.debugDetails
        alerts.postValue(
            Alert(
                getString2(R.string.app_name),
                "Build time: ${buildDetails.buildTime}" +
                        "\n\nGIT Branch: ${buildDetails.gitBranch}" +
                        "\n\nCommit hash: ${buildDetails.commitHash}"
            )
        )
    }
}
