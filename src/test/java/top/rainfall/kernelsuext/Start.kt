/*
 * Test helpers shared across packages. They launch the app's launcher activity, read the text of
 * its Compose semantics tree, and act out the Xposed framework: loadModule instantiates the class
 * named in assets/xposed_init, and createHostActivity runs a created activity's onCreate through
 * the stub bridge so registered hooks fire. The Start tests print the screen, either plainly or
 * after loading the module as the manager package.
 */
package top.rainfall.kernelsuext

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.robv.android.xposed.IXposedHookLoadPackage
import de.robv.android.xposed.XposedBridge
import de.robv.android.xposed.callbacks.XC_LoadPackage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The README's examples, run by name only. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun app() = println(screenText(launch()).joinToString("\n"))

    @Test
    fun hook() {
        // The module is loaded as the manager package, so creating an activity sends the active
        // broadcast before the screen is printed.
        loadModule("me.weishu.kernelsu")
        createHostActivity()
        app()
    }
}

fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    // The launcher activity is looked up through the package manager, so the helper does not name
    // a class.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    // Idling the main looper runs pending work before any text is read.
    return Robolectric.buildActivity(activityClass, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
}

fun screenText(activity: Activity): List<String> {
    // Collects depth first, with a node's own text before its children's, so the list follows the
    // tree order.
    fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
    // Expects the Compose view to be the first child of the content view, and its own first child
    // to be the root that holds semantics.
    val composeView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
    return texts((composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
}

/** The Xposed framework's part: loads the module for the app [packageName]. */
fun loadModule(packageName: String) {
    // Only the first line of xposed_init is read as the entry class name.
    val entryName = RuntimeEnvironment.getApplication().assets.open("xposed_init").bufferedReader().use { it.readLine() }
    val entry = Class.forName(entryName).getDeclaredConstructor().newInstance() as IXposedHookLoadPackage
    entry.handleLoadPackage(XC_LoadPackage.LoadPackageParam(packageName))
}

fun createHostActivity() {
    val controller = Robolectric.buildActivity(Activity::class.java)
    val onCreate = Activity::class.java.getDeclaredMethod("onCreate", Bundle::class.java)
    // The real create runs first, then any hooks on onCreate, matching afterHookedMethod.
    XposedBridge.invokeHooked(onCreate, controller.get()) { controller.create() }
    // Idling lets the queued broadcast reach ModuleStatusReceiver before callers check
    // preferences.
    shadowOf(Looper.getMainLooper()).idle()
}
