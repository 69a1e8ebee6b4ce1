/*
 * Checks that ModuleStatusReceiver ignores other actions and, for ACTION_MODULE_ACTIVE, stores the
 * active flag and a current timestamp.
 */
package top.rainfall.kernelsuext.receiver

import android.content.Intent
import android.os.Looper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModuleStatusReceiverTest {
    @Test
    fun onlyModuleActiveBroadcastIsRecorded() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences(ModuleStatusReceiver.PREFS_NAME, 0)
        // Each broadcast is limited to this app's package, and the looper is idled so the receiver
        // runs before the next assertion.
        val send = { action: String -> app.sendBroadcast(Intent(action).setPackage(app.packageName)); shadowOf(Looper.getMainLooper()).idle() }
        // The time is taken before sending, so a stored last-active time at or after it shows that
        // a fresh time was written.
        val before = System.currentTimeMillis()
        send("top.rainfall.kernelsuext.OTHER")
        assertTrue(prefs.all.isEmpty())
        send(ModuleStatusReceiver.ACTION_MODULE_ACTIVE)
        assertTrue(prefs.getBoolean(ModuleStatusReceiver.KEY_MODULE_ACTIVE, false))
        assertTrue(prefs.getLong(ModuleStatusReceiver.KEY_MODULE_LAST_ACTIVE, 0) >= before)
    }
}
