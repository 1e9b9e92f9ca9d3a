/*
 * Models a live schedule response: a status and message, plus data holding a SeDTO with a title,
 * an id and a list of entries, a list of day strings, and a list of ConfDTO title/id pairs. All
 * nested classes are static and Serializable, and they carry only public fields.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveScheduleBean implements Serializable {
    public DataDTO data;
    public String msg;
    public int status;

    public static class DataDTO implements Serializable {
        public SeDTO se;
        /**
         * The day strings are kept apart from the entry list, and nothing in these classes links a
         * day to an entry.
         */
        public List<String> days;
        public List<ConfDTO> conf;

        public static class SeDTO implements Serializable {
            public String title;
            public String id;
            public int pnum;
            /**
             * Declared as ArrayList rather than List, so whatever assigns it must supply an
             * ArrayList.
             */
            public ArrayList<ListDTO> list;

            public static class ListDTO implements Serializable {
                public String area1;
                public String area2;
                public String id;
                public String s_type;
                public String c_type;
                public String ptype;
                public String name;
                public String logo1;
                public String title;
                public String logo2;
                public String team1;
                public String s1;
                public int start;
                public String team2;
                public String logo;
                public int end;
                public String live;
                public int showType;
                public String cover0;
                public String ppv;
                public String cf;
                public String slogo;
            }
        }

        public static class ConfDTO implements Serializable {
            public String title;
            public String id;
        }
    }
}
