package app.livedata

import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceFragmentCompat

/**
 * A preference screen that starts observing its view model once its view exists.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {
    abstract fun observeViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }
}
