/*
 * Plain data holder for a titled section containing a list of SectionItem entries. Each item
 * carries an id, a count and a link type, plus either a title or a subtitle with a description,
 * depending on the constructor used.
 */
package com.galnezo.dub.view;

import java.util.List;

public class ItemSection {
    private String title;
    /**
     * The list is stored and returned as the same reference, so changes made by a caller through
     * getItems appear in the section.
     */
    private List<SectionItem> items;

    public ItemSection() {
    }

    public String getTitle() {
        return title;
    }

    public List<SectionItem> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<SectionItem> items) {
        this.items = items;
    }

    public static class SectionItem {
        private String title;
        private String subtitle;
        private String description;
        private int count;
        private int id;
        private LinkType linkType;

        /**
         * Title form; subtitle and description stay null until set.
         */
        public SectionItem(int id, int count, String title, LinkType linkType) {
            this.id = id;
            this.count = count;
            this.title = title;
            this.linkType = linkType;
        }

        /**
         * Subtitle form; title stays null here, so readers must check which text fields an item
         * actually has.
         */
        public SectionItem(int id, int count, String subtitle, String description, LinkType linkType) {
            this.id = id;
            this.count = count;
            this.subtitle = subtitle;
            this.description = description;
            this.linkType = linkType;
        }

        public int getCount() {
            return count;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public LinkType getLinkType() {
            return linkType;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Setters let any field change after construction, so an item built in one form can later
         * get the other form's text.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLinkType(LinkType linkType) {
            this.linkType = linkType;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
