package top.rainfall.kernelsuext.hook

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Restyles each TextView added to the watched ViewGroup with a text size of 14, a color chosen by
 * isNight, and horizontal and vertical padding of 12 and 8 scaled by density. Other children and
 * all removals are ignored.
 */
private class ActionDialogHierarchyListener(
    private val isNight: Boolean,
    private val density: Float,
) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View?, child: View?) {
        val view = child as? TextView ?: return
        view.apply {
            textSize = 14f
            setTextColor(if (isNight) 0xFFD0D0DC.toInt() else 0xFF3A3A48.toInt())
            setPadding((12 * density).toInt(), (8 * density).toInt(), (12 * density).toInt(), (8 * density).toInt())
        }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) = Unit
}
