package asp.lockmail.core.domain.models

/**
 * One configuration entry that the account server returns on authenticate (name and value, both
 * as text); stored in the preferences and looked up by name.
 */
data class Parameter(
    val name: String,
    val value: String?
)
