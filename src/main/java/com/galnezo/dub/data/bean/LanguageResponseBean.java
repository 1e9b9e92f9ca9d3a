/*
 * Response holding an int status, a message and a string-to-string HashMap reached through
 * data.android; the nested type is a non-static inner class.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.HashMap;

//语言翻译表
public class LanguageResponseBean implements Serializable {

    public int status;
    public String msg;
    public LanguageStringBean1 data;


    public class LanguageStringBean1 {
        public HashMap<String, String> android;
    }

}
