/*
 * Callback interface whose onMessage is given a MessageType.
 */
package app.crypto

import asp.lockmail.core.common.models.MessageType

interface MessageTypeListener {
    fun onMessage(messageType: MessageType)
}
