/*
 * Enumerates two payload type strings and finds a constant by its string.
 */
package asp.lockmail.core.domain.models.datasource

enum class DataType(val rawValue: String) {
  Plain("base64-json/plain"),
  Compressed("base64-json/compressed");

  companion object {
    /**
     * Compares each constant's rawValue exactly, so case matters; null or unrecognised input
     * returns null.
     */
    fun getDataTypeFromString(value: String?): DataType? {
      for (itm in values()) {
        if (itm.rawValue == value) {
          return itm
        }
      }
      return null
    }
  }
}
