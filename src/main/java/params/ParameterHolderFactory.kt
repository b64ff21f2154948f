package params

/**
 * Each call returns a new holder backed by its own list, so holders never share values.
 */
object ParameterHolderFactory {
    /**
     * Creates an empty [ParameterHolder].
     */
    fun create() = ParameterHolder()
}
