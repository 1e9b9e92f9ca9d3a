/*
 * Serializable holder of four string fields: an id and an episode's id, key and state.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class EpisodeStateBean implements Serializable {


    public String id;
    public String eps_id;
    public String eps_key;
    public String eps_state;
}
