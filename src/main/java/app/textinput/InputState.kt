package app.textinput

abstract class InputState(val child: InputState?) {
    
    /**
        Returns the step for the given character.
    */
    abstract fun stepFor(symbol: Char): InputStep

    /**
        Returns the step to be taken by default, or null if there is none.
    */
    open val defaultStep: InputStep?
        get() = null

    /**
     * Throws NullPointerException when child is null; call only where a child must exist.
     */
    open fun requireChild(): InputState = child!!

    abstract override fun toString(): String
}
