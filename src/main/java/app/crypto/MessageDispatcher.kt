package app.crypto

import asp.lockmail.core.common.models.MessageType

/**
 * Sends a message type to the registered listeners.
 */
interface MessageDispatcher {
    fun dispatch(messageType: MessageType)
    fun registerReceiver(receiver: MessageTypeListener)
    fun unregisterReceiver(receiver: MessageTypeListener)
}
