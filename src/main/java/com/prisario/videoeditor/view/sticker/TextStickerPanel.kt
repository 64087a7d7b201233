/*
 * Text sticker editor panel whose pages are the bubble, font, colour and style items. Each is
 * created against the shared StickerView and registered in that order through getPagerItems.
 */
package com.prisario.videoeditor.view.sticker

import android.view.View
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.view.sticker.pager.TextBubblePagerItem
import com.prisario.videoeditor.view.sticker.pager.TextFontPagerItem

class TextStickerPanel(activity: BaseActivity, stickerView: StickerView, rootView: HeighChangeLayout, text: String) :
    BaseTextStickerView(activity, stickerView, rootView, text), View.OnClickListener {

    override fun initPagerItems() {
        bubblePagerItem = TextBubblePagerItem(activity, this, this.stickerView)
        fontPagerItem = TextFontPagerItem(activity, this.stickerView, true)
        colorPagerItem = TextColorPanel(activity, this, this.stickerView)
        styleItem = TextStylePanel(activity, this.stickerView)
        // Each item is assigned just above, so the non-null assertions hold; the bubble and colour
        // items also receive this panel as their parent.
        getPagerItems().add(bubblePagerItem!!)
        getPagerItems().add(fontPagerItem!!)
        getPagerItems().add(colorPagerItem!!)
        getPagerItems().add(styleItem!!)
    }
}
