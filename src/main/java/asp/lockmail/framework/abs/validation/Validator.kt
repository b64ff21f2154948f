/*
 * Checks objects against constraint annotations read by reflection, with every method held
 * statically in the companion. validate walks an object's declared fields and hands each field's
 * annotations to validateWithAnnotations. That method looks at the annotations declared on each
 * annotation's own class (Min, Max, Len, MinLength, MaxLength, Pattern, TotalDigits and the
 * character-set tags) and runs the matching private check. Results are combined with logical AND,
 * so one failing check makes the whole object fail. List fields get a MaxOccurs size check and are
 * then validated element by element.
 */
package asp.lockmail.framework.abs.validation

import android.util.Log
import java.lang.reflect.Modifier
import java.math.BigInteger

class Validator {

    companion object {

        /**
         * Strings must match the length exactly; any other type fails, so Len on a number always
         * yields false.
         */
        private fun validateLength(obj: Any, value: Int ): Boolean {
            if( obj is String )
                return obj.length == value
            return false
        }

        /**
         * inclusive picks <= over <, so a value of 5 passes Max(5) only when inclusive is true. A
         * String is read as a base-10 integer through toBigInteger, which throws
         * NumberFormatException for text such as "12a"; types not listed here fail.
         */
        private fun validateMax(obj: Any, value: Int, inclusive: Boolean): Boolean {
            if (obj is Int)
                return if (inclusive) obj <= value else obj < value
            if (obj is Long)
                return if (inclusive) obj <= value else obj < value
            if( obj is Float)
                return if (inclusive) obj <= value else obj < value
            if( obj is Double )
                return if (inclusive) obj <= value else obj < value
            if ( obj is BigInteger) {
                val cmp = obj.compareTo(value.toBigInteger())
                return if (inclusive) cmp <= 0 else cmp < 0
            }
            if ( obj is String ) {
                val cmp = obj.toBigInteger().compareTo(value.toBigInteger())
                return if (inclusive) cmp <= 0 else cmp < 0
            }
            return false
        }

        /**
         * Strings pass when their length is at most the limit; non-strings fail.
         */
        private fun validateMaxLength(obj: Any, value: Int): Boolean {
            if( obj is String )
                return obj.length <= value
            return false
        }

        /**
         * Mirrors validateMax with >= and >: a value of 5 passes Min(5) only when inclusive is
         * true, and with inclusive false it needs 6 or more.
         */
        private fun validateMin(obj: Any, value: Int, inclusive: Boolean): Boolean {
            if (obj is Int)
                return if (inclusive) obj >= value else obj > value
            if (obj is Long)
                return if (inclusive) obj >= value else obj > value
            if ( obj is Float )
                return if (inclusive) obj >= value else obj > value
            if ( obj is Double )
                return if (inclusive) obj >= value else obj > value
            if ( obj is BigInteger ) {
                val cmp = obj.compareTo(value.toBigInteger())
                return if (inclusive) cmp >= 0 else cmp > 0
            }
            if ( obj is String ) {
                val cmp = obj.toBigInteger().compareTo(value.toBigInteger())
                return if (inclusive) cmp >= 0 else cmp > 0
            }
            return false
        }

        /**
         * Strings pass when their length is at least the limit; non-strings fail.
         */
        private fun validateMinLength(obj: Any, value: Int): Boolean {
            if( obj is String )
                return obj.length >= value
            return false
        }

        private fun validatePattern(obj: Any, value: String): Boolean {
            if( obj is String ) {
                // Literal "\n" sequences are stripped before the whole value is matched.
                val objClean = obj.replace("\\n", "")
                // Regex.matches requires the whole cleaned string to match, not just a part of it:
                // under the Token pattern "ab-1" passes and "ab_1" fails. The regex is compiled
                // again on every call.
                val regex = Regex( value )
                return regex.matches( objClean )
            }
            else {
                return false
            }
        }

        /**
         * Float and Double are not listed, so TotalDigits on them always fails. For numbers the
         * minus sign counts as a character: -123 has length 4 and fails TotalDigits(3).
         */
        private fun validateTotalDigits(obj: Any, value: Int): Boolean {
            // Numbers are counted by the length of their string form, strings by their own length.
            return when (obj) {
                is Int ->  obj.toString().length <= value
                is Long -> obj.toString().length <= value
                is BigInteger -> obj.toString().length <= value
                is String -> obj.length <= value
                else -> false
            }
        }

        /**
         * Applies the constraints declared on each annotation's class, not the annotations
         * themselves: a field tagged Token is checked against MaxLength(36) and the Pattern on
         * Token. Returns true only when every applied check holds.
         */
        private fun validateWithAnnotations(obj: Any, annotations: Array<Annotation>): Boolean {
            if( annotations.isEmpty() ) {
                // ------------------------
                // If no validations exist --> always return true
                // ------------------------
                return true
            }

            var rc = true

            for( annot in annotations) {
                // declaredAnnotations of an annotation class are its meta-annotations; an
                // annotation whose class carries none adds no check.
                val targetAnnotations = annot.annotationClass.java.declaredAnnotations
                if( targetAnnotations.isNotEmpty() ) {
                    // ------------------
                    // Each restriction found is applied; all of them must hold.
                    // ------------------

                    var inclusive: Boolean

                    // Meta-annotations that match none of the branches below are skipped without
                    // effect.
                    for (annotFoo in targetAnnotations) {
                        if (annotFoo is Retention || annotFoo is Target) {
                            // Ignore.  Not needed for these lower level annotations.
                        } else {
                            if( annotFoo is Min ) {
                                inclusive = annotFoo.inclusive
                                // rc && short-circuits, so once a check has failed the later
                                // validators are not called for this field.
                                rc = rc && validateMin( obj, annotFoo.value, inclusive )
                            }
                            else if( annotFoo is Max ) {
                                inclusive = annotFoo.inclusive
                                rc = rc && validateMax( obj, annotFoo.value, inclusive )
                            }
                            else if( annotFoo is Len ) {
                                rc = rc && validateLength( obj, annotFoo.value )
                            }
                            else if( annotFoo is MinLength ) {
                                rc = rc && validateMinLength( obj, annotFoo.value )
                            }
                            else if( annotFoo is MaxLength ) {
                                rc = rc && validateMaxLength( obj, annotFoo.value )
                            }
                            else if( annotFoo is Pattern ) {
                                rc = rc && validatePattern( obj, annotFoo.value )
                            }
                            else if( annotFoo is TotalDigits ) {
                                rc = rc && validateTotalDigits( obj, annotFoo.value )
                            }
                            else if( annotFoo is AlphanumericChars || annotFoo is AlphanumericCharsWithSign
                                     || annotFoo is NationalChars   || annotFoo is NationalCharsWithSpace
                                     || annotFoo is NationalCharsWithSpecials  || annotFoo is NullableNationalCharsWithSpace
                                     || annotFoo is SmallAlphanumericChars     || annotFoo is Base64) {
                                // ----------------------------------------------------------------------
                                // Character-set annotations are checked against the Pattern annotation looked up for them.
                                // ----------------------------------------------------------------------

                                val pattern = annotFoo.annotationClass.java.getAnnotation( Pattern::class.java )
                                // A character-set tag with no Pattern of its own adds no
                                // restriction.
                                if( pattern != null ) {
                                    rc = rc && validatePattern( obj, pattern.value )
                                }
                            }
                        }
                    }
                }
            }

            return rc
        }


        /**
         * Validates "obj" against the constraint annotations on its declared fields. Lists are validated element by element.
         *
         * A null field value fails only when the field is tagged with NotNull.
         */
        fun validate( obj: Any, annotations: Array<Annotation>? ): Boolean {
            var rc = true

            // Here annotations are those of the field that held the list. An empty list returns
            // true, and the first failing element ends the loop with false.
            if( obj is List<*> ) {
                // ------------------
                // Don't have access to field but have object and can at least pass it along.
                // ------------------
                for( skypo in obj ) {
                    // ------------------
                    // With annotations, each element is checked against them.  Without annotations each element is
                    // validated through its own fields.
                    // ------------------
                    rc = if( annotations != null && annotations.isNotEmpty() )
                        validateWithAnnotations( skypo!!, annotations )
                    else
                        validate( skypo!!, null )

                    if( !rc ) {
                        break
                    }
                }

                return rc
            }

            // declaredFields lists only the fields declared on this class, so inherited fields are
            // not checked.
            val objClazz = obj::class.java
            val listOfFields = objClazz.declaredFields

            rc = true

            for( currentField in listOfFields ) {
                // This local hides the annotations parameter, which only the list branch above
                // reads.
                val annotations = currentField.declaredAnnotations

                // Private and protected fields must be made accessible before reading them through reflection.
                if( Modifier.isPrivate( currentField.modifiers ) ) {
                    currentField.isAccessible = true
                }
                if(Modifier.isProtected( currentField.modifiers ) ) {
                    currentField.isAccessible = true
                }

                try {
                    val typedVal = currentField.get(obj)
                    // Null values skip every other check; with NotNull the method returns false at
                    // once without visiting the remaining fields.
                    if (typedVal == null) {
                        // A null value fails only when the field is tagged with NotNull.
                        val notNullAnnot = currentField.getAnnotation(NotNull::class.java)
                        if (notNullAnnot != null) {
                            return false
                        }
                    }
                    else if( currentField.type == List::class.java ) {
                        // ------------------
                        // List contents are validated with the annotations of the field.
                        // ------------------

                        if( annotations.isNotEmpty() ) {
                            // -------------------
                            // Find and test validity of list based on MaxOccurs decorator
                            // -------------------
                            val maxOccurs = currentField.getAnnotation(MaxOccurs::class.java)
                            if( maxOccurs != null ) {
                                // A list longer than MaxOccurs fails at once: with MaxOccurs(10),
                                // 10 entries pass and 11 return false.
                                if( typedVal is List<*> && typedVal.size > maxOccurs.value ) {
                                    return false
                                }
                            }
                        }

                        // The field's annotations are passed down so each element is checked
                        // against them; with none, each element is validated through its own
                        // fields. The && skips this recursion once an earlier field has failed.
                        rc = rc && validate( typedVal, annotations )
                    }
                    else {
                        // ------------------
                        // The result for each non-list field is combined with the others.
                        // ------------------
                        val annotChk = validateWithAnnotations(typedVal, annotations)
                        rc = rc && annotChk
                    }
                }
                catch( iae: IllegalAccessException  ) {
                    Log.e( "ABS", iae.message ?: "no message. exception=${iae}" )
                }
            }

            return rc
        }

    }

}
