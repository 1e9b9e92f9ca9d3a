/*
 * Holds a block of display strings and a list of HashBean records as one serializable object, with
 * nothing beyond plain accessors. Implementing BeanMarker lets an instance be passed wherever that
 * type is expected. Each of the 25 string fields has both a getter and a setter and starts as
 * null.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes every HashBean in list, so each element must stay
 * serializable. With no serialVersionUID declared, any change to the field set breaks reading
 * older copies.
 */
public class PromoBean implements BeanMarker, Serializable {

    /**
     * All 25 strings share this one declaration, so a field added here also needs its own getter
     * and setter written separately.
     */
    private String mtext1,mtext2,desc,type,ttext1,ttext2,
                    title,wbtn1,name,logo,title1,title2,title3,text4,
                    text5,title4,ibtn,ibtn1,cbtn,ebtn,glink,text,maskt,
                    maski,maskc;

    public String getMtext1() {
        return mtext1;
    }

    public String getMtext2() {
        return mtext2;
    }

    /**
     * list has a getter but no setter, so outside code can't assign it through an accessor.
     * getList returns null until the list is filled some other way, and it returns the stored list
     * itself rather than a copy.
     */
    private List<HashBean> list;

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setMtext1(String mtext1) {
        this.mtext1 = mtext1;
    }

    public void setMtext2(String mtext2) {
        this.mtext2 = mtext2;
    }

    public List<HashBean> getList() {
        return list;
    }

    public String getDesc() {
        return desc;
    }

    public String getWbtn1() {
        return wbtn1;
    }

    public String getName() {
        return name;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getGlink() {
        return glink;
    }

    public String getTitle3() {
        return title3;
    }

    public String getText4() {
        return text4;
    }

    public String getText5() {
        return text5;
    }

    public String getTitle4() {
        return title4;
    }

    public String getIbtn() {
        return ibtn;
    }

    public String getIbtn1() {
        return ibtn1;
    }

    public String getCbtn() {
        return cbtn;
    }

    public String getEbtn() {
        return ebtn;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTtext1() {
        return ttext1;
    }

    public String getTtext2() {
        return ttext2;
    }

    public String getLogo() {
        return logo;
    }

    public String getMaskc() {
        return maskc;
    }

    public String getText() {
        return text;
    }

    public String getMaski() {
        return maski;
    }

    public String getMaskt() {
        return maskt;
    }

    public void setMaskc(String maskc) {
        this.maskc = maskc;
    }

    public void setMaski(String maski) {
        this.maski = maski;
    }

    public void setMaskt(String maskt) {
        this.maskt = maskt;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCbtn(String cbtn) {
        this.cbtn = cbtn;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEbtn(String ebtn) {
        this.ebtn = ebtn;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setIbtn(String ibtn) {
        this.ibtn = ibtn;
    }

    public void setGlink(String glink) {
        this.glink = glink;
    }

    public void setIbtn1(String ibtn1) {
        this.ibtn1 = ibtn1;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public void setText5(String text5) {
        this.text5 = text5;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public void setTtext1(String ttext1) {
        this.ttext1 = ttext1;
    }

    public void setTtext2(String ttext2) {
        this.ttext2 = ttext2;
    }

    public void setTitle4(String title4) {
        this.title4 = title4;
    }

    public void setWbtn1(String wbtn1) {
        this.wbtn1 = wbtn1;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setLogo(String logo) {
        this.logo = logo;
    }


    public void setName(String name) {
        this.name = name;
    }

}
