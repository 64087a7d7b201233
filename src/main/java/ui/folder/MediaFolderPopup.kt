/*
 * Shows a drop-down list of media folders and builds the ordered folder list that feeds it.
 * buildFolderList filters the raw MediaSet list by media type, pulls out camera, screenshot and
 * download folders, names and sorts the rest, then puts those specials, an optional Google Photos
 * entry and the all-media set in front and may append an open-folder entry. The popup copies that
 * list into folders and binds one row per entry. A row click opens an external picker (bucket
 * -101), asks the activity to pick from a folder (-102), or posts a ClipNameProvider event on
 * AppBus. updateBucketCount and updateData redraw rows after counts or the list change.
 */
package ui.folder

import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ClipNameProvider
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BasePopupWindow
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MediaSet
import com.prisario.videoeditor.entity.MediaSetComparator
import com.prisario.videoeditor.utils.MediaPicker
import com.prisario.videoeditor.utils.StoragePaths
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.lb.library.ApplicationHolder
import app.util2.AdLogger
import app.dimen.MusicListManager
import app.dimen.VideoThemeConfig
import app.permission2.StoragePermissionRequester
import locale.RtlUtil
import eq.LocalPermissionRowUiModeProvider
import java.io.File
import photo.music.video.maker.slideshow.R

