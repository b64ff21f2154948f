package asp.lockmail.framework.abs.validation

/**
 * A response carrying only a return code
 */
data class SetEulaByClientResponse(
    @ReturnCode
    val rc: Int,
)
