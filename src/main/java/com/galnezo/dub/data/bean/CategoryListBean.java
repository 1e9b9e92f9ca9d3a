/*
 * Wraps one list, data_4, of CategoryItemBean entries. Each entry holds the strings title, k,
 * text, btn and kind plus a cldata card. Each card holds a title, a text and two button lists,
 * btns and btns1, and each button carries a logo, a text and a link. Data is reached only from the
 * top down, since no class refers back to its parent, and lists read null rather than empty when
 * unset.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryListBean implements Serializable {

    private List<CategoryItemBean> data_4;

    public List<CategoryItemBean> getData_4() {
        return data_4;
    }

    public void setData_4(List<CategoryItemBean> data_4) {
        this.data_4 = data_4;
    }

    /**
     * kind has a getter but no setter, so code working through accessors can read it but never
     * assign it; it stays null unless the field is written directly.
     */
    public static class CategoryItemBean {

        private String title;
        private String k;
        private String text;
        private String btn;
        private CategoryCardBean cldata;
        private String kind;

        public String getKind() {
            return kind;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getBtn() {
            return btn;
        }

        public void setBtn(String btn) {
            this.btn = btn;
        }

        public CategoryCardBean getCldata() {
            return cldata;
        }

        public void setCldata(CategoryCardBean cldata) {
            this.cldata = cldata;
        }

    }

    public static class CategoryCardBean {

        private String title;
        private String text;
        /**
         * btns and btns1 are independent lists of the same button type. Setting one leaves the
         * other unchanged, and each is kept by reference, so edits to the caller's list show
         * through the getter.
         */
        private List<CategoryButtonBean> btns;
        private List<CategoryButtonBean> btns1;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<CategoryButtonBean> getBtns() {
            return btns;
        }

        public void setBtns(List<CategoryButtonBean> btns) {
            this.btns = btns;
        }

        public List<CategoryButtonBean> getBtns1() {
            return btns1;
        }

        public void setBtns1(List<CategoryButtonBean> btns1) {
            this.btns1 = btns1;
        }
    }

    public static class CategoryButtonBean {

        private String logo;
        private String text;
        private String link;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
