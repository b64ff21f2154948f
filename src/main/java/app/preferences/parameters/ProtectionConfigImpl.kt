/*
 * Answers AppProtectionInfo from a boolean parameter and app metadata. The protection type is
 * PlayIntegrity when the PlayIntegritySupported parameter is enabled and SafetyNet otherwise, and
 * the description comes from the metadata.
 */
package app.preferences.parameters

import app.keystore.AppMetadata
import app.keystore.BooleanParameterSource
import app.security.AppProtectionInfo
import asp.lockmail.core.data.datasources.BooleanParameter
import com.ralvetro.android.app.protection.AppProtectionType

class ProtectionConfigImpl(
    private val buildConfigDataSource: AppMetadata,
    private val parametersDataSource: BooleanParameterSource
) : AppProtectionInfo {
    override fun type(): AppProtectionType {
        if (parametersDataSource.isEnabled(BooleanParameter.PlayIntegritySupported)) {
            return AppProtectionType.PlayIntegrity
        }
        return AppProtectionType.SafetyNet
    }

    override fun tokenValidity(): Int {
        // 60 * 60 * 1000 = 3,600,000, which is one hour when read as milliseconds.
        return 60 * 60 * 1000
    }

    override fun threshold(): Int {
        return 3
    }

    override fun description(): String {
        return buildConfigDataSource.getProtectionDescription()
    }
}
