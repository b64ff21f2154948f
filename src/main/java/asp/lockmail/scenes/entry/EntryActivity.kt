/*
 * Decides which screen the app opens first and hosts the splash screen while that happens.
 * onCreate wires the view model and router through EntryConfigurator before anything else uses
 * them. Each onResume passes any URI from the intent to the view model and then asks it to resolve
 * the entry point. The result comes back through entryObserver, which calls the matching router
 * method; the observer is registered in setupObservers and removed in onDestroy.
 */
package asp.lockmail.scenes.entry

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import asp.lockmail.LockMailApplication
import asp.lockmail.commons.ObserverActivity
import asp.lockmail.core.common.enums.EntryPoint
import asp.lockmail.core.common.models.MaskStyle
import asp.lockmail.customs.NoNetworkMask
import asp.lockmail.databinding.EntryActivityBinding
import com.ralvetro.crypttalk.logging.AppLogger
import app.entrypoint.AppNavigator as EntryRouter
import app.entrypoint.DisplayedEntryResult as EntryPointResult
import app.entrypoint.EntryPointViewModel as EntryViewModel

class EntryActivity : ObserverActivity() {

   private var entryPoint: EntryPoint? = null

   /**
    * Set by EntryConfigurator.configure during onCreate; reading it earlier throws because it is
    * lateinit.
    */
   lateinit var viewModel: EntryViewModel
   private lateinit var binding: EntryActivityBinding
   lateinit var router: EntryRouter

   private fun showEntryPoint(result: EntryPointResult) {

      AppLogger.getInstance().logWarning("Show entry point: $result")

      // Only these four entry points navigate; any other value is logged and then ignored.
      when (result.entryPoint) {
         EntryPoint.Enrollment -> router.openEnrollment()
         EntryPoint.ListEmails -> router.openEmail()
         EntryPoint.AfterEnrollment -> router.openLoginEntryAfterEnrollment()
         EntryPoint.Login -> router.openLoginEntry()
         else -> {}
      }
   }

   /**
    * Attached with observeForever, so it is not tied to the lifecycle and must be removed by hand
    * in onDestroy.
    */
   private val entryObserver = Observer<EntryPointResult> {
      showEntryPoint(it)
   }

   private fun handleIntentData() {

      intent.data?.let {
         viewModel.onUriReceived(it)
         // Clearing the data means each URI is passed on once; without this, every later onResume
         // would send the same link again.
         intent.data = null
      }
   }

   @RequiresApi(Build.VERSION_CODES.O)
   override fun onCreate(savedInstanceState: Bundle?) {
      installSplashScreen()
      super.onCreate(savedInstanceState)
      // Must run before setContentView and before any lifecycle callback touches viewModel or
      // router.
      EntryConfigurator.configure(this)
      binding = EntryActivityBinding.inflate(layoutInflater)
      setContentView(binding.root)
      // Registers this instance with the application; onDestroy clears it with null.
      LockMailApplication.setEntryActivity(this)
   }

   override fun onDestroy() {
      super.onDestroy()
      LockMailApplication.setEntryActivity(null)
      viewModel.result.removeObserver(entryObserver)
   }

   override fun onNewIntent(intent: Intent) {
      super.onNewIntent(intent)
      // The new intent's data is only handled when the current intent carries none
      val noData = this.intent.data == null
      // onResume follows and calls handleIntentData on this replaced intent, so a URI not handled
      // here can still be passed on there.
      this.intent = intent
      if (noData) handleIntentData()
   }

   override fun onResume() {
      super.onResume()
      // Lets content draw behind the system bars; it is reapplied on every resume.
      WindowCompat.setDecorFitsSystemWindows(window, false)
      handleIntentData()
      // Runs on every resume, so returning to this activity can trigger navigation again.
      refresh()
   }

   override fun onStop() {
      super.onStop()
      entryPoint = null
   }

   override fun getMaskContainer(): NoNetworkMask {
      return binding.noNetworkMask
   }

   override fun getMaskStyle(): MaskStyle {
      return MaskStyle.InApp
   }

   override fun getContentView(): View {
      return binding.root
   }

   override fun getRootLayout(): ConstraintLayout {
      return binding.root
   }

   override val rootView: View
      get() = binding.root

   override fun setupObservers() {
      viewModel.result.observeForever(entryObserver)
   }

   fun refresh() {
      viewModel.resolveEntryPoint()
   }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
   }

   companion object
}
