/*
 * Interface for adding and removing MessageTypeListener receivers, without a dispatch method.
 */
package app.crypto

interface ReceiverRegistry {
    fun addReceiver(receiver: MessageTypeListener)
    fun removeReceiver(receiver: MessageTypeListener)
}
