/*
 * Keeps a list of message-type listeners without duplicates and forwards each dispatched
 * MessageType to every one of them in the order they were added.
 */
package app.security.notify

import app.crypto.MessageDispatcher
import app.crypto.MessageTypeListener
import asp.lockmail.core.common.models.MessageType
import java.util.concurrent.CopyOnWriteArrayList

class MessageReceiverRegistry : MessageDispatcher {

    val receivers = CopyOnWriteArrayList<MessageTypeListener>()

    override fun addReceiver(receiver: MessageTypeListener) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver)
        }
    }

    override fun removeReceiver(receiver: MessageTypeListener) {
        receivers.remove(receiver)
    }

    override fun dispatch(messageType: MessageType) {
        // The copy-on-write list lets dispatch iterate over a snapshot while receivers are added
        // or removed.
        for (r in receivers) {
            r.onMessage(messageType)
        }
    }
}
