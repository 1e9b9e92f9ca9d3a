package com.galnezo.dub.mvc.common;

import com.galnezo.dub.util.StringUtils;

public class ApiConstants {

    public static final String privacyPolicyUrl = "https://sites.google.com/view/sampleapp/privacypolicy";

    public static final String termsUrl = "https://sites.google.com/view/sampleapp/terms";

    public static final String midKey = "mid";

    public static String valueM = StringUtils.decryptAesEcb("", "");

    public static final String defaultServerUrl = "http://www.api-server.example";

    public static final String appSecret = StringUtils.decryptAesEcb("", "");

    public static final String requestKey = StringUtils.decryptAesEcb("", "");

    public static final String valueA = StringUtils.decryptAesEcb("", "");
    public static final String valueB = StringUtils.decryptAesEcb("", "");
    public static final String valueC = StringUtils.decryptAesEcb("", "");
    public static String valueD = StringUtils.decryptAesEcb("", "");
    public static final String valueE = StringUtils.decryptAesEcb("", "");
    public static final String valueF = StringUtils.decryptAesEcb("", "");
    public static final String valueG = StringUtils.decryptAesEcb("", "");
    public static final String valueH = StringUtils.decryptAesEcb("", "");
    public static final String valueI = StringUtils.decryptAesEcb("", "");
    public static final String valueJ = StringUtils.decryptAesEcb("", "");
    public static final String valueK = StringUtils.decryptAesEcb("", "");

    public static final String valueN = StringUtils.decryptAesEcb("", "");

    public static final String valueR = StringUtils.decryptAesEcb("", "");

    public static final String valueT = "";
    public static final String valueU = "";
    public static final String valueV = "";
    public static final String valueW = "";
    public static final String valueX = "";
    public static final String valueY = "";
    public static final String valueZ = "";
    public static final String constO = "";

    public static String getVersion() {
        return "1";
    }

    public static final String constA = "";
    public static final String constB = "";
    public static final String constC = "";
    public static final String constD = "";
    public static final String constE = "";
    public static final String constF = "";
    public static final String constG = "";
    public static final String constH = "";
    public static final String constJ = "";
    public static final String constK = "";
    public static final String constL = "";
    public static final String constM = "";
    public static final String constN = "";
}
