/*
 * Response holding status and message strings and a DataBean with a list of TrailerBean.
 * TrailerBean implements Android's Parcelable so it can travel inside a Parcel: writeToParcel
 * writes yid, cover, name and browser_count, and the Parcel constructor reads them back in that
 * same order.
 */
package com.galnezo.dub.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TrailerResponseBean {

    private DataBean data;
    private String status;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {
        private List<TrailerBean> trailer;

        public List<TrailerBean> getTrailer() {
            return trailer;
        }

        public void setTrailer(List<TrailerBean> trailer) {
            this.trailer = trailer;
        }
    }

    public static class TrailerBean implements Parcelable {

        private String yid;
        private String cover;
        private String name;
        private int browser_count;

        /**
         * Leaves every field null or zero, for callers that fill the object through its setters.
         */
        public TrailerBean() {

        }

        public int getBrowser_count() {
            return browser_count;
        }

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public String getYid() {
            return yid;
        }

        public void setBrowser_count(int browser_count) {
            this.browser_count = browser_count;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in TrailerBean(Parcel); a new field must be
         * added at the same position in both, or later values are read into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(yid);
            out.writeString(cover);
            out.writeString(name);
            out.writeInt(browser_count);
        }

        /**
         * Parcelable requires this public static CREATOR field, which Android looks up by name to
         * rebuild TrailerBean objects and arrays from a Parcel.
         */
        public static final Parcelable.Creator<TrailerBean> CREATOR = new Parcelable.Creator<TrailerBean>() {
            @Override
            public TrailerBean createFromParcel(Parcel in) {
                return new TrailerBean(in);
            }

            @Override
            public TrailerBean[] newArray(int size) {
                return new TrailerBean[size];
            }
        };

        /**
         * Reads three strings and then an int in the order writeToParcel wrote them; if the two
         * orders differed, a value written as name could be read into cover.
         */
        public TrailerBean(Parcel in) {
            yid = in.readString();
            cover = in.readString();
            name = in.readString();
            browser_count = in.readInt();

        }
    }
}