class MediaFolderPopup(
    buckets: MutableList<MediaSet>,
    bucket: Int,
    context: BaseActivity,
    showTotalCount: Boolean = false
) :
    BasePopupWindow(context) {
    private lateinit var rvBuckets: RecyclerView
    private lateinit var touchView: View
    private var folders: MutableList<MediaSet> = mutableListOf()
    private lateinit var mAdapter: FolderAdapter
    /**
     * Bucket given at construction; only passed on to MediaPicker.launchPicker when the Google
     * Photos row is clicked.
     */
    private var selectedBucket: Int = -1
    /**
     * The setter reaches touchView, which init() assigns during construction, so this works on any
     * constructed popup.
     */
    var touchVisible: Boolean = true
        set(value) {
            field = value
            touchView.visibility = if (value) View.VISIBLE else View.GONE
        }
    /**
     * When true, rows show the folder's total count; when false, they show videos plus photos,
     * with or without GIFs depending on supportGif.
     */
    var showTotalCount: Boolean = false
    /** Set by a picker page that lists GIFs, so the folder counts include them. */
    var supportGif: Boolean = false
    /**
     * Reassigning the modified params is what makes the RecyclerView lay out again at the new
     * height.
     */
    fun setRecyclerViewHeight(height: Int) {
        val params = rvBuckets.layoutParams
        params.height = height
        rvBuckets.layoutParams = params
    }

    /**
     * Consulted only on a Google Photos row click; returning true stops the default picker launch.
     */
    var callback: LocalPermissionRowUiModeProvider? = null
    override fun getLayoutRes(): Int {
        return R.layout.media_folder_layout
    }

    /**
     * This block sits after the property declarations, so their initializers (empty folders,
     * showTotalCount false) run first and init() can then overwrite them.
     */
    init {
        init(context, buckets, bucket, showTotalCount)
    }

    fun init(context: BaseActivity, buckets: MutableList<MediaSet>, bucket: Int, showTotalCount: Boolean) {
        selectedBucket = bucket
        this.showTotalCount = showTotalCount
        // Copies the entries into the popup's own list, so later adds or removes on buckets do not
        // change the rows; the MediaSet objects themselves are shared.
        folders.addAll(buckets)
        rvBuckets = contentView.findViewById(R.id.rv_folder)
        touchView = contentView.findViewById(R.id.touch_view)
        touchView.setOnClickListener { dismiss() }
        rvBuckets.layoutManager = LinearLayoutManager(context)
        mAdapter = FolderAdapter()
        rvBuckets.adapter = mAdapter
        setAnimationStyle(R.style.fade_popwindow)
    }

    private inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var mediaSet: MediaSet? = null
        private val coverView: ImageView = itemView.findViewById(R.id.iv_folder)
        private val name: TextView = itemView.findViewById(R.id.tv_folder_name)
        private val tvCount: TextView = itemView.findViewById(R.id.tv_count)

        init {
            // With the draft-entry theme, folder name and count text switch to black shades.
            if (VideoThemeConfig.showsDraftEntry()) {
                name.setTextColor(contentView.context.resources.getColor(R.color.black))
                tvCount.setTextColor(contentView.context.resources.getColor(R.color.black_alpha_40))
            }
            itemView.setOnClickListener(this)
        }

        fun bind(position: Int) {
            // Glide.with throws for a destroyed activity, so binding stops here instead.
            if (activity.isDestroyed) return
            mediaSet = folders.get(position)
            // Rows are told apart by bucketId: -101 is the Google Photos entry and -102 the
            // open-folder entry, both with a fixed icon and no count.
            if (-101 == mediaSet!!.bucketId) {
                Glide.with(activity).load(R.drawable.google_gallery).centerCrop().error(R.mipmap.image_error)
                    .into(coverView)
                name.text = mediaSet!!.name
                tvCount.text = ""
            } else if (folders[position].bucketId == -102) {
                Glide.with(activity).load(R.drawable.vector_folder).centerCrop().into(coverView)
                name.text = mediaSet!!.name
                tvCount.text = ""
            } else {
                AdLogger.Instance.logClick()
                Glide.with(activity).load(mediaSet!!.getCoverpath()).centerCrop().error(R.mipmap.image_error)
                    .into(DrawableImageViewTarget(coverView))
                name.text = mediaSet!!.name
                // Example: videoCount 3, photoCount 5, photoNoGifCount 4 gives 8 with supportGif
                // and 7 without; bucket -1 or showTotalCount shows count instead.
                if (showTotalCount || mediaSet!!.bucketId == -1) tvCount.text = mediaSet!!.count.toString()
                else tvCount.text = (mediaSet!!.videoCount + if (supportGif) mediaSet!!.photoCount else mediaSet!!.photoNoGifCount).toString()
            }
        }

        /**
         * The Google Photos row is recognised from the last bound mediaSet, the other rows from
         * the current adapter position. A normal folder posts its id and name on AppBus; the popup
         * is not dismissed here.
         */
        override fun onClick(v: View) {
            val positioncurrent = bindingAdapterPosition
            if (-101 == mediaSet!!.bucketId) {
                if (callback == null || !callback!!.invoke()) {
                    MediaPicker.launchPicker(selectedBucket, activity)
                }
            } else if (folders.get(positioncurrent).bucketId == -102) {
                if (activity is MediaSelectActivity<*>) {
                    (activity as MediaSelectActivity<*>).launchPickFromFolder()
                }
            } else {
                mediaSet = folders.get(positioncurrent)
                AppBus.getInstance().post(ClipNameProvider(mediaSet!!.getBucketId(), mediaSet!!.getName()))
            }
        }
    }

    private inner class FolderAdapter() : RecyclerView.Adapter<FolderViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder =
            FolderViewHolder(LayoutInflater.from(activity).inflate(R.layout.media_folder_item_layout, parent, false))

        override fun getItemCount(): Int = folders.size

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * The "check" payload is not handled by a payload-aware onBindViewHolder, so each row is
         * fully rebound through bind().
         */
        fun refreshCheckState() {
            notifyItemRangeChanged(0, itemCount, "check")
        }
    }

    /**
     * Adds one to row 0, which buildFolderList fills with the all-media set, and redraws it. The
     * row matching bucket is only redrawn, not incremented; if none matches, only row 0 changes.
     * An empty folders list throws here.
     */
    fun updateBucketCount(bucket: Int) {
        folders.get(0).count += 1
        mAdapter.notifyItemChanged(0)
        val index: Int = folders.indexOfFirst { it.bucketId == bucket }
        if (index >= 0) mAdapter.notifyItemChanged(index)
    }

    override fun showAsDropDown(anchor: View) {
        super.showAsDropDown(anchor)
        // After showing, clears every drawable added to the window's root overlay.
        val viewGroup = activity.window.decorView.rootView as ViewGroup
        viewGroup.overlay.clear()
    }

    fun updateData(buckets: MutableList<MediaSet>, bucket: Int) {
        // Replaces the list with a copy and redraws all rows.
        folders = ArrayList(buckets)
        mAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Fills missing names in place from the cover path's parent directory, e.g.
         * "/sdcard/DCIM/Camera/a.jpg" gives "Camera". A null cover path becomes "", and an empty
         * or separator-free path gives an empty name. Existing names are kept.
         */
        fun fillFolderNames(folders: List<MediaSet>) {
            for (folder in folders) {
                if (folder.coverpath == null) {
                    folder.coverpath = ""

                }
                if (folder.name != null) continue
                if (folder.coverpath == "") {
                    folder.name = ""
                } else {
                    val array = folder.coverpath.split(File.separatorChar)
                    if (array.size >= 2) {
                        folder.name = array[array.size - 2]
                    } else {
                        folder.name = ""
                    }
                }
            }
        }

        /**
         * type 1 keeps photo folders, 2 video folders, anything else both; mixed decides whether
         * GIFs count. Result order: all-media set, camera, second camera, screenshots, downloads,
         * Google Photos entry, sorted remaining folders, open-folder entry.
         */
        fun buildFolderList(
            original: MutableList<MediaSet>, type: Int, mixed: Boolean = true,
            context: Context = MyApplication.getInstance()
        ): List<MediaSet> {
            val special = arrayOfNulls<MediaSet>(4)
            // Stays true only if every requested storage permission is granted; an empty request
            // list leaves it true.
            var hasPermission: Boolean = true
            for (requestPermission in StoragePermissionRequester.getRequestPermissions()) {
                if (ContextCompat.checkSelfPermission(context, requestPermission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false
                    break
                }
            }
            // expected path depth of each special folder prefix
            val sortIndexes = ArrayList<Int>()
            // A cover path matches a prefix only with exactly one more '/' than the prefix, e.g. a
            // prefix with 4 slashes needs a cover path with 5, so deeper subfolders are not taken
            // as special.
            var firstImportantIndex = StoragePaths.PUBLIC_CAMERA_ROOTPATH.count { it == '/' } + 1
            sortIndexes.add(firstImportantIndex)
            firstImportantIndex = StoragePaths.PUBLIC_CAMERA_ROOTPATH_2.count { it == '/' } + 1
            sortIndexes.add(firstImportantIndex)
            firstImportantIndex = StoragePaths.PUBLIC_SCREENSHOTS_ROOTPATH_1.count { it == '/' } + 1
            sortIndexes.add(firstImportantIndex)
            firstImportantIndex = StoragePaths.PUBLIC_SCREENSHOTS_ROOTPATH_2.count { it == '/' } + 1
            sortIndexes.add(firstImportantIndex)
            firstImportantIndex = StoragePaths.PUBLIC_DOWNLOADS_ROOTPATH.count { it == '/' } + 1
            sortIndexes.add(firstImportantIndex)
            var mediaSets: MutableList<MediaSet>
            when (type) {
                1 -> {
                    if (mixed) {
                        mediaSets = original.filter { it.photoCount > 0 }.toMutableList()
                    } else {
                        mediaSets = original.filter { it.photoNoGifCount > 0 }.toMutableList()
                    }
                }

                2 -> {
                    mediaSets = original.filter { it.videoCount > 0 }.toMutableList()

                }

                else -> {
                    if (mixed) {
                        mediaSets = ArrayList<MediaSet>(original)

                    } else {
                        mediaSets =
                            original.filter { it.videoCount > 0 || it.photoNoGifCount > 0 }.toMutableList()
                    }
                }
            }

            // pull camera, screenshot and download folders out to put them first; drop empty folders
            var i = 0
            // i advances only when nothing is removed, because removeAt shifts the next folder
            // into index i. Each special slot takes only the first match; later matches stay
            // ordinary folders. Folders whose total count is 0 are dropped.
            while (i < mediaSets.size) {
                val path = mediaSets[i].coverpath ?: ""
                val seperators = path.count { ch: Char -> ch == '/' }
                if (special[0] == null && seperators == sortIndexes[0] && mediaSets[i].coverpath.contains(
                        StoragePaths.PUBLIC_CAMERA_ROOTPATH
                    )
                ) {
                    special[0] = mediaSets.removeAt(i)
                } else if (special[1] == null && seperators == sortIndexes[1] && mediaSets[i].coverpath.contains(
                        StoragePaths.PUBLIC_CAMERA_ROOTPATH_2
                    )
                ) {
                    special[1] = mediaSets.removeAt(i)
                } else if (special[2] == null &&
                    ((seperators == sortIndexes[2] && mediaSets[i].coverpath.contains(StoragePaths.PUBLIC_SCREENSHOTS_ROOTPATH_1)) ||
                            (seperators == sortIndexes[3] && mediaSets[i].coverpath.contains(
                                StoragePaths.PUBLIC_SCREENSHOTS_ROOTPATH_2
                            )))
                ) {
                    special[2] = mediaSets.removeAt(i)
                } else if (special[3] == null && seperators == sortIndexes[4] && mediaSets[i].coverpath.contains(
                        StoragePaths.PUBLIC_DOWNLOADS_ROOTPATH
                    )
                ) {
                    special[3] = mediaSets.removeAt(i)
                } else if (mediaSets[i].count == 0) {
                    mediaSets.removeAt(i)
                } else {
                    i++
                }
            }
            // Only the remaining folders get names filled; the special folders taken out above are
            // not passed here.
            fillFolderNames(mediaSets)
            mediaSets.sortWith(MediaSetComparator)
            // The Google Photos row needs both the storage permissions and that package installed.
            if (hasPermission && RtlUtil.isPackageInstalled(ApplicationHolder.getInstance().getApplication(), "com.google.android.apps.photos")) {
                mediaSets.add(0, MediaSet(-101, context.getString(R.string.p_google_photos), 0, "", false))
            }
            // min(3, 3) is 3, so slots 3 down to 0 are each inserted at 0, leaving camera, second
            // camera, screenshots and downloads in that order ahead of the Google Photos row.
            for (iter in Math.min(3, special.size - 1) downTo 0) {
                if (special[iter] != null) {
                    mediaSets.add(0, special[iter]!!)
                }
            }
            // Inserted last at index 0 so it is always the first row; a null from buildAllSet
            // throws NullPointerException here.
            val allSet = MusicListManager.getInstance().buildAllSet(type)!!
            mediaSets.add(0, allSet)
            // The open-folder row, bucket -102, is appended only when the preview is shown and
            // storage permission is held.
            if (VideoThemeConfig.isPreviewShown() && hasPermission) {
                mediaSets.add(MediaSet(-102, context.getString(R.string.open_folder_clip), 0, "", false))
            }
            return mediaSets

        }
    }
}
