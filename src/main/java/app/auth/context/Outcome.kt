/*
 * Two-case sealed result, failure or success, carrying no data.
 */
package app.auth.context

sealed class Outcome {
    class Failure : Outcome()
    class Success : Outcome()
}
