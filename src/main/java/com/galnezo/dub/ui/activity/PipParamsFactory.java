package com.galnezo.dub.ui.activity;

import android.app.PictureInPictureParams;

/**
 * Factory for PictureInPictureParams.Builder instances.
 */
public final class PipParamsFactory {

    /**
     * Creates a new PictureInPictureParams.Builder.
     *
     * @return A new PictureInPictureParams.Builder instance
     */
    public static PictureInPictureParams.Builder createBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
