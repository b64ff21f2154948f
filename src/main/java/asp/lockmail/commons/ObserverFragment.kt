/*
 * Connects a fragment's LiveData observers to StateMachines.appDatabase: they are bound when the
 * database reaches Protected and cleared otherwise. The listener is registered from onCreate to
 * onDestroy, and onResume re-applies the current state. The LiveDataObservers container is created
 * per view in onViewCreated with the view lifecycle owner; until then observers is null and
 * showing or hiding does nothing.
 */
package asp.lockmail.commons

import android.os.Bundle
import android.view.View
import asp.lockmail.core.domain.models.AppDatabase
import asp.lockmail.core.domain.models.StateMachines
import app.livedata.LoggingFragment
import di.KoinProvider

abstract class ObserverFragment : LoggingFragment(), KoinProvider {
    var observers: LiveDataObservers? = null
        private set

    // Observes only while the database is in the protected state
    private val dbListener = { _: AppDatabase.SM.Companion.State, toState: AppDatabase.SM.Companion.State ->
        onProtectionChanged(toState == AppDatabase.SM.Companion.State.Protected)
    }

    abstract fun bindObservers(databaseObservers: LiveDataObservers)
    abstract fun setupObservers()

    private fun onProtectionChanged(opened: Boolean) {
        if (opened) showObservers() else hideObservers()
    }

    private fun hideObservers() {
        observers?.clearObservers()
        observers?.setObserving(false)
    }

    private fun showObservers() {
        observers?.let { container ->
            if (!container.isObserving()) {
                bindObservers(container)
                container.setObserving(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StateMachines.appDatabase.listeners.add(dbListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        StateMachines.appDatabase.listeners.remove(dbListener)
    }

    override fun onResume() {
        super.onResume()
        if (StateMachines.appDatabase.isProtected()) showObservers()
        else hideObservers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observers = LiveDataObservers(viewLifecycleOwner)
        setupObservers()
    }
}
