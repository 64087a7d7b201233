/*
 * Shows media in a grid by handing view creation, full binding and item count to a
 * MediaAdapterProxy, while handling partial-update payloads itself so that selection, scale-type
 * and span-count changes skip a full rebind.
 */
package com.prisario.videoeditor.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GridMediaAdapter(private val proxy: MediaAdapterProxy) : RecyclerView.Adapter<MediaAdapterProxy.MyViewHolder>() {
    override fun onBindViewHolder(holder: MediaAdapterProxy.MyViewHolder, position: Int) {
        proxy.onBindViewHolder(holder, -1, position)
    }

    override fun onBindViewHolder(holder: MediaAdapterProxy.MyViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains("select")) {
            proxy.refreshHolder(holder)
            // A lone "select" payload needs nothing more; if other payloads come with it, the when
            // below still runs, and unknown ones cause a full rebind.
            if (payloads.size == 1) {
                return
            }
        }
        when {
            payloads.contains("scale_type") -> {
                holder.startAnimation()
            }

            payloads.contains("span_count") -> {
                holder.updateImageMatrix()
            }

            else -> {
                // The base implementation falls back to the two-argument onBindViewHolder, so
                // empty payloads also reach the proxy's full bind.
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaAdapterProxy.MyViewHolder {
        return proxy.onCreateViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return proxy.getAllMedia().size
    }
}
