package app.loading

import asp.lockmail.framework.abs.models.ABSException

sealed class LoadingState {
    object Idle : LoadingState()
    object Completed : LoadingState()
    data class AbsLoadingError(val absException: ABSException) : LoadingState()
}
