/*
 * Refreshes the SettingsActivity remove-ads rows on each product-info callback. The gift layout
 * and lineBilling are shown only while BillingHelper.adsEnabled is true, and the status and
 * productInfo arguments are ignored.
 */
package com.prisario.videoeditor.activity

import android.view.View
import billing.ProductInfo
import billing.ProductInfoListener
import com.prisario.videoeditor.util.BillingHelper

class BillingProductListener(private val activity: SettingsActivity) :
        ProductInfoListener {
    override fun onProductInfo(status: Int, productInfo: ProductInfo) {
        val visibility = if (BillingHelper.adsEnabled) View.VISIBLE else View.GONE
        activity.binding.giftLayout.root.visibility = visibility
        activity.binding.lineBilling.visibility = visibility
    }
}
