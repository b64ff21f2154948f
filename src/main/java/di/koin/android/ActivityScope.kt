/*
 * Koin helpers: one wraps the activity in a LifecycleScopeDelegate, the other returns the Scope
 * that g yields for an activity-derived name.
 */
package di.koin.android

import android.app.Activity
import androidx.activity.ComponentActivity
import org.koin.androidx.scope.LifecycleScopeDelegate
import org.koin.core.scope.Scope

fun ComponentActivity.scopeDelegate(): LifecycleScopeDelegate<Activity> {
    return LifecycleScopeDelegate(this, ja.b.a(this))
}

fun ComponentActivity.activityScope(): Scope {
    val activity = this
    val koin = ja.b.a(this)
    val scopeName = na.c.a(activity)
    return koin.g(scopeName)
}
