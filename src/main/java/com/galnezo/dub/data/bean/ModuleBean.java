/*
 * Describes one content module: keys, a name and secname, display, order, open-mode and see-all
 * settings, and an item list under data. Every field is private and is reached through a plain
 * getter and setter pair with no checks or conversion. Every setting, order included, is kept as a
 * string.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class ModuleBean implements Serializable{

    private String module_key;
    private String playlist_key;
    private String open_mode;
    private String name;
    private String secname;
    private String display_type;
    /**
     * Kept as a String, so a text comparison would put "10" before "9"; numeric ordering needs the
     * caller to parse it first.
     */
    private String order;
    /**
     * seeall and seeall_value are separate strings with separate accessors, so setting one leaves
     * the other untouched.
     */
    private String seeall;
    private String info_type_2;
    private String open_mode_value;
    private String seeall_value;
    private String data_type;

    /**
     * Same item type as DetailResponseBean.SectionBean.list; it is null on a newly constructed
     * instance.
     */
    private List<PageDataBean.DataBeanX.DataBean.ItemBean> data;

    public List<PageDataBean.DataBeanX.DataBean.ItemBean> getData() {
        return data;
    }
    public void setData(List<PageDataBean.DataBeanX.DataBean.ItemBean> data) {
        this.data = data;
    }

    public void setModule_key(String module_key) {
        this.module_key = module_key;
    }

    public String getModule_key() {
        return module_key;
    }

    public void setPlaylist_key(String playlist_key) {
        this.playlist_key = playlist_key;
    }

    public String getPlaylist_key() {
        return playlist_key;
    }

    public void setOpen_mode(String open_mode) {
        this.open_mode = open_mode;
    }

    public String getOpen_mode() {
        return open_mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSecname(String secname) {
        this.secname = secname;
    }

    public String getSecname() {
        return secname;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    public void setSeeall(String seeall) {
        this.seeall = seeall;
    }

    public String getSeeall() {
        return seeall;
    }

    /**
     * These info_type accessors read and write the field info_type_2. Code that works on field
     * names sees info_type_2, while callers of this pair use the name info_type.
     */
    public void setInfo_type(String info_type) {
        this.info_type_2 = info_type;
    }

    public String getInfo_type() {
        return info_type_2;
    }

    public void setOpen_mode_value(String open_mode_value) {
        this.open_mode_value = open_mode_value;
    }

    public String getOpen_mode_value() {
        return open_mode_value;
    }

    public void setSeeall_value(String seeall_value) {
        this.seeall_value = seeall_value;
    }

    public String getSeeall_value() {
        return seeall_value;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getData_type() {
        return data_type;
    }

}
