/*
 * Scores a password from 0 to 100 and maps the score to a PasswordStrength band. The score starts
 * at four points per character. It loses points for repeated characters, both overall and within
 * every 2-, 3- and 4-character window. It gains points for the size of character classes and for
 * each pairing of classes that are present. It is then penalised for letters-only or digits-only
 * passwords, capped at 100, scaled down for short passwords and floored at 0.
 */
package passcode

import asp.lockmail.core.utils.CharacterSet
import asp.lockmail.core.utils.PasswordStrength
import java.util.Locale

class PasswordChecker {
    companion object {
        fun score(password: String): Int {
            // Fewer than 4 characters scores 0 with no further checks.
            if (password.length < 4) return 0
            val unique = password.toCharArray().distinct()
            // One point off for each character beyond its first occurrence, e.g. aabb has 2
            // repeats.
            val repeats = password.length - unique.size
            var score = password.length * 4
            score -= repeats

            // Every overlapping window charges its own repeats again, so clustered repeats cost
            // more: aaaa loses 3 overall plus 3, 4 and 3 from its windows.
            chunks(password, 2).forEach { score -= this.countRepeated(it) }
            chunks(password, 3).forEach { score -= this.countRepeated(it) }
            chunks(password, 4).forEach { score -= this.countRepeated(it) }

            // c1 counts digits, c2 lowercase letters, c3 uppercase letters and c4 everything that
            // is neither a letter nor a digit.
            val c1 = countGroup(password, CharacterSet.Digits, false)
            val c2 = countGroup(password, CharacterSet.LowerCaseLetters, true)
            val c3 = countGroup(password, CharacterSet.UpperCaseLetters, true)
            val c4 = countGroup(password, CharacterSet.Specials, false)

            if ((c1 ?: 0) >= 3) score += 5
            if ((c4 ?: 0) >= 2) score += 5
            // Each pairing of classes present adds 15: lower with upper, letters with digits,
            // specials with digits, and letters with specials.
            if ((c2 ?: 0) * (c3 ?: 0) > 0) score += 15
            if (((c2 ?: 0) + (c3 ?: 0)) * (c1 ?: 0) > 0) score += 15
            if ((c4 ?: 0) * (c1 ?: 0) > 0) score += 15
            if (((c3 ?: 0) + (c2 ?: 0)) * (c4 ?: 0) > 0) score += 15

            // Letters only or digits only each cost 10.
            if ((password.length - ((c2 ?: 0) + (c3 ?: 0))) == 0) score -= 10
            if ((password.length - (c1 ?: 0)) == 0) score -= 10
            if (score > 100) score = 100
            // Under 8 characters the capped score is divided by 1.5 and truncated, e.g. abcd: 16
            // minus 10 for letters only is 6, which becomes 4 (VeryWeak).
            if (password.length < 8) score = (score / 1.5).toInt()
            if (score < 0) score = 0
            return score
        }

        /**
         * Bands cover 0 to 100, which is the only range score returns; anything else maps to
         * VeryWeak.
         */
        fun strengthOf(score: Int) = when (score) {
            in 0..17 -> PasswordStrength.VeryWeak
            in 18..33 -> PasswordStrength.Weak
            in 34..67 -> PasswordStrength.Reasonable
            in 68..84 -> PasswordStrength.Strong
            in 85..100 -> PasswordStrength.VeryStrong
            else -> PasswordStrength.VeryWeak
        }

        /**
         * Adds one for each character matching the group's test, so a space counts as a special.
         */
        private fun countGroup(password: String, group: CharacterSet, caseSensitive: Boolean): Int {
            var count = 0
            password.forEach { value ->
                val key = if (caseSensitive) value.toString() else value.toString().lowercase(Locale.ROOT)
                when (group) {
                    CharacterSet.LowerCaseLetters -> if (value.isLowerCase()) count += 1
                    CharacterSet.UpperCaseLetters -> if (value.isUpperCase()) count += 1
                    CharacterSet.Digits -> if (value.isDigit()) count += 1
                    CharacterSet.Specials -> if (!value.isLetterOrDigit()) count += 1
                }
            }

            return count
        }

        /**
         * Overlapping windows of length chunk, e.g. length 4 with chunk 4 gives the range 0..0 and
         * one window.
         */
        private fun chunks(password: String, chunk: Int) =
            (0..(password.length - chunk)).map { password.substring(it, it + chunk) }

        /**
         * Window length minus distinct characters, e.g. aba gives 1.
         */
        private fun countRepeated(text: String) =
            text.length - text.toCharArray().distinct().size
    }
}
