/*
 * Carries an end-user agreement's version, its URL and whether consent is still required.
 */
package asp.lockmail.core.scenes.common.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class EulaInfo(
    val eulaVersion: Long,
    val eulaUrl: String,
    val needsConsent: Boolean
) : Parcelable
