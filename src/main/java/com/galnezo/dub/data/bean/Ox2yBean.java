package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class Ox2yBean implements Serializable {
    public List<List<String>> data;
}
