/*
 * Xposed entry point that works only in the manager package. It hooks Activity.onCreate there so
 * that, after each activity is created, the activity broadcasts ACTION_MODULE_ACTIVE to this
 * module's own package, where ModuleStatusReceiver records it.
 */
package top.rainfall.kernelsuext.hook

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import de.robv.android.xposed.IXposedHookLoadPackage
import de.robv.android.xposed.XC_MethodHook
import de.robv.android.xposed.XposedBridge
import de.robv.android.xposed.XposedHelpers
import de.robv.android.xposed.callbacks.XC_LoadPackage

import top.rainfall.kernelsuext.receiver.ModuleStatusReceiver

/** Named in assets/xposed_init: in the manager app, each activity created tells ModuleStatusReceiver. */
class KernelSUExtEntry : IXposedHookLoadPackage {
    override fun handleLoadPackage(lpparam: XC_LoadPackage.LoadPackageParam) {
        // Other packages return before any hook is registered, so their activities send nothing.
        if (lpparam.packageName != HOST_PACKAGE) return
        // A failed hook lookup is logged through XposedBridge instead of being thrown into the
        // host's package loading.
        runCatching {
            XposedHelpers.findAndHookMethod(Activity::class.java, "onCreate", Bundle::class.java, object : XC_MethodHook() {
                override fun afterHookedMethod(param: MethodHookParam) {
                    val activity = param.thisObject as Activity
                    // setPackage limits delivery to the module's package, so only its receiver
                    // gets the broadcast.
                    activity.sendBroadcast(Intent(ModuleStatusReceiver.ACTION_MODULE_ACTIVE).setPackage(MODULE_PACKAGE))
                }
            })
        }.onFailure { XposedBridge.log(it) }
    }

    private companion object {
        const val HOST_PACKAGE = "me.weishu.kernelsu"
        const val MODULE_PACKAGE = "top.rainfall.kernelsuext"
    }
}
