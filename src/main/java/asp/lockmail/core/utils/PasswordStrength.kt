/*
 * Five strength levels, each carrying a score from 1 for VeryWeak up to 5.
 */
package asp.lockmail.core.utils

enum class PasswordStrength(val value: Int) {
    VeryWeak(1),
    Weak(2),
    Reasonable(3),
    Strong(4),
    VeryStrong(5),
}
