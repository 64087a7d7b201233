package com.prisario.videoeditor.view.banner.holder;

/**
 * Base of a banner page holder; T is the type of the page's data item.
 */
public class Holder<T> {
}
