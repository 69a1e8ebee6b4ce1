/*
 * Checks that loading the module for another package registers no hook and records nothing.
 * Loading it for the manager package makes an activity's creation mark the module active.
 */
package top.rainfall.kernelsuext.hook

import de.robv.android.xposed.XposedBridge
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import top.rainfall.kernelsuext.createHostActivity
import top.rainfall.kernelsuext.loadModule
import top.rainfall.kernelsuext.receiver.ModuleStatusReceiver

@RunWith(RobolectricTestRunner::class)
class KernelSUExtEntryTest {
    @Test
    fun onlyTheManagerAppIsHooked() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(ModuleStatusReceiver.PREFS_NAME, 0)
        loadModule("com.android.settings")
        createHostActivity()
        // Both the stub's global hook table and the preferences must stay empty after a
        // non-manager load.
        assertTrue(XposedBridge.hooks.isEmpty() && prefs.all.isEmpty())
        loadModule("me.weishu.kernelsu")
        createHostActivity()
        assertTrue(prefs.getBoolean(ModuleStatusReceiver.KEY_MODULE_ACTIVE, false))
    }
}
