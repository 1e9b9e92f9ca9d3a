/*
 * Wraps a search response whose payload holds list, mtt_list and mtt_list_related, all of
 * SearchMovieDetailBean2 entries that FilterMovieBean also reuses, plus rltd_word strings.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class SearchMovieBean implements Serializable {

    public int status;
    public String msg;
    public SearchMovieDetailBean1 data;

    /**
     * Non-static and not Serializable, unlike the outer class; it needs an enclosing
     * SearchMovieBean instance.
     */
    public class SearchMovieDetailBean1 {
        public List<SearchMovieDetailBean2> list;
        public List<String> rltd_word;
        public List<SearchMovieDetailBean2> mtt_list;
        public List<SearchMovieDetailBean2> mtt_list_related;
    }

    public static class SearchMovieDetailBean2 {
        public String id;
        public String cover;
        public String title;
        public String rate;
        public String new_flag;
       public  String       sub;
         public String       m_type_2;
       public  String       eps_cnts;
         public String       age_rate;
         public String       age;
         public String       finished;
         public String       pub_date;
         public String       ss_eps;
         public int data_type;
         /**
          * This int status belongs to each item and is separate from the outer status field.
          */
         public int status;
        public String quality;
        public String dub;
         public String       ep;
        public String board;
         public int          best;
    }
}
