package com.galnezo.dub.view;

import com.galnezo.dub.util.ConfigHelper;

public class CategorySectionView {

    /** Label saved in the search history for a category type. */
    public static String typeLabel(int type) {
        return type == 1 ? ConfigHelper.decryptAesEcb("", "") : ConfigHelper.decryptAesEcb("", "");
    }
}
