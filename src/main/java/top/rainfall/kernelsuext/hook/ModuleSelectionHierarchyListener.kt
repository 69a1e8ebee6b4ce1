/*
 * Restyles each CheckedTextView added to the watched ViewGroup with a text size of 12, a color
 * chosen by isNight, density-scaled padding and drawable gap, and a square check mark 18 scaled by
 * density. Other children and removals are ignored.
 */
package top.rainfall.kernelsuext.hook

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

private class ModuleSelectionHierarchyListener(
    private val isNight: Boolean,
    private val density: Float,
) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View?, child: View?) {
        val view = child as? CheckedTextView ?: return
        view.apply {
            textSize = 12f
            setTextColor(if (isNight) 0xFFE6E6F0.toInt() else 0xFF22222A.toInt())
            setPadding((4 * density).toInt(), (6 * density).toInt(), (4 * density).toInt(), (6 * density).toInt())
            compoundDrawablePadding = (5 * density).toInt()
            // Scaled sizes are truncated, so 18 × 2.75 = 49.5 becomes 49 pixels.
            checkMarkDrawable?.let { drawable ->
                drawable.setBounds(0, 0, (18 * density).toInt(), (18 * density).toInt())
                setCheckMarkDrawable(drawable)
            }
        }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) = Unit
}
