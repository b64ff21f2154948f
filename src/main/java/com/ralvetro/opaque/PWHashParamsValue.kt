/*
 * Preset or algorithm codes paired with a PWHashParamsType in getParams.
 */
package com.ralvetro.opaque

enum class PWHashParamsValue(val value: Int) {
    MIN(0),
    MAX(1),
    INTERACTIVE(2),
    MODERATE(3),
    SENSITIVE(4),
    DEFAULTALG(5),
    ARGON2I13(6),
    ARGON2ID13(7);
}
