/*
 * Registry that keeps bean definitions keyed by a mapping string, along with sets of
 * single-instance factories and key-value definitions, and exposes each collection directly.
 */
package app.koin

import app.di.koin.BeanDefinition2
import app.tags.KeyValue
import org.koin.core.instance.SingleInstanceFactory

class FactoryRegistry(
  val createdAtStart: Boolean = false
) {
  private var singleInstances = HashSet<SingleInstanceFactory<*>>()

  private val factories = HashMap<String, BeanDefinition2<*>>()

  private val definitions = HashSet<KeyValue>()

  @PublishedApi
  internal fun register(mapping: String, factory: BeanDefinition2<*>, allowOverride: Boolean = false) {
    if (!allowOverride && factories.containsKey(mapping)){
      error(factory, mapping)
    }
    factories[mapping] = factory
  }

  fun isCreatedAtStart(): Boolean = createdAtStart

  /**
   * The getters return the live collections, so changes callers make to them alter this registry's
   * state.
   */
  fun getSingleInstances(): HashSet<SingleInstanceFactory<*>> = singleInstances

  fun getFactories(): HashMap<String, BeanDefinition2<*>> = factories

  fun getDefinitions(): HashSet<KeyValue> = definitions
}
