/*
 * Robolectric tests for MainActivity. They cover the status text, and how a VIEW intent for a
 * content URI is copied into cache/installer and handed to an installer through the FileProvider
 * URI. They also cover the copy's file name and delivery to an activity that is already running.
 * The open helper fakes the provider on the shadow content resolver, sends the intent, and returns
 * the intent that was started next.
 */
package top.rainfall.kernelsuext

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowToast
import top.rainfall.kernelsuext.receiver.ModuleStatusReceiver
import java.io.File
import java.text.SimpleDateFormat
import java.util.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    // FileProvider keeps the roots it first saw, and each test gets a new data directory.
    @Before
    fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    // Answers every column lookup with index 0 and every string read with name, so a display-name
    // query yields name.
    private class NameCursor(val name: String) : BaseCursor() {
        override fun getColumnIndex(columnName: String) = 0
        override fun moveToFirst() = true
        override fun getString(columnIndex: Int) = name
        override fun close() = Unit
    }

    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    /** Serves [uri] as a provider would and hands it to [send]; returns what that started. */
    private fun open(uri: String, displayName: String?, send: (Intent) -> Unit = { start(it) }): Intent {
        // With no display name, no cursor is registered, so the copy's name has to come from the
        // URI itself.
        displayName?.let { shadowOf(app.contentResolver).setCursor(Uri.parse(uri), NameCursor(it)) }
        // The served bytes are the text "apk", which lets a test compare the copied file's
        // contents.
        shadowOf(app.contentResolver).registerInputStream(Uri.parse(uri), "apk".byteInputStream())
        send(view(uri))
        return shadowOf(app).nextStartedActivity
    }

    private fun start(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).create().get()

    @Test
    fun screenShowsModuleStatus() {
        // With empty preferences, only the inactive line shows, and no time line.
        assertEquals(listOf("模块未激活"), screenText(launch()))
        // A last-active time of 0 is stored on purpose, to check that a zero timestamp is still
        // shown.
        app.getSharedPreferences(ModuleStatusReceiver.PREFS_NAME, 0).edit()
            .putBoolean(ModuleStatusReceiver.KEY_MODULE_ACTIVE, true).putLong(ModuleStatusReceiver.KEY_MODULE_LAST_ACTIVE, 0).commit()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(0))
        assertEquals(listOf("模块已激活", "上次激活: $time"), screenText(launch()))
    }

    @Test
    fun viewIntentCopiesApkStartsInstallerAndFinishes() {
        var activity: MainActivity? = null
        // The activity is captured from the callback so the test can check afterwards that it
        // finished.
        val started = open("content://d/1", "app.apk") { activity = start(it) }
        assertEquals("apk", File(app.cacheDir, "installer/app.apk").readText())
        assertEquals(Uri.parse("content://top.rainfall.kernelsuext.fileprovider/installer/app.apk"), started.data)
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", started.action to started.type)
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The flags are masked, so extra flags on the started intent don't fail the check.
        assertEquals(flags, started.flags and flags)
        assertTrue(activity!!.isFinishing)
    }

    @Test
    fun unreadableUriShowsToastAndStays() {
        // No input stream is registered for this URI, so reading fails; the activity shows a toast
        // instead of finishing.
        assertFalse(start(view("content://d/missing")).isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法处理安装包: "))
    }

    @Test
    fun copyIsNamedByTheNameRules() {
        // Worked cases: "a/b\\c.apk" gives "c.apk" (both separators cut), "app.apk.1" gives
        // "app.apk", and both "tool.1" and "tool" give "tool.apk".
        val names = listOf("a/b\\c.apk", "app.apk.1", "tool.1", "tool").map { open("content://d/$it", it).data!!.lastPathSegment }
        assertEquals(listOf("c.apk", "app.apk", "tool.apk", "tool.apk"), names)
        // Without a display name, the URI's last path segment is used; a URI with no path falls
        // back to "package.apk".
        assertEquals("file.apk", open("content://d/dl/file.apk", null).data!!.lastPathSegment)
        assertEquals("package.apk", open("content://d", null).data!!.lastPathSegment)
    }

    @Test
    fun viewIntentReachesRunningActivity() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Passing the intent through newIntent to an activity that is already set up must copy,
        // start the installer and finish, just as a fresh start does.
        assertEquals("next.apk", open("content://d/5", "next.apk") { controller.newIntent(it) }.data!!.lastPathSegment)
        assertTrue(controller.get().isFinishing)
    }
}
