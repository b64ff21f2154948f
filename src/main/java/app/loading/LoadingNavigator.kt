package app.loading

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.core.scenes.common.models.EulaInfo
import asp.lockmail.scenes.loading.LoadingFragment
import java.lang.ref.WeakReference

class LoadingNavigator : LoadingNavigationListener {

    var fragment: WeakReference<LoadingFragment>? = null

    override fun navigateToBanned() {
        val isLoadingDestination = getNavController()?.currentDestination?.id == R.id.loadingFragment
        if(isLoadingDestination){
            val action = LoadingDirections.bannedAction()
            getNavController()?.navigate(action)
        }
    }

    override fun navigateToPelraNex() {
        val isLoadingDestination = getNavController()?.currentDestination?.id == R.id.loadingFragment
        if(isLoadingDestination){
            val action = LoadingDirections.pelraNexAction()
            getNavController()?.navigate(action)
        }
    }

    override fun navigateToExpiredLicense() {
        val isLoadingDestination = getNavController()?.currentDestination?.id == R.id.loadingFragment
        if(isLoadingDestination){
            val action = LoadingDirections.expiredLicenseAction()
            getNavController()?.navigate(action)
        }
    }

    override fun navigateToEnterPassword() {
        val isLoadingDestination = getNavController()?.currentDestination?.id == R.id.loadingFragment
        if(isLoadingDestination){
            val action = LoadingDirections.enterPasswordAction()
            getNavController()?.navigate(action)
        }
    }

    override fun navigateToShowEula(eulaInfo: EulaInfo) {
        val isLoadingDestination = getNavController()?.currentDestination?.id == R.id.loadingFragment
        if(isLoadingDestination){
            val action = LoadingDirections.showEulaAction(eulaInfo)
            getNavController()?.navigate(action)
        }
    }

    fun getNavController(): NavController? {
        return fragment?.get()?.findNavController()
    }
}
