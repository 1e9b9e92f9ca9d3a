/*
 * Holds a nested configuration response as plain mutable objects: the outer class pairs one
 * OyunBean payload with a message string and an int status, and the static nested classes describe
 * the parts of that payload. OyunBean refers to PriceData entries directly and also through Data1,
 * which splits them into two BuyUser groups of week, month and year entries, alongside the guide
 * types and PriceData2. No member computes or checks anything, so every getter returns exactly
 * what was last stored or the field's default. The types share no state beyond the references one
 * object holds to another. Every class here implements Serializable, so each object reachable
 * through their fields must also be serializable when an instance is written out.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field therefore makes earlier serialized copies fail to read
 * back. status starts at 0 and data and msg at null until their setters run.
 */
public class ConfigResponseBean implements Serializable {

    private OyunBean data;
    private String msg;
    private int status;

    /**
     * Returns the stored payload reference itself, so changes made through it show up in this
     * response; it is null until setData is called.
     */
    public OyunBean getData() {
        return data;
    }

    public void setData(OyunBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Flat holder of payload values with fields and accessors interleaved; declaration order has
     * no effect on behavior. k15, p2, p3, p5, data2, api1, dp, img2, resolution and sword have
     * getters but no setters, so outside code can't assign them through an accessor and they read
     * as null unless filled some other way. The int fields k1 and family start at 0, and every
     * object field starts at null.
     */
    public static class OyunBean implements Serializable {
        private ToolGuideData6 p6;
        private int k1;
        private ToolGuideData3 k15;
        /**
         * getP3 hands back this list by reference, not a copy, so adding or removing elements
         * through the returned list changes this bean; the same holds for p5 and img2.
         */
        private List<ToolGuideData3> p3;
        /**
         * These week, month and year entries are separate from the like-named ones inside data1's
         * BuyUser objects, so setting one never updates the other.
         */
        private PriceData week;
        private PriceData month;
        private PriceData year;
        private List<String> p5;

        /**
         * trial_3 is its own field, distinct from trial and familyTrial below, and its accessors
         * keep the underscore in their names.
         */
        private PriceData trial_3;

        public PriceData getTrial_3() {
            return trial_3;
        }

        public void setTrial_3(PriceData trial_3) {
            this.trial_3 = trial_3;
        }

        /**
         * family is an int here, unlike Data1.family, which holds a BuyUser; the two are separate
         * fields.
         */
        public int getFamily() {
            return family;
        }

        public void setFamily(int family) {
            this.family = family;
        }

        private PriceData familyWeek;
        private PriceData familyMonth;
        private PriceData familyYear;
        private PriceData familyTrial;
        /**
         * trial is read and written only through getTrail and setTrail, whose names are spelled
         * differently from the field.
         */
        private PriceData trial;

        public PriceData getOneTimeWeek() {
            return oneTimeWeek;
        }

        public void setOneTimeWeek(PriceData oneTimeWeek) {
            this.oneTimeWeek = oneTimeWeek;
        }

        public PriceData getOneTimeMonth() {
            return oneTimeMonth;
        }

        public void setOneTimeMonth(PriceData oneTimeMonth) {
            this.oneTimeMonth = oneTimeMonth;
        }

        public PriceData getOneTimeYear() {
            return oneTimeYear;
        }

        public void setOneTimeYear(PriceData oneTimeYear) {
            this.oneTimeYear = oneTimeYear;
        }

        /**
         * The oneTime and oneTimeFamily groups repeat the week, month and year split but are
         * independent PriceData references, each null until its own setter runs.
         */
        private PriceData oneTimeWeek;
        private PriceData oneTimeMonth;
        private PriceData oneTimeYear;
        private int family;

        public PriceData getOneTimeFamilyWeek() {
            return oneTimeFamilyWeek;
        }

        public void setOneTimeFamilyWeek(PriceData oneTimeFamilyWeek) {
            this.oneTimeFamilyWeek = oneTimeFamilyWeek;
        }

        public PriceData getOneTimeFamilyMonth() {
            return oneTimeFamilyMonth;
        }

        public void setOneTimeFamilyMonth(PriceData oneTimeFamilyMonth) {
            this.oneTimeFamilyMonth = oneTimeFamilyMonth;
        }

        public PriceData getOneTimeFamilyYear() {
            return oneTimeFamilyYear;
        }

        public void setOneTimeFamilyYear(PriceData oneTimeFamilyYear) {
            this.oneTimeFamilyYear = oneTimeFamilyYear;
        }

        private PriceData oneTimeFamilyWeek;
        private PriceData oneTimeFamilyMonth;
        private PriceData oneTimeFamilyYear;

        public PriceData getFamilyWeek() {
            return familyWeek;
        }

        public PriceData getFamilyMonth() {
            return familyMonth;
        }

        public PriceData getFamilyYear() {
            return familyYear;
        }

        public PriceData getFamilyTrial() {
            return familyTrial;
        }

        public void setFamilyWeek(PriceData familyWeek) {
            this.familyWeek = familyWeek;
        }

        public void setFamilyMonth(PriceData familyMonth) {
            this.familyMonth = familyMonth;
        }

        public void setFamilyYear(PriceData familyYear) {
            this.familyYear = familyYear;
        }

        public void setFamilyTrial(PriceData familyTrial) {
            this.familyTrial = familyTrial;
        }

        private String k4;
        private String k5;
        /**
         * k2 and k3 are arrays that the setters store and the getters return by reference, with no
         * copy either way. A caller that edits the array after setK2 or getK2 alters this object's
         * contents; h1 behaves the same.
         */
        private long[] k2;
        private String k6;
        private String link;
        private String[] k3;
        private ToolGuideData2 p2;
        private ToolGuideData p1;

        public ToolGuideData getP1() {
            return p1;
        }

        public void setP1(ToolGuideData p1) {
            this.p1 = p1;
        }

        /**
         * data1 nests family and person BuyUser groups, each with its own week, month and year
         * PriceData, separate from the flat fields above.
         */
        private Data1 data1;
        private String k12;
        private String k13;
        private String[] h1;
        /**
         * data2 has no setter, and its PriceData2 type exposes public fields instead of accessors.
         */
        private PriceData2 data2;

        public ToolGuideData3 getK15() {
            return k15;
        }

        public PriceData2 getData2() {
            return data2;
        }

        public List<String> getP5() {
            return p5;
        }

        public ToolGuideData6 getP6() {
            return p6;
        }

        public void setP6(ToolGuideData6 p6) {
            this.p6 = p6;
        }

        public List<ToolGuideData3> getP3() {
            return p3;
        }

        public ToolGuideData2 getP2() {
            return p2;
        }


        public int getK1() {
            return k1;
        }

        public String getK4() {
            return k4;
        }

        public String getK5() {
            return k5;
        }

        public long[] getK2() {
            return k2;
        }

        public String getK6() {
            return k6;
        }

        public String getLink() {
            return link;
        }

        public String[] getK3() {
            return k3;
        }

        public Data1 getData1() {
            return data1;
        }

        public String[] getH1() {
            return h1;
        }

        public void setK1(int k1) {
            this.k1 = k1;
        }

        public void setK4(String k4) {
            this.k4 = k4;
        }

        public void setK5(String k5) {
            this.k5 = k5;
        }

        public void setK2(long[] k2) {
            this.k2 = k2;
        }

        public void setK6(String k6) {
            this.k6 = k6;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setK3(String[] k3) {
            this.k3 = k3;
        }

        public void setData1(Data1 data1) {
            this.data1 = data1;
        }

        public void setH1(String[] h1) {
            this.h1 = h1;
        }

        public PriceData getWeek() {
            return week;
        }

        public void setWeek(PriceData week) {
            this.week = week;
        }

        public PriceData getTrail() {
            return trial;
        }

        public void setTrail(PriceData trial) {
            this.trial = trial;
        }

        public PriceData getMonth() {
            return month;
        }

        public void setMonth(PriceData month) {
            this.month = month;
        }

        public PriceData getYear() {
            return year;
        }

        public void setYear(PriceData year) {
            this.year = year;
        }

        public String getK12() {
            return k12;
        }

        public void setK12(String k12) {
            this.k12 = k12;
        }

        public String getK13() {
            return k13;
        }

        public void setK13(String k13) {
            this.k13 = k13;
        }

        private String api1;
        private String dp;
        private List<String> img2;
        private String resolution;
        private String sword;

        public String getApi1() {
            return api1;
        }

        public String getDp() {
            return dp;
        }

        public List<String> getImg2() {
            return img2;
        }

        public String getResolution() {
            return resolution;
        }

        public String getSword() {
            return sword;
        }
    }

    /**
     * Unlike PriceData, this type exposes public fields with no accessors, so callers read and
     * write them directly and nothing runs on a change. month and month1 are separate fields. For
     * an instance to be serialized, every AppInfoBean it holds must itself be serializable.
     */
    public static class PriceData2 implements Serializable {
        public String state;
        public String k1;
        public AppInfoBean week;
        public AppInfoBean month1;
        public AppInfoBean trial;
        public AppInfoBean fw;
        public AppInfoBean fm;
        public AppInfoBean fy;
        public AppInfoBean year;
        public AppInfoBean month;


    }

    /**
     * Six string fields, each with a getter and a setter and each null by default.
     */
    public static class ToolGuideData6 implements  Serializable {

        private String title;
        private String img;
        private String gif;
        private String bt1;
        private String bt2;
        private String logo;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGif() {
            return gif;
        }

        public void setGif(String gif) {
            this.gif = gif;
        }

        public String getBt1() {
            return bt1;
        }

        public void setBt1(String bt1) {
            this.bt1 = bt1;
        }

        public String getBt2() {
            return bt2;
        }

        public void setBt2(String bt2) {
            this.bt2 = bt2;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }

    /**
     * From outside the class, t1 and gif have getters but no setters, and the gif list is returned
     * by reference. Here gif is a List, while ToolGuideData holds gif as a single String.
     */
    public static class ToolGuideData2 implements Serializable {
        public String getT1() {
            return t1;
        }

        private String t1;
        private List<String> gif;

        public List<String> getGif() {
            return gif;
        }

    }

    /**
     * Two access styles are mixed here. a101 through a106 are private with getters only, while k1,
     * i1, i2, n1 and t1 are public fields with no accessors. Every field defaults to null.
     */
    public static class ToolGuideData3 implements Serializable {

        public String getA103() {
            return a103;
        }

        public String getA104() {
            return a104;
        }

        public String getA105() {
            return a105;
        }

        public String getA106() {
            return a106;
        }

        private String a101;
        private String a102;
        private String a103;
        private String a104;

        public String getA101() {
            return a101;
        }

        private String a105;
        private String a106;

        public String k1;
        public String i1;
        public String i2;
        public String n1;
        public String t1;
        public String getA102() {
            return a102;
        }
    }



    /**
     * Five strings with full accessors, all null until set.
     */
    public static class ToolGuideData implements Serializable {

        private String gif;
        private String t1;
        private String t2;
        private String t3;
        private String t4;

        public String getGif() {
            return gif;
        }

        public void setGif(String gif) {
            this.gif = gif;
        }

        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }

        public String getT2() {
            return t2;
        }

        public void setT2(String t2) {
            this.t2 = t2;
        }

        public String getT3() {
            return t3;
        }

        public void setT3(String t3) {
            this.t3 = t3;
        }

        public String getT4() {
            return t4;
        }

        public void setT4(String t4) {
            this.t4 = t4;
        }
    }

    /**
     * id, price, cntNew, name and show start as "", so a fresh instance returns "" from those
     * getters. freeDays, offerId, offerToken and pType return null until set. None of the setters
     * reject null: setPrice(null) replaces the "" default, so code that needs a non-null value
     * must check for itself.
     */
    public   static  class PriceData implements Serializable  {

        private String id = "";
        private String price = "";
        private String cntNew = "";
        private String freeDays;
        private String offerId;
        private String offerToken;
        private String pType;
        private String name="";

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        private String show="";



        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCntNew() {
            return cntNew;
        }

        public void setCntNew(String cntNew) {
            this.cntNew = cntNew;
        }

        public String getFreeDays() {
            return freeDays;
        }

        public void setFreeDays(String freeDays) {
            this.freeDays = freeDays;
        }

        public String getOfferId() {
            return offerId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public void setOfferToken(String offerToken) {
            this.offerToken = offerToken;
        }

        /**
         * The accessor pair for pType is getpType/setpType, keeping the field's lowercase first
         * letter.
         */
        public String getpType() {
            return pType;
        }

        public void setpType(String pType) {
            this.pType = pType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Groups three PriceData references for week, month and year; Data1 uses one BuyUser for its
     * family side and one for its person side.
     */
    public static class BuyUser implements Serializable {

        private PriceData month;
        private PriceData week;
        private PriceData year;

        public PriceData getMonth() {
            return month;
        }

        public void setMonth(PriceData month) {
            this.month = month;
        }

        public PriceData getWeek() {
            return week;
        }

        public void setWeek(PriceData week) {
            this.week = week;
        }

        public PriceData getYear() {
            return year;
        }

        public void setYear(PriceData year) {
            this.year = year;
        }
    }

    /**
     * Both BuyUser references start as null, so a caller reaching through getFamily().getWeek()
     * must handle a missing group before reading its entries.
     */
    public static class Data1 implements Serializable {

        private BuyUser family;
        private BuyUser person;

        public BuyUser getFamily() {
            return family;
        }

        public void setFamily(BuyUser family) {
            this.family = family;
        }

        public BuyUser getPerson() {
            return person;
        }

        public void setPerson(BuyUser person) {
            this.person = person;
        }
    }
}
