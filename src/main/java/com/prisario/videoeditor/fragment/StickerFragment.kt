/*
 * Lists sticker groups in a vertical list and lets the user either open a group's detail screen or
 * pick a group that is already downloaded. onViewReady loads the resource bean on an IO thread,
 * then attaches the adapter on the main thread. Each row's holder works out its download state and
 * its "new" tag. A picked group, coming from a row's button or from the detail screen's result,
 * passes through handleGroupResult to selectGroup, which acts according to mode. After every
 * activity result, all rows are rebound with the "download_state" payload, so only their state is
 * refreshed.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.photoeditor.activity.ShopDetailsActivity
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.photoeditor.entity.ResourceBean.GroupBean
import com.prisario.photoeditor.model.download.ButtonProgressView
import com.prisario.photoeditor.model.download.DownloadConfig
import com.prisario.photoeditor.model.download.DownloadHelper
import com.prisario.photoeditor.utils.GroupNameUtil
import com.prisario.photoeditor.utils.ImageLoader
import com.prisario.photoeditor.view.NewTagView
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.utils.DisplayUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import resource.shop.data.model.loader.ResourceLoader

class StickerFragment : BaseFragment() {
    lateinit var mode: String
    lateinit var rvSticker: RecyclerView
    private var adapter: ShopResourcesAdapter? = null

    private var bean: ResourceBean? = null

    override fun getLayoutId(): Int {
        return R.layout.vm_layout_resources_pager
    }

    override fun handleArguments(arguments: Bundle?) {
        super.handleArguments(arguments)
        // Falls back to "default" when there are no arguments, when the key is absent, or when the
        // stored value is null.
        mode = if (arguments != null) {
            arguments.getString("mode", "default") ?: "default"
        } else "default"
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 37 is the request code that openDetails uses. The !! assumes that an OK result always
        // carries an intent.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            handleGroupResult(data!!.getStringExtra("key_use_group"), true)
        }
        // Runs for every result, not just OK. The "download_state" payload makes the payload
        // overload call refreshState only, so names, subtitles and preview images are not
        // reloaded.
        if (adapter != null) adapter!!.notifyItemRangeChanged(
            0,
            adapter!!.itemCount,
            "download_state"
        )
    }

    override fun onViewReady(rootView: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        // The layout's root view must itself be a RecyclerView, or this cast throws.
        rvSticker = rootView as RecyclerView
        rvSticker.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        val space = DisplayUtil.dp2px(baseActivity, 8.0f)
        rvSticker.addItemDecoration(LinearItemDecoration(space, false, true, space, space))
        // The coroutine is bound to the fragment's lifecycle. Once withContext returns, the
        // adapter is built back on the main dispatcher, and until then the list has no adapter.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                bean = ResourceLoader.loadResourceBean(baseActivity)
            }
            val groups = bean!!.stickers
            adapter = ShopResourcesAdapter(1, groups)
            rvSticker.adapter = adapter
        }

    }


    /**
     * A null group is ignored. The notify flag has no effect on what happens.
     */
    fun handleGroupResult(group: String?, notify: Boolean) {
        if (group != null) {
            selectGroup(group)
        }
    }

    /**
     * In "default" mode this opens SelectClipActivity with the group. In any other mode it hands
     * the group name back to the host activity as a RESULT_OK "group" extra and finishes that
     * activity.
     */
    fun selectGroup(group: String) {
        if (mode == "default") {
            val intent = Intent(requireContext(), SelectClipActivity::class.java)
            intent.putExtra("group", group)
            startActivity(intent)
        } else {
            val activity = requireActivity()
            val intent = Intent()
            intent.putExtra("group", group)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }


    /**
     * resourceType 1 means stickers and 0 means backgrounds. For any other value the subtitle
     * stays null and groupPath is never set.
     */
    inner class ShopResourcesAdapter(
        private val resourceType: Int,
        private val groups: List<GroupBean>?
    ) : RecyclerView.Adapter<ShopResourcesAdapter.ResourcesHolder>() {
        inner class ResourcesHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
            private val previewImage: ImageView =
                itemView.findViewById<View>(R.id.group_image_preview) as ImageView
            private val nameView: TextView = itemView.findViewById<View>(R.id.group_name) as TextView
            private val sizeView: TextView = itemView.findViewById<View>(R.id.group_size) as TextView
            private val tagView: NewTagView =
                itemView.findViewById<View>(R.id.newTagView) as NewTagView
            private val downloadButton =
                itemView.findViewById<ButtonProgressView>(R.id.group_download)
            /**
             * Both values are filled in by bind, and refreshState and onClick depend on bind
             * having run first.
             */
            private var group: GroupBean? = null
            private var groupPath: String? = null

            init {
                itemView.setOnClickListener(this)
                downloadButton.setOnClickListener(this)
            }

            fun bind(position: Int) {
                group = groups!![position]
                var subtitle: String? = null
                // For example, with resourceType 1 and a group of 12 items, the subtitle is
                // p_sticker_amount formatted with 12, and groupPath becomes ROOT_PATH +
                // "/Sticker/" + group_name.
                if (resourceType == 1 || resourceType == 0) {
                    val text = if (resourceType == 1) R.string.p_sticker_amount else R.string.p_background_amount
                    subtitle = String.format(
                        getActivity()!!.getString(text),
                        group!!.dataList.size
                    )
                    val category = if (resourceType == 1) "/Sticker/" else "/Background/"
                    groupPath = DownloadHelper.ROOT_PATH + category + group!!.group_name
                }
                nameView.text = GroupNameUtil.getDisplayName(activity, group!!.group_name)
                sizeView.text = subtitle
                ImageLoader.loadImage(
                    activity,
                    DownloadConfig.BASE_URL + group!!.preview_bg_url,
                    previewImage,
                    8
                )
                refreshState()
            }

            /**
             * Builds the full URL of every item in the group and asks DownloadHelper for the
             * group's state. Helper state 3 becomes button state 2, and every other state becomes
             * 0.
             */
            fun refreshState() {
                val downloadUrlList = ArrayList<String>()
                for (bean in group!!.dataList) downloadUrlList.add(DownloadConfig.BASE_URL + bean.url)
                val state = DownloadHelper.getDownloadState(group!!.group_name, groupPath, downloadUrlList)
                if (state == 3) {
                    downloadButton.state = 2
                } else {
                    downloadButton.state = 0
                }
                // the tag is shown for 30 days after upload
                val newVisibility = (System.currentTimeMillis() - group!!.uploadTime < 2592000000L
                        && state != 3)
                // 2592000000 ms equals 30 × 86,400,000 ms. The tag is hidden once the state is 3,
                // even for a recent upload.
                tagView.visibility = if (newVisibility)
                    View.VISIBLE
                else
                    View.GONE
            }

            override fun onClick(v: View) {
                val position = adapterPosition
                // Tapping the button in state 2 picks the group. Tapping it in state 0, or tapping
                // anywhere else on the row, opens the details. Any other nonzero button state does
                // nothing.
                if (v.id == R.id.group_download && downloadButton.state != 0) {
                    if (downloadButton.state == 2) {
                        val name = group!!.group_name
                        handleGroupResult(name, false)
                    }
                } else {
                    openDetails(position)
                }
            }

            /**
             * startActivityForResult belongs to the enclosing fragment, so the result comes back
             * to its onActivityResult with request code 37.
             */
            fun openDetails(position: Int) {
                selectedPosition = position
                val intent = Intent(getActivity(), ShopDetailsActivity::class.java)
                intent.putExtra("key_resource_type", resourceType)
                intent.putExtra("key_group_bean", group)
                startActivityForResult(intent, 37)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourcesHolder {
            val view = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_more_group, parent, false)
            return ResourcesHolder(view)
        }

        override fun onBindViewHolder(holder: ResourcesHolder, position: Int) {
            holder.bind(position)
        }

        override fun onBindViewHolder(
            holder: ResourcesHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // Any payload list without "download_state" falls through to a full rebind.
            if (payloads.contains("download_state")) {
                holder.refreshState()
            } else {
                // The base implementation forwards to the two-argument onBindViewHolder, which
                // calls bind.
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun getItemCount(): Int {
            // A null list gives zero rows, so bind's groups!! is only reached when the list
            // exists.
            return groups?.size ?: 0
        }

        private var selectedPosition = 0
    }
}
