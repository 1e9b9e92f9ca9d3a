/*
 * Holds a promo card's strings and a list of MoviePreviewBean entries, all private. Fields up to
 * mtv each have a get/set pair. title, btn, cbtn and cid are declared later and have only getters,
 * so outside code can read them but not assign them. No logic runs in any accessor.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so a new card starts with every string and the mtv list null.
 */
public class PromoCard implements Serializable {

    private String gtype;
    private String glink;
    private String name;
    private String ibtn;
    private String logo;
    private String ibtn1;
    /**
     * ebtn, wbtn and sbtn appear only in PromoCard, not in CardInfoBean, though many other field
     * names overlap.
     */
    private String ebtn;
    private String wbtn;
    private String text;
    private String text4;
    private String text7;
    private String sbtn;
    private String rate;
    private String rtitle;
    private String text1;
    /**
     * getMtv returns the stored list itself, not a copy, so changes made through it alter the
     * card.
     */
    private List<MoviePreviewBean> mtv;

        public String getGtype() {
            return gtype;
        }

        public void setGtype(String gtype) {
            this.gtype = gtype;
        }

        public String getGlink() {
            return glink;
        }

        public void setGlink(String glink) {
            this.glink = glink;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIbtn() {
            return ibtn;
        }

        public void setIbtn(String ibtn) {
            this.ibtn = ibtn;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getIbtn1() {
            return ibtn1;
        }

        public void setIbtn1(String ibtn1) {
            this.ibtn1 = ibtn1;
        }

        public String getEbtn() {
            return ebtn;
        }

        public void setEbtn(String ebtn) {
            this.ebtn = ebtn;
        }

        public String getWbtn() {
            return wbtn;
        }

        public void setWbtn(String wbtn) {
            this.wbtn = wbtn;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText4() {
            return text4;
        }

        public void setText4(String text4) {
            this.text4 = text4;
        }

        public String getText7() {
            return text7;
        }

        public void setText7(String text7) {
            this.text7 = text7;
        }

        public String getSbtn() {
            return sbtn;
        }

        public void setSbtn(String sbtn) {
            this.sbtn = sbtn;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getRtitle() {
            return rtitle;
        }

        public void setRtitle(String rtitle) {
            this.rtitle = rtitle;
        }

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public List<MoviePreviewBean> getMtv() {
            return mtv;
        }

        public void setMtv(List<MoviePreviewBean> mtv) {
            this.mtv = mtv;
        }

        /**
         * These four fields come after the accessors above and lack setters. They can only be
         * filled by something that writes fields directly, such as Java deserialization, and
         * otherwise stay null.
         */
        private String title;
        private String btn;
        private String cbtn;
        private String cid;

        public String getTitle() {
            return title;
        }

        public String getBtn() {
            return btn;
        }

        /**
         * cbtn here is PromoCard's own field. CardInfoBean has a field of the same name, but the
         * two classes share no type.
         */
        public String getCbtn() {
            return cbtn;
        }

        public String getCid() {
            return cid;
        }
}
