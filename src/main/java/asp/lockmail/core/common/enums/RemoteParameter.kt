/*
 * Keys for configuration values that are supplied remotely.
 */
package asp.lockmail.core.common.enums

/**
 * Each constructor string matches its identifier, so the built-in name and valueOf use the same
 * text.
 */
enum class RemoteParameter(name: String) {
    AllowedFileTypes("AllowedFileTypes"),
    EnableLogging("EnableLogging"),
    JailbreakEnabled("JailbreakEnabled"),
    MaxTotalAttachmentSize("MaxTotalAttachmentSize"),
    MaxTotalBugreportSize("MaxTotalBugreportSize"),
    FolderDeepLevel("FolderDeepLevel"),
    InlineScaledImageConfig("InlineScaledImageConfig"),
    EulaSupported("EulaSupported"),
    DebugMode("DebugMode")
}
