package com.galnezo.dub.view;

/**
 * Subtitle data: a PlaySegment is one line of text and the playback time (ms) it starts at.
 */
public class SegmentModel {

    public static class PlaySegment {
        public long start;
        public String text;
    }
}
