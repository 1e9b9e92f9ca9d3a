package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.data.bean.MoviePreviewBean;
import com.galnezo.dub.data.bean.SearchResponseBean;
import com.galnezo.dub.data.bean.SectionItemBean;

/**
 * Click listeners handed to the list adapters.
 */
public class ClickCallbacks {

    /** A cover of CoverGridAdapter; the adapter calls onCoverClick, callers implement onItemClick. */
    public interface CoverClickListener {
        void onItemClick(MoviePreviewBean item);

        default void onCoverClick(MoviePreviewBean item) {
            onItemClick(item);
        }
    }

    public interface ItemClickListener {
        void onItemClick(SectionItemBean item);
    }

    /**
     * The "more" buttons of a section list; each adapter calls its own pair. HomeSectionAdapter2's
     * pair reaches onItemClick / onItemLongClick unless overridden.
     */
    public interface ItemClickListener2<T> {
        default void onGridSectionMore(T item) {
        }

        default void onFullSectionMore(T item) {
        }

        default void onListMoreClick(T item) {
            onItemClick(item);
        }

        default void onGridMoreClick(T item) {
            onItemLongClick(item);
        }

        default void onItemClick(T item) {
        }

        default void onItemLongClick(T item) {
        }
    }

    /** A topic card or one of its videos; FeedAdapter calls onVideoClick (null item: the card itself). */
    public interface VideoClickListener {
        void onSubItemClick(SearchResponseBean.TopicItemBean item, int position);

        default void onVideoClick(SearchResponseBean.TopicItemBean item, int position) {
            onSubItemClick(item, position);
        }
    }
}
