/*
 * Converts extra headers between the stored ExtraHeaderModel and the domain ExtraHeader, copying
 * id, name, value and headerId unchanged in both directions.
 */
package app.mapping

import app.db.ExtraHeaderModel
import asp.lockmail.core.domain.models.ExtraHeader

fun ExtraHeaderModel.toExtraHeader(): ExtraHeader =
    ExtraHeader(
        id = id,
        name = name,
        value = value,
        headerId = headerId
    )

fun ExtraHeader.toExtraHeaderModel(): ExtraHeaderModel =
    ExtraHeaderModel(
        id = id,
        name = name,
        value = value,
        headerId = headerId
    )
