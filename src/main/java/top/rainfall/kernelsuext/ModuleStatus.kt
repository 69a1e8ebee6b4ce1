/*
 * Holds whether the module is active and when it was last seen, if ever.
 */
package top.rainfall.kernelsuext

data class ModuleStatus(val active: Boolean, val lastSeen: Long?)
