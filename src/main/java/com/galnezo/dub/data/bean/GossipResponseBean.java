/*
 * Wraps a single GossipBean, which holds two strings and a list of ResultsBean entries, each made
 * of a string key and an int mrk. All three classes implement Serializable, which Java
 * serialization requires of every nested object it reaches from the outer one. The getters and
 * setters only read and replace fields, with no copying or checks.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class GossipResponseBean implements Serializable {

    private GossipBean gossip;

    public GossipBean getGossip() {
        return gossip;
    }

    public void setGossip(GossipBean gossip) {
        this.gossip = gossip;
    }

    public static class GossipBean implements Serializable {

        private String gprid;
        private String qry;
        private List<ResultsBean> results;

        public String getGprid() {
            return gprid;
        }

        public String getQry() {
            return qry;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setGprid(String gprid) {
            this.gprid = gprid;
        }

        public void setQry(String qry) {
            this.qry = qry;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean implements Serializable {

            private String key;
            /**
             * Primitive int, so a missing value reads as zero.
             */
            private int mrk;

            public String getKey() {
                return key;
            }

            public int getMrk() {
                return mrk;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setMrk(int mrk) {
                this.mrk = mrk;
            }
        }
    }
}
