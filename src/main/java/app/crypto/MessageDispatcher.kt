/*
 * Interface for dispatching a MessageType and for adding and removing MessageTypeListener
 * receivers.
 */
package app.crypto

import asp.lockmail.core.common.models.MessageType

interface MessageDispatcher {
    fun dispatch(messageType: MessageType)
    fun addReceiver(receiver: MessageTypeListener)
    fun removeReceiver(receiver: MessageTypeListener)
}
