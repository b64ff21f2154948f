package app.textinput

/** Result of feeding a character to an input state. */
class InputStep(val state: InputState, val insert: Char?, val pass: Boolean, val value: Char?)
