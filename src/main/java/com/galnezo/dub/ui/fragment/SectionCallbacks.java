package com.galnezo.dub.ui.fragment;

import com.galnezo.dub.data.bean.SectionItemBean;
import com.galnezo.dub.ui.adapter.ClickCallbacks;

public class SectionCallbacks {

    /** HomeSectionAdapter "more" buttons: the grid section one is primary, the full section one secondary. */
    public interface SectionClickListener extends ClickCallbacks.ItemClickListener2<SectionItemBean> {
        void onPrimaryClick(SectionItemBean item);

        void onSecondaryClick(SectionItemBean item);

        @Override
        default void onGridSectionMore(SectionItemBean item) {
            onPrimaryClick(item);
        }

        @Override
        default void onFullSectionMore(SectionItemBean item) {
            onSecondaryClick(item);
        }
    }
}
