/*
 * Wires an expired-license fragment: it gets the view model scoped to that fragment, gives it a
 * fresh SecurityState and attaches a navigator holding the fragment weakly.
 */
package app.expiredlicense.nav

import androidx.lifecycle.ViewModelProvider
import app.security2.SecurityState
import asp.lockmail.scenes.common.expiredlicense.ExpiredLicenseFragment
import di.KoinProvider
import java.lang.ref.WeakReference
import org.koin.core.Koin

object ExpiredLicenseSetup: KoinProvider {

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    fun setUp(fragment: ExpiredLicenseFragment) {
        val uiState = SecurityState()
        val viewModel = ViewModelProvider(fragment).get(ExpiredLicenseViewModel::class.java)
        val router = ExpiredLicenseNavigator()
        router.fragment = WeakReference(fragment)

        // Each setUp call replaces the state, even on a view model kept from an earlier call.
        viewModel.uiState = uiState
        fragment.viewModel = viewModel
        fragment.router = router
    }
}
