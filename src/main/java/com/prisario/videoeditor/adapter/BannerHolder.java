/*
 * Specializes the banner Holder type for Integer items and adds nothing else.
 */
package com.prisario.videoeditor.adapter;

import com.prisario.videoeditor.view.banner.holder.Holder;

public class BannerHolder extends Holder<Integer> {
}
