/*
 * Opens a package passed in a VIEW intent: it copies the content into a cache folder, then
 * launches a new VIEW intent for that copy with the package-archive MIME type. Otherwise it shows
 * the Compose UI. onCreate and onNewIntent both send VIEW intents that carry data to
 * handleInstallIntent, and finish the activity only when it returns true. handleInstallIntent
 * builds the file name with resolveDisplayName and then sanitizeApkName. Any failure becomes a
 * Toast and a false result, so onCreate falls through to the normal UI.
 */
package top.rainfall.kernelsuext

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.core.content.FileProvider

import java.io.File

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val launchIntent = intent
        if (launchIntent != null && launchIntent.action == Intent.ACTION_VIEW && launchIntent.data != null) {
            if (handleInstallIntent(launchIntent)) {
                finish()
                return
            }
        }
        enableEdgeToEdge()
        setContent { KernelSUExtApp() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
            if (handleInstallIntent(intent)) {
                // On failure the activity stays as it is; only a successful handoff closes it.
                finish()
            }
        }
    }

    private fun handleInstallIntent(intent: Intent): Boolean {
        val uri = intent.data ?: return false
        return runCatching {
            val installerDir = File(cacheDir, "installer").apply { mkdirs() }
            val file = File(installerDir, sanitizeApkName(resolveDisplayName(uri)))
            val canonicalDir = installerDir.canonicalFile
            // Comparing canonical parents rejects any name that resolves outside the installer
            // folder or into a subfolder of it, for example through a symlink.
            if (file.canonicalFile.parentFile != canonicalDir) {
                error("无法读取安装包")
            }
            // A null stream is turned into an error that runCatching catches. An earlier copy with
            // the same name is overwritten.
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            } ?: error("无法读取安装包")

            // getUriForFile throws if no provider with this authority covers the cache folder. The
            // read-grant flag lets the receiving app open the copy.
            val packageUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            val viewIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(packageUri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(viewIntent)
            true
        }.getOrElse {
            Toast.makeText(this, "无法处理安装包: ${it.message}", Toast.LENGTH_SHORT).show()
            false
        }
    }

    private fun resolveDisplayName(uri: Uri): String {
        val cursor = contentResolver.query(uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null)
        cursor?.use {
            val columnIndex = it.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
            if (columnIndex >= 0 && it.moveToFirst()) {
                it.getString(columnIndex)?.let { name -> return name }
            }
        }
        // If the provider gives no display name, the last path segment is used, and if that is
        // missing too, a fixed fallback name.
        return uri.lastPathSegment ?: "package.apk.1"
    }

    private fun sanitizeApkName(rawName: String): String {
        // For example, "dir/app.apk.1" becomes "app.apk.1", then "app.apk", and "setup" becomes
        // "setup.apk".
        val name = rawName.substringAfterLast('/').substringAfterLast('\\')
        val trimmed = when {
            name.endsWith(".apk.1") -> name.removeSuffix(".1")
            name.endsWith(".1") -> name.removeSuffix(".1")
            else -> name
        }
        return if (trimmed.endsWith(".apk")) trimmed else "$trimmed.apk"
    }
}
