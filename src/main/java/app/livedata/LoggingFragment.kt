/*
 * Logs each lifecycle callback of a subclass fragment at warning level as "<SimpleClassName>
 * <callback>", after the framework's own handling has run. Subclasses get the logging by extending
 * this class. Any callback they override must call super, or that step goes unlogged.
 */
package app.livedata

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvetro.crypttalk.logging.AppLogger

/**
 * Enables advanced logging to a fragment, as LoggedActivity does for an activity
 */
abstract class LoggingFragment : Fragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The log line is written after super returns, so a callback that throws inside super is
        // not logged.
        AppLogger.getInstance().logWarning("$logTag onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.getInstance().logWarning("$logTag onCreate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.getInstance().logWarning("$logTag onViewCreated")
    }

    override fun onStart() {
        super.onStart()
        AppLogger.getInstance().logWarning("$logTag onStart")
    }

    override fun onResume() {
        super.onResume()
        AppLogger.getInstance().logWarning("$logTag onResume")
    }

    override fun onPause() {
        super.onPause()
        AppLogger.getInstance().logWarning("$logTag onPause")
    }

    override fun onStop() {
        super.onStop()
        AppLogger.getInstance().logWarning("$logTag onStop")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.getInstance().logWarning("$logTag onDestroyView")
    }

    /**
     * onDestroy is the last step logged; onDetach is not overridden.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppLogger.getInstance().logWarning("$logTag onDestroy")
    }

    /**
     * Uses the runtime subclass name, so each concrete fragment logs under its own name.
     */
    val logTag: String get() = javaClass.simpleName
}
