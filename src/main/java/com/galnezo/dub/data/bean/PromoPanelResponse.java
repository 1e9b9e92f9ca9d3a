/*
 * Models a response with a String status, a String msg and a DataBean that holds two blocks, r2
 * and r3. The two block types share seven String fields (b1, b2, h1, h2, l1, n1, t1) but differ in
 * t2. In DataR2Bean, t2 is a list of DataT2Bean entries, each pairing a text with a unixt string;
 * in DataR3Bean it is a plain list of strings. None of these classes implements Serializable, so
 * unlike AppConfigResponse they cannot go through Java serialization, which throws
 * NotSerializableException.
 */
package com.galnezo.dub.data.bean;

import java.util.List;

public class PromoPanelResponse {

    private DataBean data;
    private String msg;
    private String status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Either block may be null on its own, so read r2 and r3 separately.
     */
    public static class DataBean {

        private DataR2Bean r2;
        private DataR3Bean r3;

        public DataR2Bean getR2() {
            return r2;
        }

        public void setR2(DataR2Bean r2) {
            this.r2 = r2;
        }

        public DataR3Bean getR3() {
            return r3;
        }

        public void setR3(DataR3Bean r3) {
            this.r3 = r3;
        }

        /**
         * DataR2Bean and DataR3Bean are unrelated types, so code that handles both must treat them
         * separately; a helper written for one cannot take the other.
         */
        public static class DataR2Bean {

            private String b1;
            private String b2;
            private String h1;
            private String h2;
            private String l1;
            private String n1;
            private String t1;
            /**
             * Each element carries its own text and unixt. The list reads null, not empty, when
             * unset, and it is stored and returned by reference.
             */
            private List<DataT2Bean> t2;

            public String getB1() {
                return b1;
            }

            public void setB1(String b1) {
                this.b1 = b1;
            }

            public String getB2() {
                return b2;
            }

            public void setB2(String b2) {
                this.b2 = b2;
            }

            public String getH1() {
                return h1;
            }

            public void setH1(String h1) {
                this.h1 = h1;
            }

            public String getH2() {
                return h2;
            }

            public void setH2(String h2) {
                this.h2 = h2;
            }

            public String getL1() {
                return l1;
            }

            public void setL1(String l1) {
                this.l1 = l1;
            }

            public String getN1() {
                return n1;
            }

            public void setN1(String n1) {
                this.n1 = n1;
            }

            public String getT1() {
                return t1;
            }

            public void setT1(String t1) {
                this.t1 = t1;
            }

            public List<DataT2Bean> getT2() {
                return t2;
            }

            public void setT2(List<DataT2Bean> t2) {
                this.t2 = t2;
            }

        }

        public static class DataR3Bean {

            private String b1;
            private String b2;
            private String h1;
            private String h2;
            private String l1;
            private String n1;
            private String t1;
            /**
             * Plain strings here, so the per-entry unixt of DataR2Bean has no counterpart in this
             * block.
             */
            private List<String> t2;

            public String getB1() {
                return b1;
            }

            public void setB1(String b1) {
                this.b1 = b1;
            }

            public String getB2() {
                return b2;
            }

            public void setB2(String b2) {
                this.b2 = b2;
            }

            public String getH1() {
                return h1;
            }

            public void setH1(String h1) {
                this.h1 = h1;
            }

            public String getH2() {
                return h2;
            }

            public void setH2(String h2) {
                this.h2 = h2;
            }

            public String getL1() {
                return l1;
            }

            public void setL1(String l1) {
                this.l1 = l1;
            }

            public String getN1() {
                return n1;
            }

            public void setN1(String n1) {
                this.n1 = n1;
            }

            public String getT1() {
                return t1;
            }

            public void setT1(String t1) {
                this.t1 = t1;
            }

            public List<String> getT2() {
                return t2;
            }

            public void setT2(List<String> t2) {
                this.t2 = t2;
            }

        }

        public static class DataT2Bean {
            private String text;
            /**
             * Stored as a String, so any numeric use needs parsing first; Long.parseLong("")
             * throws NumberFormatException on empty or non-digit text.
             */
            private String unixt;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getUnixt() {
                return unixt;
            }

            public void setUnixt(String unixt) {
                this.unixt = unixt;
            }
        }
    }
}
