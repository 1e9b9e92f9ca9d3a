package com.galnezo.dub.ui.adapter;

/**
 * Topic clicks of FeedAdapter, passed on to its VideoListAdapter.
 */
public interface VideoClickListener extends ClickCallbacks.VideoClickListener {
}
