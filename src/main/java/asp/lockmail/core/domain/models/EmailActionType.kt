/*
 * Gives each email action a fixed integer rawValue and maps integers back to actions.
 */
package asp.lockmail.core.domain.models

enum class EmailActionType(val rawValue:Int) {
    DELAYED(0),POSTPONED(1),NEW(2),
    REPLY(3),REPLYALL(4),
    FORWARD(5),REPLY_TO_SENT(6);


    companion object {
        /**
         * Any unknown number, such as 7 or -1, falls back to NEW instead of throwing.
         */
        fun valueOf(rawValue:Int):EmailActionType {
            return when (rawValue) {
                0 -> DELAYED
                1 -> POSTPONED
                2 -> NEW
                3 -> REPLY
                4 -> REPLYALL
                5 -> FORWARD
                6 -> REPLY_TO_SENT
                else -> NEW
            }
        }
    }
}
