/*
 * Selects which password-hash parameter getParams asks the native side for.
 */
package com.ralvetro.opaque

enum class PWHashParamsType(val value: Int) {
    OPS(0),
    MEM(1),
    ALG(2)
}
