/*
 * Creates one shared instance of each state machine on first access.
 */
package asp.lockmail.core.domain.models

object StateMachines
{
  val appDatabase = AppDatabase.SM()
  val background = Background.SM()
  val network = NetworkStateMachine.SM()
  val authentication = Authentication.SM()
  val login = Login.SM()
}
