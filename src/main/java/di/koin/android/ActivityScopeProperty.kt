/*
 * A read-only property delegate for lifecycle owners that returns the Scope held in its lateinit
 * field, ignoring owner and property.
 */
package di.koin.android

import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import org.koin.core.scope.Scope

class ComponentActivityScopeProperty : ReadOnlyProperty<LifecycleOwner, Scope> {
    private lateinit var scope: Scope

    override fun getValue(thisRef: LifecycleOwner, property: KProperty<*>): Scope = scope
}
