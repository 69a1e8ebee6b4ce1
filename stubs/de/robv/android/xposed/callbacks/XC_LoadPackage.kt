// Stand-in for the Xposed framework's API, which no registry serves: only what this module calls.
package de.robv.android.xposed.callbacks

object XC_LoadPackage {
    class LoadPackageParam(@JvmField val packageName: String)
}
