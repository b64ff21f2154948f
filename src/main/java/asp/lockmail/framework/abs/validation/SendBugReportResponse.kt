package asp.lockmail.framework.abs.validation

/**
 * A response carrying only a return code
 */
data class SendBugReportResponse(
    @ReturnCode
    val rc: Int,
)
