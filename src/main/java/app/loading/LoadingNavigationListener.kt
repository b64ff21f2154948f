package app.loading

import asp.lockmail.core.scenes.common.models.EulaInfo

interface LoadingNavigationListener {
    fun navigateToBanned()
    fun navigateToPelraNex()
    fun navigateToExpiredLicense()
    fun navigateToEnterPassword()
    fun navigateToShowEula(eulaInfo: EulaInfo)
}
