// Stand-in for the Xposed framework's API, which no registry serves: only what this module calls.
package de.robv.android.xposed

import android.util.Log
import de.robv.android.xposed.callbacks.XC_LoadPackage
import java.lang.reflect.Member

interface IXposedHookLoadPackage {
    fun handleLoadPackage(lpparam: XC_LoadPackage.LoadPackageParam)
}

abstract class XC_MethodHook {
    open fun afterHookedMethod(param: MethodHookParam) = Unit

    class MethodHookParam(@JvmField val thisObject: Any?)
}

object XposedHelpers {
    @JvmStatic
    fun findAndHookMethod(clazz: Class<*>, methodName: String, vararg parameterTypesAndCallback: Any) {
        val types = parameterTypesAndCallback.dropLast(1).map { it as Class<*> }.toTypedArray()
        XposedBridge.hooks.getOrPut(clazz.getDeclaredMethod(methodName, *types)) { mutableListOf() } +=
            parameterTypesAndCallback.last() as XC_MethodHook
    }
}

object XposedBridge {
    @JvmField
    val hooks = HashMap<Member, MutableList<XC_MethodHook>>()

    /** The framework's part: runs [original] as the call of [method], then the hooks registered for it. */
    @JvmStatic
    fun invokeHooked(method: Member, thisObject: Any?, original: () -> Unit) {
        original()
        hooks[method].orEmpty().forEach { it.afterHookedMethod(XC_MethodHook.MethodHookParam(thisObject)) }
    }

    @JvmStatic
    fun log(t: Throwable) {
        Log.e("Xposed", "", t)
    }
}
