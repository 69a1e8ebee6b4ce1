package top.rainfall.kernelsuext.hook

import java.lang.reflect.Constructor

/**
 * Orders reflected constructors by parameter count, fewest first. Every compared element must be a
 * Constructor, or the cast throws.
 */
private class ConstructorParamCountComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val constructorA = a as Constructor<*>
        val constructorB = b as Constructor<*>
        return compareValues(constructorA.parameterTypes.size, constructorB.parameterTypes.size)
    }
}
