/*
 * Shows whether the module is active, reading the values that ModuleStatusReceiver stores in
 * shared preferences each time this composable runs. When a last-active time is stored, it also
 * shows that time as local date and time.
 */
package top.rainfall.kernelsuext

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import top.rainfall.kernelsuext.receiver.ModuleStatusReceiver

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun KernelSUExtApp() {
    val prefs = LocalContext.current.getSharedPreferences(ModuleStatusReceiver.PREFS_NAME, Context.MODE_PRIVATE)
    // A stored time of 0 still shows a date, because only a missing key (checked with contains)
    // makes lastSeen null. For example, a stored 0 becomes Date(0), formatted in the default
    // locale.
    val status = ModuleStatus(
        prefs.getBoolean(ModuleStatusReceiver.KEY_MODULE_ACTIVE, false),
        prefs.getLong(ModuleStatusReceiver.KEY_MODULE_LAST_ACTIVE, 0L)
            .takeIf { prefs.contains(ModuleStatusReceiver.KEY_MODULE_LAST_ACTIVE) },
    )
    Column(Modifier.systemBarsPadding().padding(16.dp)) {
        BasicText(if (status.active) "模块已激活" else "模块未激活")
        status.lastSeen?.let {
            BasicText("上次激活: " + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(it)))
        }
    }
}
