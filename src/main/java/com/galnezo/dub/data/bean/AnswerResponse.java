/*
 * Holds a server reply with a status, a message and a data object that carries one answer string.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class AnswerResponse implements Serializable {



    public String status;
    public String msg;
    public AnswerDataBean data;

    public static class AnswerDataBean implements Serializable {

        public String answer;
    }
}
