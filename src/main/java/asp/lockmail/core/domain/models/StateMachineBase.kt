/*
 * Gives every subclass a mutable, replaceable list of listeners typed T.
 */
package asp.lockmail.core.domain.models

abstract class StateMachineBase<T>
{
  var listeners = ArrayList<T>()
}
