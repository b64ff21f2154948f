/*
 * Holds a pending bug report's fields and, when the logAvailability flow emits true, sends them
 * through the view model's sendBugReportNow.
 */
package asp.lockmail.scenes.settings.diagnostics.bugreport

import kotlinx.coroutines.flow.FlowCollector

internal class SendResultCollector(
    private val viewModel: BugReportViewModel,
    private val email: String,
    private val subject: String,
    private val description: String
): FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {

        if (value) {
            viewModel.sendBugReportNow(
                email, subject, description
            )
        }
    }

}
