/*
 * Records in the private module_status preferences that the module reported itself active. When a
 * broadcast with ACTION_MODULE_ACTIVE arrives, it stores true and the receive time in
 * milliseconds. Broadcasts with other actions and calls with a null context or intent are ignored.
 */
package top.rainfall.kernelsuext.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.edit

class ModuleStatusReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        if (intent.action == ACTION_MODULE_ACTIVE) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // By default edit applies asynchronously, so a read made right afterwards may not see
            // the new values yet.
            prefs.edit {
                putBoolean(KEY_MODULE_ACTIVE, true)
                putLong(KEY_MODULE_LAST_ACTIVE, System.currentTimeMillis())
            }
        }
    }

    companion object {
        const val ACTION_MODULE_ACTIVE = "top.rainfall.kernelsuext.MODULE_ACTIVE"
        const val PREFS_NAME = "module_status"
        const val KEY_MODULE_ACTIVE = "module_active"
        const val KEY_MODULE_LAST_ACTIVE = "module_last_active"
    }
}
