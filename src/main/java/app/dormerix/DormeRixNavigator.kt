package app.dormerix

import androidx.navigation.fragment.findNavController
import asp.lockmail.R
import asp.lockmail.scenes.common.rootstatement.RootStatementFragment
import java.lang.ref.WeakReference

class DormeRixNavigator {

    lateinit var fragment: WeakReference<RootStatementFragment>

    fun navigateToPasscode(){
        val isDormeRixDestination = getNavController()?.currentDestination?.id == R.id.dormeRixFragment
        if(isDormeRixDestination){
            getNavController()
                ?.navigate(R.id.action_dormeRixFragment_to_passcodeFragment)
        }
    }

    fun navigateToRootDeclined(){
        val isDormeRixDestination = getNavController()?.currentDestination?.id == R.id.dormeRixFragment
        if(isDormeRixDestination){
            getNavController()?.navigate(R.id.action_dormeRixFragment_to_rootDeclinedFragment)
        }
    }

    fun getNavController() = fragment.get()?.findNavController()
}
