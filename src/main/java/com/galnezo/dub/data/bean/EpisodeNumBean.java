/*
 * Pairs an episode number string with a flag marking whether it is playing.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class EpisodeNumBean implements Serializable {

    public boolean isPlaying;
    public String num;

}
