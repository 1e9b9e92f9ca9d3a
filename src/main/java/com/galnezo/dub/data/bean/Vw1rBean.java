package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class Vw1rBean implements Serializable {
    public String id;
    public String title;
}
