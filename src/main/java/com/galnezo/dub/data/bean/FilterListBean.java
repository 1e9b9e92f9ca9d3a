/*
 * Mirrors a JSON response made of a status, a message and a DataDTO. The DataDTO holds
 * configuration strings, three differently shaped filter collections, a list of items and a list
 * of words. Gson fills the private fields by name, or by @SerializedName where the JSON key cannot
 * be a Java name, and the getters and setters only pass references through. Every class in the
 * tree implements Serializable, so a whole response can be written with Java serialization as long
 * as the lists placed in it are serializable too.
 */
package com.galnezo.dub.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FilterListBean implements Serializable {
    private DataDTO data;
    private String msg;
    /**
     * This is an Integer, so it is null when the key is missing from the JSON. Unboxing
     * getStatus() to int in that case throws NullPointerException.
     */
    private Integer status;

    public DataDTO getData() {
        // Returns the DataDTO this response holds, not a copy, so edits made through it change
        // this response.
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setData(DataDTO dataDTO) {
        this.data = dataDTO;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(Integer num) {
        this.status = num;
    }

    /**
     * Groups the payload of the response. Any of its lists is null, not empty, when the JSON omits
     * that key.
     */
    public static class DataDTO implements Serializable {
        private ConfDTO conf;
        /**
         * filter, filter1 and filter2 carry different shapes: one object of four lists, a list of
         * objects with three lists each, and a list of typed groups with selectable values.
         */
        private FilterDTO filter;
        private List<Filter1DTO> filter1;
        private List<Filter2DTO> filter2;
        private List<ListDTO> list;
        private List<String> words;

        public ConfDTO getConf() {
            return this.conf;
        }

        public FilterDTO getFilter() {
            return this.filter;
        }

        public List<Filter1DTO> getFilter1() {
            return this.filter1;
        }

        public List<Filter2DTO> getFilter2() {
            return this.filter2;
        }

        public List<ListDTO> getList() {
            // Returns the live list, so adding or removing items through it changes this object.
            return this.list;
        }

        public List<String> getWords() {
            return this.words;
        }

        public void setConf(ConfDTO confDTO) {
            this.conf = confDTO;
        }

        public void setFilter(FilterDTO filterDTO) {
            this.filter = filterDTO;
        }

        public void setFilter1(List<Filter1DTO> list) {
            this.filter1 = list;
        }

        public void setFilter2(List<Filter2DTO> list) {
            this.filter2 = list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public void setWords(List<String> list) {
            this.words = list;
        }

        /**
         * Holds configuration strings: a list under text and two single values under top and top1,
         * each null when its key is absent.
         */
        public static class ConfDTO implements Serializable {
            private List<String> text;
            private String top;
            private String top1;

            public List<String> getText() {
                return this.text;
            }

            public String getTop() {
                return this.top;
            }

            public String getTop1() {
                return this.top1;
            }

            public void setText(List<String> list) {
                this.text = list;
            }

            public void setTop(String str) {
                this.top = str;
            }

            public void setTop1(String str) {
                this.top1 = str;
            }
        }

        /**
         * Describes one item of the list. Gson maps each field to the JSON key of the same name,
         * so createTime and create_time are two separate keys, as are listNew, newX and the key
         * new.
         */
        public static class ListDTO implements Serializable {
            private String aired;
            private String cover;
            /**
             * This is an Integer, so an absent createTime stays null, while the primitive
             * create_time below stays 0.
             */
            private Integer createTime;
            private long create_time;
            private String deoper;
            private String dub;
            private String duration;
            private String ep;
            private String id;
            private String listNew;

            /**
             * new is a Java keyword, so the JSON key new is mapped onto newFlag through this
             * annotation. Renaming the field keeps the mapping, but changing the annotation value
             * stops the key from being read.
             */
            @SerializedName("new")
            private String newFlag;
            private String newX;
            private String oper;
            /**
             * A primitive long, so a missing order reads as 0 and cannot be told apart from an
             * explicit 0.
             */
            private long order;
            private String pub;
            private String title;
            private String unc;

            public String getAired() {
                return this.aired;
            }

            public String getCover() {
                return this.cover;
            }

            public Integer getCreateTime() {
                // May return null, so callers that unbox it to int must check first.
                return this.createTime;
            }

            public long getCreate_time() {
                return this.create_time;
            }

            public String getDeoper() {
                return this.deoper;
            }

            public String getDub() {
                return this.dub;
            }

            public String getDuration() {
                return this.duration;
            }

            public String getEp() {
                return this.ep;
            }

            public String getId() {
                return this.id;
            }

            public String getListNew() {
                return this.listNew;
            }

            public String getNewFlag() {
                // Returns the value read from the JSON key new.
                return this.newFlag;
            }

            public String getNewX() {
                return this.newX;
            }

            public String getOper() {
                return this.oper;
            }

            public long getOrder() {
                return this.order;
            }

            public String getPub() {
                return this.pub;
            }

            public String getTitle() {
                return this.title;
            }

            public String getUnc() {
                return this.unc;
            }

            public void setAired(String str) {
                this.aired = str;
            }

            public void setCover(String str) {
                this.cover = str;
            }

            public void setCreateTime(Integer num) {
                // Accepts null, unlike setCreate_time, whose long parameter cannot be null.
                this.createTime = num;
            }

            public void setCreate_time(long j) {
                this.create_time = j;
            }

            public void setDeoper(String str) {
                this.deoper = str;
            }

            public void setDub(String str) {
                this.dub = str;
            }

            public void setDuration(String str) {
                this.duration = str;
            }

            public void setEp(String str) {
                this.ep = str;
            }

            public void setId(String str) {
                this.id = str;
            }

            public void setListNew(String str) {
                this.listNew = str;
            }

            public void setNewFlag(String str) {
                // If this object is written back out with Gson, the value goes under the key new.
                this.newFlag = str;
            }

            public void setNewX(String str) {
                this.newX = str;
            }

            public void setOper(String str) {
                this.oper = str;
            }

            public void setOrder(long j) {
                this.order = j;
            }

            public void setPub(String str) {
                this.pub = str;
            }

            public void setTitle(String str) {
                this.title = str;
            }

            public void setUnc(String str) {
                this.unc = str;
            }
        }

        /**
         * Holds four groups of id and title pairs, one list per JSON key: dura, genres, pop and
         * unc. Each element class has the same two fields but is a distinct type.
         */
        public static class FilterDTO implements Serializable {
            private List<DuraDTO> dura;
            private List<GenresDTO> genres;
            private List<PopDTO> pop;
            private List<UncDTO> unc;

            /**
             * The four element classes here repeat one shape, so a change to the id and title
             * layout has to be made in each of them.
             */
            public static class DuraDTO implements Serializable {
                private String id;
                private String title;

                public String getId() {
                    return this.id;
                }

                public String getTitle() {
                    return this.title;
                }

                public void setId(String str) {
                    this.id = str;
                }

                public void setTitle(String str) {
                    this.title = str;
                }
            }

            public static class GenresDTO implements Serializable {
                private String id;
                private String title;

                public String getId() {
                    return this.id;
                }

                public String getTitle() {
                    return this.title;
                }

                public void setId(String str) {
                    this.id = str;
                }

                public void setTitle(String str) {
                    this.title = str;
                }
            }

            public static class PopDTO implements Serializable {
                private String id;
                private String title;

                public String getId() {
                    return this.id;
                }

                public String getTitle() {
                    return this.title;
                }

                public void setId(String str) {
                    this.id = str;
                }

                public void setTitle(String str) {
                    this.title = str;
                }
            }

            public static class UncDTO implements Serializable {
                private String id;
                private String title;

                public String getId() {
                    return this.id;
                }

                public String getTitle() {
                    return this.title;
                }

                public void setId(String str) {
                    this.id = str;
                }

                public void setTitle(String str) {
                    this.title = str;
                }
            }

            public List<DuraDTO> getDura() {
                // Returns the live list, or null when dura was absent.
                return this.dura;
            }

            public List<GenresDTO> getGenres() {
                return this.genres;
            }

            public List<PopDTO> getPop() {
                return this.pop;
            }

            public List<UncDTO> getUnc() {
                return this.unc;
            }

            public void setDura(List<DuraDTO> list) {
                this.dura = list;
            }

            public void setGenres(List<GenresDTO> list) {
                this.genres = list;
            }

            public void setPop(List<PopDTO> list) {
                this.pop = list;
            }

            public void setUnc(List<UncDTO> list) {
                this.unc = list;
            }
        }

        /**
         * Like FilterDTO without the unc group, and with its own element classes, so elements from
         * one cannot be placed in the other's lists.
         */
        public static class Filter1DTO implements Serializable {
            private List<DuraDTOX> dura;
            private List<GenresDTOX> genres;
            private List<PopDTOX> pop;

            /**
             * Has the same id and title shape as FilterDTO.DuraDTO but is a separate type.
             */
            public static class DuraDTOX implements Serializable {
                private String id;
                private String title;

                public String getId() {
                    return this.id;
                }

                public String getTitle() {
                    return this.title;
                }

                public void setId(String str) {
                    this.id = str;
                }

                public void setTitle(String str) {
                    this.title = str;
                }
            }

            public static class GenresDTOX implements Serializable {
                private String id;
                private String title;

                public String getId() {
                    return this.id;
                }

                public String getTitle() {
                    return this.title;
                }

                public void setId(String str) {
                    this.id = str;
                }

                public void setTitle(String str) {
                    this.title = str;
                }
            }

            public static class PopDTOX implements Serializable {
                private String id;
                private String title;

                public String getId() {
                    return this.id;
                }

                public String getTitle() {
                    return this.title;
                }

                public void setId(String str) {
                    this.id = str;
                }

                public void setTitle(String str) {
                    this.title = str;
                }
            }

            public List<DuraDTOX> getDura() {
                return this.dura;
            }

            public List<GenresDTOX> getGenres() {
                return this.genres;
            }

            public List<PopDTOX> getPop() {
                return this.pop;
            }

            public void setDura(List<DuraDTOX> list) {
                this.dura = list;
            }

            public void setGenres(List<GenresDTOX> list) {
                this.genres = list;
            }

            public void setPop(List<PopDTOX> list) {
                this.pop = list;
            }
        }

        /**
         * type and isShow are read from the JSON keys of the same name, and value holds the
         * options, each with a selection flag.
         */
        public static class Filter2DTO implements Serializable {
            /**
             * Gson reads this field from the JSON key isShow. Its getter and setter are named
             * isShow and setShow.
             */
            private boolean isShow;
            private String type;
            private List<ValueDTO> value;

            public static class ValueDTO implements Serializable {
                private String id;
                private String title;
                /**
                 * Starts false unless the JSON sets isSelect. setSelect changes it afterwards, and
                 * the value is kept when the object is serialized.
                 */
                private boolean isSelect = false;

                public String getId() {
                    return this.id;
                }

                public String getTitle() {
                    return this.title;
                }

                /**
                 * Returns the flag last stored by setSelect or read from the JSON.
                 */
                public boolean isSelect() {
                    return this.isSelect;
                }

                public void setId(String str) {
                    this.id = str;
                }

                public void setSelect(boolean z) {
                    this.isSelect = z;
                }

                public void setTitle(String str) {
                    this.title = str;
                }
            }

            public String getType() {
                return this.type;
            }

            public List<ValueDTO> getValue() {
                // Returns the live options list, so toggling isSelect on an element changes it
                // within this group.
                return this.value;
            }

            public boolean isShow() {
                return this.isShow;
            }

            public void setShow(boolean z) {
                this.isShow = z;
            }

            public void setType(String str) {
                this.type = str;
            }

            public void setValue(List<ValueDTO> list) {
                this.value = list;
            }
        }
    }
}
