package passcode

import asp.lockmail.core.common.models.SecureString
import asp.lockmail.core.scenes.settings.models.VerifyPasscodeResult
import util.decode as toCharArray2

class PasscodeValidator {
    companion object {
        fun comparePins(pin1: SecureString, pin2: SecureString): VerifyPasscodeResult {
            // Compares with SecureString's content equality (its equals(SecureString); != would compare references).
            if (!pin1.equals(pin2)) {
                return VerifyPasscodeResult.PasscodesDoNotMatch
            }
            return VerifyPasscodeResult.Ok
        }

        /**
         * A 4-digit pin allows runs up to 3 and no repeat overflow; longer pins allow runs of 5
         * and one overflow.
         */
        fun checkPasscodeStrength(securePin: SecureString): VerifyPasscodeResult {
            val singleRepeats: Int
            val continuousIncrement: Int
            val continuousDecrement: Int
            val doubleRepeats: Int
            val pin = String(securePin.toCharArray2())
            if (pin.length == 4) {
                singleRepeats = 3
                continuousIncrement = 3
                continuousDecrement = 3
                doubleRepeats = 0
            } else {
                singleRepeats = 2
                continuousIncrement = 5
                continuousDecrement = 5
                doubleRepeats = 1
            }
            // Non-digit characters throw NumberFormatException here.
            val digits = pin.map { it.toString().toInt() }
            var lastDigit = -1
            var continuousIncrementCount = 0
            var continuousDecrementCount = 0

            var singleRepeatCount = 0
            var doubleRepeatCount = 0

            for (i in digits.indices) {
                val currentDigit = digits[i]

                // all digits should be between 0 -> 9
                if (currentDigit > 9) return VerifyPasscodeResult.PasscodeIsWeak

                if (i > 0) {
                    if (currentDigit == lastDigit)
                        singleRepeatCount += 1
                    else
                        singleRepeatCount = 1

                    // A run of equal digits longer than the limit counts one overflow and
                    // restarts, e.g. "1111" with limit 2.
                    if (singleRepeatCount > singleRepeats) {
                        doubleRepeatCount += 1
                        singleRepeatCount = 0
                    }

                    if (currentDigit == (lastDigit + 1))
                        continuousIncrementCount += 1
                    else
                        continuousIncrementCount = 1

                    if (currentDigit == (lastDigit - 1))
                        continuousDecrementCount += 1
                    else
                        continuousDecrementCount = 1

                    // Weak once overflows or an ascending or descending run pass their limits,
                    // e.g. "1234" as a 4-digit pin.
                    if (doubleRepeatCount > doubleRepeats ||
                        continuousIncrementCount > continuousIncrement ||
                        continuousDecrementCount > continuousDecrement
                    )
                        return VerifyPasscodeResult.PasscodeIsWeak
                } else {
                    singleRepeatCount = 1
                    continuousIncrementCount = 1
                    continuousDecrementCount = 1
                }

                lastDigit = currentDigit
            }
            return VerifyPasscodeResult.Ok
        }
    }
}
