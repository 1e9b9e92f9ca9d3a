/*
 * Reply with an int status, a message and a list of entries, each pairing a language string with a
 * word.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class WordListResponse implements Serializable {



    public int status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public String language;
        public String word;
    }
}
