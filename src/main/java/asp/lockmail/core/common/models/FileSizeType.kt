/*
 * Four size units; their ordinals run from Byte 0 to Gigabyte 3.
 */
package asp.lockmail.core.common.models

enum class FileSizeType {
    Byte,
    Kilobyte,
    Megabyte,
    Gigabyte
}
