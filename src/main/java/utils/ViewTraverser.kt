package utils

import android.view.View
import android.view.ViewGroup

/** Depth-first walk over a view tree. */
object ViewTraverser {
    /** Called for each view; [isGroup] tells whether its children follow. Return true to stop the walk. */
    fun interface Visitor {
        fun visit(view: View, isGroup: Boolean): Boolean
    }

    /** Visits [root] and then its descendants in order; returns true if a visitor stopped the walk. */
    @JvmStatic
    fun traverse(root: View?, visitor: Visitor): Boolean {
        if (root == null) return false
        val group = root as? ViewGroup
        if (visitor.visit(root, group != null)) return true
        if (group != null) {
            for (i in 0 until group.childCount) {
                if (traverse(group.getChildAt(i), visitor)) return true
            }
        }
        return false
    }
}
