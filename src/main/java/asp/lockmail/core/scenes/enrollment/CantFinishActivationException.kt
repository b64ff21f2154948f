/*
 * Exception that carries an integer result code in rc.
 */
package asp.lockmail.core.scenes.enrollment

class CantFinishActivationException(val rc: Int) : Exception() {
}
