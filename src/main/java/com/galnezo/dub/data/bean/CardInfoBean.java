/*
 * Holds seventeen string values for a card, each private and reached through a get/set pair,
 * except text7 and text8, which only have getters. No logic or checks run: every getter returns
 * whatever was last stored, or null until set. Serializable lets the whole object be written out
 * and read back field by field.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null.
 */
public class CardInfoBean implements Serializable {

    private String cbtn;
    private String glink;
    private String mtext1;
    private String name;
    private String ibtn;
    private String text;
    private String ibtn1;
    private String mtext2;
    private String rate;
    private String logo;
    private String ttext1;
    private String text4;
    private String text5;
    private String ttext2;
    /**
     * text7 has getText7 but no setter, so code outside the class can read it but never assign it.
     * It is filled only by something that writes fields directly, such as Java deserialization,
     * and otherwise stays null.
     */
    private String text7;
    private String rtitle;
    /**
     * text8 is in the same position as text7: getText8 exists, but no setter does.
     */
    private String text8;

        public String getCbtn() {
            return cbtn;
        }

        public void setCbtn(String cbtn) {
            this.cbtn = cbtn;
        }

        public String getGlink() {
            return glink;
        }

        public void setGlink(String glink) {
            this.glink = glink;
        }

        public String getMtext1() {
            return mtext1;
        }

        public void setMtext1(String mtext1) {
            this.mtext1 = mtext1;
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

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIbtn1() {
            return ibtn1;
        }

        public void setIbtn1(String ibtn1) {
            this.ibtn1 = ibtn1;
        }

        public String getMtext2() {
            return mtext2;
        }

        public void setMtext2(String mtext2) {
            this.mtext2 = mtext2;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTtext1() {
            return ttext1;
        }

        public void setTtext1(String ttext1) {
            this.ttext1 = ttext1;
        }

        public String getText4() {
            return text4;
        }

        public void setText4(String text4) {
            this.text4 = text4;
        }

        public String getText5() {
            return text5;
        }

        public void setText5(String text5) {
            this.text5 = text5;
        }

        public String getTtext2() {
            return ttext2;
        }

        public void setTtext2(String ttext2) {
            this.ttext2 = ttext2;
        }

        public String getText7() {
            return text7;
        }

        public String getRtitle() {
            return rtitle;
        }

        public void setRtitle(String rtitle) {
            this.rtitle = rtitle;
        }

        public String getText8() {
            return text8;
        }

}
