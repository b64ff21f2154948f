/*
 * Names four kinds of characters, from lower-case letters to specials.
 */
package asp.lockmail.core.utils

enum class CharacterSet {
    LowerCaseLetters,
    UpperCaseLetters,
    Digits,
    Specials,
}
