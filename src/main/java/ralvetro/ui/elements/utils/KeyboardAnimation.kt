/*
 * Moves a screen's content out of the soft keyboard's way, and shows or hides its bottom
 * navigation as the keyboard opens and closes. setupKeyboardAnimation stores the caller's flags in
 * this object's fields and then takes one of two paths. On API 30 and later it waits for the
 * editor view's first layout, lets the window draw behind the system bars, and sets margins from
 * the window insets. It also installs an insets-animation callback that moves the bottom margin on
 * each animation frame. On older versions it observes KeyboardTriggerBehavior and sets the bottom
 * margin of a KeyboardInsetView in the fragment.
 */
package ralvetro.ui.elements.utils

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.keyboard.KeyboardAnimationInfo
import keyboard.KeyboardInsetView
import app.keyboard.KeyboardViews
import ui.util.ViewUtils

object KeyboardAnimation {

    /**
     ** Height of the bottom navigation, saved when the keyboard starts to open
     */
    private var keyboardHeight: Int = 0

    /**
     * These flags are copied from the latest setupKeyboardAnimation call. The deferred layout
     * listener and the trigger path read them from here rather than from parameters, so a later
     * setup call changes what they see.
     */
    private var bottomNavigationEnabled: Boolean = false
    private var animateInsets: Boolean = false
    private var showNavOnClose: Boolean = false

    /**
     * Soft input mode applied when animation is turned off. Each setup call replaces the initial
     * value, and uses ADJUST_PAN when no info is given.
     */
    private var softInputMode: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING

    fun setupKeyboardAnimation(activity: Activity, fragment: Fragment, hasBottomNavigation: Boolean, hasAppbar: Boolean, keyboardAnimationInfo: KeyboardAnimationInfo?){
        // Every view used here comes from KeyboardViews, so any other activity makes the call a
        // silent no-op and the stored flags keep their earlier values.
        if(activity !is KeyboardViews)
            return

        bottomNavigationEnabled = hasBottomNavigation
        animateInsets = keyboardAnimationInfo?.forceDisableAnimation ?: false
        showNavOnClose = keyboardAnimationInfo?.forceDisableOnlyForOldOS ?: false
        softInputMode = keyboardAnimationInfo?.softInputMode ?: WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

        if(isApi30OrLater())
            setupInsetsAnimation(activity, hasAppbar)
        else
            setupKeyboardTriggerBehaviour(activity, fragment)
    }

    /**
     * Resets the margins of the navigation host, the banner container and the root view to zero.
     */
    fun resetMargins(navHost: View, bannerContainer: View?, root: View) {
        // Each of these casts throws ClassCastException if the parent layout does not use margin
        // params. Only the banner container is optional; it is skipped when it is null or not
        // margin-based.
        val navPadding = navHost.layoutParams as ViewGroup.MarginLayoutParams
        val contentViewPadding = bannerContainer?.layoutParams as? ViewGroup.MarginLayoutParams
        val rootParams = root.layoutParams as ViewGroup.MarginLayoutParams

        val start = 0
        val top = 0
        val end = 0
        val bottom = 0


        navPadding.setMargins(start, top, end, bottom)
        contentViewPadding?.setMargins(start, top, end, bottom)
        rootParams.setMargins(start, top, end, bottom)

        // Reassigning layoutParams makes the view request a new layout, so the zero margins take
        // effect.
        navHost.layoutParams = navPadding
        bannerContainer?.layoutParams = contentViewPadding
        root.layoutParams = rootParams
    }

