/*
 * Strips need-update markers from an email body, changing the email in place.
 */
package app.util2

import asp.lockmail.core.domain.models.Email

/**
 * Hidden "need-update" paragraphs put into a sent body for older clients (one before each image,
 * one at the end); they are taken out again before the body is quoted in a reply or forward.
 */
private val updateMarkup = Regex("<p style=\"visibility:hidden\" class=\"need-update\">\\[-- .*? --]</p> ?")

fun Email.stripUpdateMarkup() {
    // The lazy .*? stops each match at the end of its own marker; a null body stays null.
    content = content?.replace(updateMarkup, "")
}
