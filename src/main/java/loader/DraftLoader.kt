package loader

import android.app.Activity
import android.view.View

/** The picker's top video player: see [player.DraftLoader]. */
class DraftLoader(root: View, activity: Activity, path: String?, autoPlay: Boolean) :
    player.DraftLoader(root, activity, path, autoPlay) {
    constructor(root: View, activity: Activity, autoPlay: Boolean) : this(root, activity, null, autoPlay)
}