    /**
     * This will set the views margin to the correct values
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun applyInsetsMargins(root: View, bannerContainer: View?, bottomNavigation: View?, hasBottomNavigation: Boolean, hasAppbar: Boolean) {
        // Without bottom navigation the view is GONE and takes no space. With bottom navigation it
        // stays laid out until the margins below are set.
        if (hasBottomNavigation) {
            // This will make the bottomNavigation Invisible but still take up space until the reveal
            if (bottomNavigation?.visibility != View.VISIBLE)
                bottomNavigation?.visibility = View.INVISIBLE
        } else
            bottomNavigation?.visibility = View.GONE

        val rootParams = root.layoutParams as ViewGroup.MarginLayoutParams

        // rootWindowInsets is only available once the view is attached, which is why this runs
        // from the first global layout.
        val topMargin = root.rootWindowInsets.getInsets(WindowInsets.Type.statusBars()).top
        var bottomMargin = root.rootWindowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom



        // If bannerContainer isnt 0 height start insets are not needed
        val startInset = if (bannerContainer?.height != 0 || hasAppbar) 0 else topMargin
        if (hasBottomNavigation) bottomMargin = 0
        val topInset = if (bannerContainer?.height != 0) topMargin else 0
        val appBarHidden = if (bannerContainer?.height != 0 || !hasAppbar) 0 else topMargin

        //Sum of insets
        val top = startInset + topInset + appBarHidden

        Log.wtf("ASD", "$startInset $topInset $appBarHidden")

        // The three terms are mutually exclusive, so top always equals the status-bar inset. With
        // a 72 px status bar, a banner of nonzero height (or a null banner) gives 0+72+0. A
        // zero-height banner with an app bar gives 0+0+72, and one without gives 72+0+0.
        rootParams.topMargin = top
        rootParams.bottomMargin = bottomMargin
        root.layoutParams = rootParams

        // Reveal the bottom navigation again
        if (hasBottomNavigation && bottomNavigation?.visibility != View.VISIBLE) {
            bottomNavigation?.visibility = View.VISIBLE
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun setupInsetsAnimation(activity: Activity, hasAppbar: Boolean) {
        val keyboardViews = activity as KeyboardViews
        val editorView = keyboardViews.editorView

        editorView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so this runs once, on the first layout, when insets
                // and view heights are known.
                editorView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val toolbarView = keyboardViews.toolbarView
                val rootView = keyboardViews.rootView
                val contentView = keyboardViews.contentView

                // Forced-off path: the window fits the system bars again, any earlier animation
                // callback is dropped and the margins are zeroed. This way a screen set up earlier
                // with animation does not keep its offsets.
                if(getKeyboardAnimationInfo().forceDisableAnimation){
                    activity.window.setSoftInputMode(softInputMode)
                    activity.window.setDecorFitsSystemWindows(true)
                    rootView.setWindowInsetsAnimationCallback(null)

                    resetMargins(rootView, contentView, editorView)

                    toolbarView?.visibility = if(bottomNavigationEnabled) View.VISIBLE else View.GONE

                    return
                }

                // Edge-to-edge: content draws behind the system bars, so the margins set below and
                // the callback's bottom margin have to keep it clear of them.
                activity.window.setDecorFitsSystemWindows(false)

                rootView.setWindowInsetsAnimationCallback(newInsetsCallback(editorView, rootView, toolbarView, bottomNavigationEnabled))

                applyInsetsMargins(editorView ,contentView, toolbarView, bottomNavigationEnabled ,hasAppbar)
            }
        })
    }

    /**
     ** Before API Level 30, keyboard animation is not natively supported.
     *
     ** Setup keyboard trigger behavior
     */
    fun setupKeyboardTriggerBehaviour(activity: Activity, fragment: Fragment) {
        val keyboardViews = activity as KeyboardViews
        val toolbarView = keyboardViews.toolbarView
        val editorView = keyboardViews.editorView

        // The editor view takes the system window insets as padding, since this path has no
        // per-frame insets callback.
        editorView.fitsSystemWindows = true

        val visibility = if(bottomNavigationEnabled) View.VISIBLE else View.GONE

        if(toolbarView?.visibility != visibility)
            toolbarView?.visibility = visibility

        // Either flag turns this path off. Only the stored soft input mode is then applied, and no
        // observer is registered.
        val disableAnimation = getKeyboardAnimationInfo().forceDisableAnimation || getKeyboardAnimationInfo().forceDisableOnlyForOldOS

        if(disableAnimation) {
            activity.window.setSoftInputMode(getKeyboardAnimationInfo().softInputMode)
            return
        }

        // fragment.viewLifecycleOwner throws if the fragment has no view yet, so this must run
        // after the view is created. Observing through it removes the observer when the view is
        // destroyed, and the removeObserver override then detaches the layout listener.
        KeyboardTriggerBehavior(activity).apply {
            observe(fragment.viewLifecycleOwner) {
                if(disableAnimation)
                    return@observe

                when(it){
                    KeyboardTriggerBehavior.Status.OPEN -> {
                        // The margin is a third of the fragment view's height: 1800 px gives 600.
                        // 400 px is used when there is no view.
                        val numDrawer = fragment.view?.height?.div(3) ?: 400
                        setFragmentBottomMargin(fragment, numDrawer)
                    }
                    KeyboardTriggerBehavior.Status.CLOSED -> setFragmentBottomMargin(fragment, 0)
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Sets the bottom margin of the first KeyboardInsetView among the fragment's child views.
     */
    private fun setFragmentBottomMargin(fragment: Fragment, margin: Int) {
        // Only the first KeyboardInsetView among the views from ViewUtils.childViews is moved.
        // With none, or with no fragment view, nothing changes.
        val insetView = fragment.view?.let { ViewUtils.childViews(it) }?.firstOrNull { child -> child is KeyboardInsetView }
        if (insetView != null) {
            val params = insetView.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = margin
            insetView.layoutParams = params
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun newInsetsCallback(root: View, navHost: View, bottomNavigation: View?, hasBottomNavigation: Boolean): WindowInsetsAnimation.Callback{
        // DISPATCH_MODE_STOP keeps this animation from being dispatched to the root view's
        // children.
        return object : WindowInsetsAnimation.Callback(
            WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP
        ) {
            
            /**
             * onPrepare runs before the animation starts, so an IME that is not yet visible means
             * the keyboard is opening. The navigation's height is then saved in keyboardHeight and
             * reserved as the root's bottom margin, and the navigation is hidden.
             */
            override fun onPrepare(animation: WindowInsetsAnimation) {
                val isIme = root.rootWindowInsets.isVisible(WindowInsetsCompat.Type.ime())
                if (hasBottomNavigation && !isIme) {
                    keyboardHeight = bottomNavigation?.height ?: 0
                    ((root as ViewGroup).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = keyboardHeight
                    bottomNavigation?.visibility = View.GONE
                }
                super.onPrepare(animation)
            }

            override fun onProgress(
                insets: WindowInsets,
                runningAnimations: MutableList<WindowInsetsAnimation>
            ): WindowInsets {

                // If navHost's child views include a MotionLayout, its insets are returned
                // untouched and no margin is changed.
                val isMotionLayout = ViewUtils.childViews(navHost).any { view -> view is MotionLayout }
                if(isMotionLayout)
                    return insets

                val isIme = root.rootWindowInsets.isVisible(WindowInsetsCompat.Type.ime())

                // The platform navigation_bar_height dimension is the minimum bottom margin when
                // there is no bottom navigation.
                val navHeightResourceId: Int = root.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                val navBarHeight: Int = root.resources.getDimensionPixelSize(navHeightResourceId)


                val systemInsets = insets.getInsets(WindowInsets.Type.ime())
                val layoutParams: FrameLayout.LayoutParams = (root as ViewGroup).layoutParams as FrameLayout.LayoutParams

                // With keyboardHeight 168 and the IME visible, an IME bottom of 900 gives 900 and
                // one of 50 gives 168. With the IME hidden, a bottom of 100 gives 0 and one of 400
                // gives 400. Without bottom navigation and a 126 px bar, an IME bottom of 0 gives
                // 126.
                val bottomInset: Int = if(hasBottomNavigation) {
                    if(isIme)
                        systemInsets.bottom.coerceAtLeast(keyboardHeight)
                    else if(systemInsets.bottom < keyboardHeight)
                        0
                    else
                        systemInsets.bottom.coerceAtLeast(keyboardHeight)
                } else
                    systemInsets.bottom.coerceAtLeast(navBarHeight)

                layoutParams.bottomMargin = bottomInset
                root.layoutParams = layoutParams


                // Once the closing keyboard's inset has fallen to the saved navigation height or
                // below, the navigation is shown again.
                if (hasBottomNavigation && !isIme && bottomInset <= keyboardHeight)
                    bottomNavigation?.visibility = View.VISIBLE


                return insets
            }
        }
    }

    /**
     * Rebuilds an info object from the three stored fields, passed by position, so later steps
     * read the values of the latest setup call.
     */
    private fun getKeyboardAnimationInfo(): KeyboardAnimationInfo {
        return KeyboardAnimationInfo(animateInsets, showNavOnClose, softInputMode)
    }

    private fun isApi30OrLater(): Boolean{
        // Build.VERSION_CODES.R is API 30, the first level that has WindowInsetsAnimation.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }
}
