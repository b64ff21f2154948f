/*
 * Holds the screen's SecurityState, which must be assigned before any read.
 */
package app.expiredlicense.nav

import androidx.lifecycle.ViewModel
import app.security2.SecurityState

class ExpiredLicenseViewModel : ViewModel() {

    lateinit var uiState: SecurityState
}
