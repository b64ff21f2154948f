/*
 * Joins MainDispatcher and DispatcherCapability into one abstract base for subclasses.
 */
package app.dispatch

import app.coroutines.DispatcherCapability
import app.coroutines.MainDispatcher

abstract class MainDispatcherBase : MainDispatcher(), DispatcherCapability
