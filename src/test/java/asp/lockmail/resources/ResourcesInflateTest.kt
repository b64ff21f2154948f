/*
 * Checks resources by reflection and inflation in a Robolectric activity. The binding test finds
 * every ViewBinding class in two packages by listing their class files. It builds each binding
 * through bind on an inflated layout when bindOnly names one, and through its static inflate
 * otherwise. Failures are collected, so one run reports every broken binding. A second test
 * inflates four navigation graphs and checks their start destinations, and a third compares the
 * numbers in resources classes with R.
 */
package asp.lockmail.resources

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.NavGraphNavigator
import asp.lockmail.R
import devicekeystore.AndroidKeyStoreProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Every view binding in the build inflates against its layout (each bound view found with its
 * type), every navigation graph inflates, and the numbered resources keep their numbers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesInflateTest {

    /** Bindings that only bind an inflated view: the layout each stands for. */
    private val bindOnly = mapOf(
        "CoverMaskBinding" to R.layout.layout_cover_mask,
        "LayoutBannersBinding" to R.layout.layout_banners,
        "LoadingBarBinding" to R.layout.layout_loading_bar,
        "SwitchPreferenceBinding" to R.layout.view_switch_preference,
    )

    /** Bound through their including binding (the nav host fragment may be inflated once). */
    private val boundThroughInclude = setOf("EmailBinding")

    private fun bindingClasses(pkg: String): List<Class<*>> {
        // Returns nothing when the package has no classpath directory; the test then fails on its
        // empty-list check instead of passing.
        val dir = javaClass.classLoader!!.getResource(pkg.replace('.', '/')) ?: return emptyList()
        // Names with '$' are left out, so nested and generated inner classes are never loaded;
        // only classes that implement ViewBinding and are not in boundThroughInclude are kept.
        return File(dir.toURI()).listFiles()!!
            .map { it.name }
            .filter { it.endsWith("Binding.class") && '$' !in it }
            .map { Class.forName("$pkg.${it.removeSuffix(".class")}") }
            .filter { androidx.viewbinding.ViewBinding::class.java.isAssignableFrom(it) && it.simpleName !in boundThroughInclude }
    }

    @Test
    fun everyBindingInflatesAgainstItsLayout() {
        AndroidKeyStoreProvider.install() // the editor view reads the encrypted preferences
        // The theme is set on the activity before setup runs onCreate, so inflated views can
        // resolve its attributes.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_LockMail_NoActionBar) }.setup()
        val inflater: LayoutInflater = controller.get().layoutInflater
        val classes = bindingClasses("asp.lockmail.databinding") + bindingClasses("ui.binding")
        // Guards against a scan that finds nothing and passes without checking anything.
        assertTrue("no binding classes found", classes.isNotEmpty())
        val failures = mutableListOf<String>()
        for (cls in classes) {
            try {
                // A binding named in bindOnly is bound to its own inflated layout; any other
                // binding is built by its static inflate with no parent and no attaching.
                val binding = bindOnly[cls.simpleName]?.let { layout ->
                    cls.getMethod("bind", View::class.java).invoke(null, inflater.inflate(layout, null, false))
                } ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, null, false)
                assertTrue(cls.simpleName, (binding as androidx.viewbinding.ViewBinding).root != null)
            } catch (e: NoSuchMethodException) {
                // Reached when the class has neither inflate nor a bind with a layout in bindOnly.
                failures += "${cls.simpleName}: no inflate and no layout known"
            } catch (e: Exception) {
                // Reflection wraps what the binding threw in an InvocationTargetException, so the
                // real cause is unwrapped for the report.
                val cause = (e as? java.lang.reflect.InvocationTargetException)?.targetException ?: e
                failures += "${cls.simpleName}: $cause"
            }
        }
        // The assertion message lists every failure, one per line.
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }

    @Test
    fun everyNavigationGraphInflates() {
        val context = RuntimeEnvironment.getApplication()
        // The inflater picks a navigator for each element by name, so only graph and fragment
        // destinations can be inflated with this provider.
        val provider = NavigatorProvider().apply {
            addNavigator(NavGraphNavigator(this))
            addNavigator(FragmentNavigator(context, Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager, 1))
        }
        val graphs = mapOf(
            R.navigation.nav_graph_enrollment to R.id.landingFragment,
            R.navigation.nav_graph_loginentry to R.id.loginFragment,
            R.navigation.nav_graph_email to R.id.ListEmails,
            R.navigation.nav_graph_settings to R.id.preferencesFragment,
        )
        for ((graphId, start) in graphs) {
            // Inflating a graph also resolves every destination in it, so an unknown fragment
            // class or element fails here.
            val graph = NavInflater(context, provider).inflate(graphId)
            assertEquals(start, graph.startDestination)
        }
    }

    @Test
    fun numberedResourcesKeepTheirNumbers() {
        assertEquals(resources.IdResources.button_pinPad_0, R.id.button_pinPad_0)
        for (digit in 0..9) {
            // The ids must run in a row: if button_pinPad_0 is n, then button_pinPad_7 must be n +
            // 7.
            assertEquals(resources.IdResources.button_pinPad_0 + digit, R.id::class.java.getField("button_pinPad_$digit").getInt(null))
        }
        assertEquals(resources.LayoutResources.layout_pinpad_view, R.layout.layout_pinpad_view)
        assertEquals(resources.ShapeResources.ic_shape_loading_round_full, R.drawable.ic_shape_loading_round_full)
        // contentEquals compares the attribute arrays element by element, in order.
        assertTrue(resources.StyleableResources.PasscodeView.contentEquals(R.styleable.PasscodeView))
        assertTrue(resources.StyleableResources.ContentView.contentEquals(R.styleable.ContentView))
    }
}
