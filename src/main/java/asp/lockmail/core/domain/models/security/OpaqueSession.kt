/*
 * Mutable holder of twelve byte arrays. Reading any field before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package asp.lockmail.core.domain.models.security

class OpaqueSession {
    lateinit var alpha: ByteArray
    lateinit var beta: ByteArray
    lateinit var c: ByteArray
    lateinit var pubXS: ByteArray
    lateinit var pubXU: ByteArray
    lateinit var privXU: ByteArray
    lateinit var fSK: ByteArray
    lateinit var pk: ByteArray
    lateinit var pubS: ByteArray
    lateinit var pubU: ByteArray
    lateinit var salt: ByteArray
    lateinit var r: ByteArray
}
