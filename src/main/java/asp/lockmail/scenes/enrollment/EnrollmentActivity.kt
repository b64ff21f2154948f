/*
 * Hosts the enrollment flow as a single activity that implements every step fragment's listener
 * interface plus the mask and progress hooks its base classes require. onCreate inflates the
 * binding, registers the activity with LockMailApplication, and chooses the navigation start
 * screen from the step stored in EnrollmentContext. onDestroy unregisters the activity and may
 * wipe that stored progress. Back presses reset the current fragment instead of popping the back
 * stack. A long press on a hidden button opens the bug report screen.
 */
package asp.lockmail.scenes.enrollment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.findNavController
import app.core.HasView
import app.livedata.Resettable
import ralvetro.ui.elements.progress.InteractionBlockView
import ralvetro.ui.elements.progress.ProgressUtils
import asp.lockmail.LockMailApplication
import asp.lockmail.R
import asp.lockmail.core.common.enums.EnrollmentStep
import asp.lockmail.core.common.models.MaskStyle
import asp.lockmail.customs.NoNetworkMask
import asp.lockmail.databinding.EnrollmentActivityBinding
import asp.lockmail.scenes.common.maskable.MaskableActivity
import asp.lockmail.scenes.enrollment.landing.LandingFragment
import asp.lockmail.scenes.enrollment.recoveraccount.RecoverAccountFragment
import asp.lockmail.scenes.enrollment.recoverycode.RecoveryCodeFragment
import asp.lockmail.scenes.enrollment.setuppasscode.SetupPasscodeFragment
import asp.lockmail.scenes.enrollment.setuppasscodedescription.SetupPasscodeDescriptionFragment
import asp.lockmail.scenes.enrollment.setuppassword.SetupPasswordFragment
import asp.lockmail.scenes.enrollment.setuptouchid.SetupTouchIDFragment
import asp.lockmail.scenes.enrollment.signin.SignInFragment
import asp.lockmail.scenes.enrollment.thankyou.ThankYouFragment
import asp.lockmail.scenes.enrollment.validationcode.ValidationCodeFragment
import asp.lockmail.scenes.settings.diagnostics.bugreport.BugReportActivity
import enrollment.EnrollmentContext
import app.progress.ActivityResultSupport
import extensions.findFragment
import extensions.setActionBarColor

class EnrollmentActivity : MaskableActivity(),
	LandingFragment.OnLandingFragmentListener,
	RecoverAccountFragment.OnRecoverAccountFragmentListener,
	SignInFragment.OnSignInFragmentListener,
	ValidationCodeFragment.OnValidationCodeFragmentListener,
	SetupPasswordFragment.OnSetupPasswordFragmentListener,
	SetupPasscodeDescriptionFragment.OnGarroViaDescriptionFragmentListener,
	SetupPasscodeFragment.OnGarroViaFragmentListener,
	SetupTouchIDFragment.OnSetupTouchIDFragmentListener,
	RecoveryCodeFragment.OnRecoveryCodeFragmentListener,
	ThankYouFragment.OnThankYouFragmentListener,
	HasView,
	ActivityResultSupport {

	/**
	 * Assigned in onCreate. Every view accessor below reads it, so calling them earlier throws an
	 * uninitialized-property exception.
	 */
	private lateinit var binding : EnrollmentActivityBinding
	
	private fun onHiddenLogLongClick(view: View): Boolean {
		// Opens the bug report screen with CLEAR_TOP and an authAtStart flag. Returning true
		// consumes the long press.
		val intent = Intent(LockMailApplication.appContext, BugReportActivity::class.java)
		intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
		intent.putExtra("authAtStart", true)
		startActivity(intent)
		return true
	}
	
	/**
	 * Returns the same root view as rootView and getRootLayout.
	 */
	val authContentView: View
		get() = binding.root

	/**
	 * Only the ThankYou and GarroViaDescription steps resume in place; every other stored
	 * step restarts at the landing screen.
	 */
	private fun setStartDestinationFromStep() {
		// A fresh graph is inflated on each call, and every branch assigns it back to the nav
		// controller.
		val navHostFragment = findNavController(R.id.navHostFragment_enrollment)
		val step = EnrollmentContext.getInstance(this).enrollmentStep
		val navInflater = navHostFragment.navInflater
		val graph = navInflater.inflate(R.navigation.nav_graph_enrollment)
		when(step) {
			EnrollmentStep.ThankYou -> {
				graph.startDestination = R.id.thankYouFragment
				navHostFragment.graph = graph
			}
			EnrollmentStep.GarroViaDescription -> {
				graph.startDestination = R.id.garroViaDescriptionFragment
				navHostFragment.graph = graph
			}
			else -> {
				graph.startDestination = R.id.landingFragment
				navHostFragment.graph = graph
			}
		}
	}

	override fun onBackPressed() {
		val fragment = findFragment(R.id.navHostFragment_enrollment)
		// super is never called, so back never finishes the activity or pops a fragment. It only
		// resets a Resettable fragment whose back press is not disabled, and otherwise does
		// nothing.
		if (fragment is Resettable && !ProgressUtils.isBackPressDisabled(fragment)) {
			fragment.reset()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = EnrollmentActivityBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setActionBarColor(this, R.color.EnrollmentActionBarBackgroundColor)
		LockMailApplication.setEnrollmentActivity(this)
		// Must run after setContentView, because the nav host fragment it looks up lives in that
		// layout.
		setStartDestinationFromStep()
		// The lambda's argument is the long-pressed view, passed straight through.
		binding.hiddenLogButton.setOnLongClickListener { e -> onHiddenLogLongClick(e) }
	}

	override fun onDestroy() {
		// Progress is wiped only when the activity is really finishing rather than being
		// recreated, during a first activation, and before reaching ThankYou. Leaving mid-flow
		// therefore restarts at the landing screen, while a finished flow keeps its ThankYou step.
		if(!isChangingConfigurations && EnrollmentContext.getInstance(this).firstActivation && EnrollmentContext.getInstance(this).enrollmentStep != EnrollmentStep.ThankYou) {
			EnrollmentContext.getInstance(this).reset()
		}
		super.onDestroy()
		// Unregistering happens after super.onDestroy, so the application still refers to this
		// activity while the base class tears down.
		LockMailApplication.setEnrollmentActivity(null)
	}

	override fun getMaskStyle(): MaskStyle {
		return MaskStyle.Enrollment
	}
	
	/**
	 * The HasView view is the same binding root.
	 */
	override fun getView(): View {
		return getRootLayout()
	}

	override val rootView: View
		get() = binding.root

	override fun getMaskContainer(): NoNetworkMask {
		return binding.maskContainer
	}

	override fun getRootLayout(): ConstraintLayout {
		return binding.root
	}

	override val navHostView: View? get() {
		return findViewById(R.id.navHostFragment_enrollment)
	}

	/**
	 * There is no separate progress view here; interaction is blocked through blockView instead.
	 */
	override val progressView: View? get() {
		return null
	}

	override val blockView: InteractionBlockView get() {
		return binding.interactionBlockViewEnrollment
	}
}
