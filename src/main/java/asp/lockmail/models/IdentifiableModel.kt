package asp.lockmail.models

/**
 * Identifier is only required to be unique among objects of the same type, not across types.
 */
interface IdentifiableModel {
  /** Some String which allows this object to be identified from others of the same type. */
  val identifier: String
}
