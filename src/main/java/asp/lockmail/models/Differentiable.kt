package asp.lockmail.models

/**
 * A list item that a diff can match by [identifier] and compare by content.
 */
abstract class Differentiable : IdentifiableModel {
    /**
     * True when the item shown for [item] has to be redrawn.
     */
    abstract fun isDifferent(item: Any): Boolean
}
