package app.inject

import org.koin.core.Koin

/**
 * Static access to the Koin container for code that cannot use constructor injection.
 */
object ServiceLocator {

  /**
   * Resolve Koin dependency
   *
   * @param clazz [Class] of the injecting [T] object
   * @param qualifier qualifier to filter the class injection
   * @param parameters supplier of the parameters to give before injection
   * @return Instance of [T]
   */
  @JvmOverloads @JvmStatic
  fun <T> resolve(
    clazz: Class<*>,
    qualifier: ua.a_2? = null,
    parameters: (() -> ta.a_2)? = null
  ): T = getKoinInstance().get(
    clazz = clazz.kotlin,
    qualifier = qualifier,
    parameters = parameters
  )

  /**
   * Get Koin instance
   *
   * @return [Koin] of injection
   */
  @JvmStatic
  fun getKoinInstance(): Koin = bb.a_2.a.a().get()
}
