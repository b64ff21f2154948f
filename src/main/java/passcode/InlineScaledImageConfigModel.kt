/*
 * Image size and scaling settings read from JSON with Gson; parse falls back to the defaults when
 * it gets no JSON.
 */
package passcode

import com.google.gson.Gson

data class InlineScaledImageConfigModel(
    var maxSizePerImage: String = "1M",
    val maxTotalImageSize: String = "2M",
    val imageScaleDpi: String = "200",
    val scaleAboveSize: String = "200K"
) {
    companion object {
        fun fromJson2(json: String): InlineScaledImageConfigModel {
            return Gson().fromJson(json, InlineScaledImageConfigModel::class.java)
        }

        /** A missing parameter gives the defaults above. */
        fun parse(json: String?): InlineScaledImageConfigModel = json?.let { fromJson2(it) } ?: InlineScaledImageConfigModel()
    }
}
