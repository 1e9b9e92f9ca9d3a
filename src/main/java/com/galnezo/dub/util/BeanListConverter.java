/*
 * Static helpers that copy beans field by field from one type to another and order saved lists
 * newest first. The search, notification, trailer and movie converters return a new list, which is
 * empty for null or empty input. copyListToPlayRecords, convertMovieDataList and
 * copyListToPlayHistory return null in that case, and convert has no null check. The sort methods
 * reorder the given list in place and return that same list. No method keeps state between calls,
 * and copies assign field references rather than cloning them.
 */
package com.galnezo.dub.util;

import android.text.TextUtils;

import com.galnezo.dub.data.bean.SavedMovieBean;
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.TrailerResponseBean;
import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.data.bean.OldHistoryBean;
import com.galnezo.dub.data.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class BeanListConverter {
    /**
     * Every result is marked with data_type "100", and the source's own data_type survives only in
     * display_type2. type is fixed at 0 and the other fields are copied as they are.
     */
    public static ArrayList<HomeSectionBean> convertSearchMovies(List<SearchMovieBean.SearchMovieDetailBean2> movies){
        ArrayList<HomeSectionBean> movieList = new ArrayList<>();
        if(movies != null && movies.size() > 0){
            for(SearchMovieBean.SearchMovieDetailBean2 srcMovie : movies){
                HomeSectionBean newMovie = new HomeSectionBean();
                newMovie.data_type = "100";
                newMovie.display_type2 = srcMovie.data_type;
                newMovie.title = srcMovie.title;
                newMovie.rate = srcMovie.rate;
                newMovie.eps_cnts = srcMovie.eps_cnts;
                newMovie.id = srcMovie.id;
                newMovie.m_type_2 = srcMovie.m_type_2;
                newMovie.pub_date = srcMovie.pub_date;
                newMovie.ss_eps = srcMovie.ss_eps;
                newMovie.new_flag = srcMovie.new_flag;
                newMovie.board = srcMovie.board;
                newMovie.quality = srcMovie.quality;
                newMovie.best = srcMovie.best;
                newMovie.cover = srcMovie.cover;
                newMovie.type = 0;
                newMovie.sub = srcMovie.sub;
                newMovie.dub = srcMovie.dub;
                newMovie.ep = srcMovie.ep;
                newMovie.age_rate = srcMovie.age_rate;
                newMovie.age = srcMovie.age;
                newMovie.finished = srcMovie.finished;

                movieList.add(newMovie);
            }
        }
        return movieList;
    }

    /**
     * Each notice becomes a new message bean through matching getter and setter pairs, and input
     * order is kept. The beans themselves are new, but the references they hold are shared with
     * the source.
     */
    public static ArrayList<MessageResponseBean.DataBean> convertNotifications(List<NoticeBean.DataBean> list) {
        ArrayList<MessageResponseBean.DataBean> notifications = new ArrayList<>();

        if(list != null && list.size() > 0){
            for(NoticeBean.DataBean src : list){
                MessageResponseBean.DataBean msg = new MessageResponseBean.DataBean();

                msg.setUid(src.getUid());
                msg.setUname(src.getUname());
                msg.setTitle(src.getTitle());
                msg.setPid(src.getPid());
                msg.setUnread(src.getUnread());
                msg.setRoot_id(src.getRoot_id());
                msg.setRate(src.getRate());
                msg.setWord(src.getWord());
                msg.setUrl(src.getUrl());
                msg.setSongname(src.getSongname());
                msg.setTTname(src.getTTname());
                msg.setTTid(src.getTTid());
                msg.setTid(src.getTid());
                msg.setMname2(src.getMname2());
                msg.setType(src.getType());
                msg.setSid(src.getSid());
                msg.setA_type(src.getA_type());
                msg.setContent(src.getContent());
                msg.setContent1(src.getContent1());
                msg.setDate(src.getDate());
                msg.setCommentReadStatus(src.getCommentReadStatus());
                msg.setFlag(src.getFlag());
                msg.setCover(src.getCover());
                msg.setPush_time(src.getPush_time());
                msg.setImage_type(src.getImage_type());
                msg.setJobid(src.getJobid());
                msg.setText(src.getText());
                msg.setMname(src.getMname());
                msg.setMid(src.getMid());
                msg.setImage_url(src.getImage_url());
                msg.setImage_type(src.getImage_type());
                msg.setId(src.getId());

                notifications.add(msg);
            }
        }

        return notifications;
    }

    /**
     * Only title (stored as name), cover, yid and the view count are carried over; the rest of
     * each item is dropped.
     */
    public static ArrayList<TrailerResponseBean.TrailerBean> convertTrailers(List<PageDataBean.DataBeanX.DataBean.ItemBean> list) {
        ArrayList<TrailerResponseBean.TrailerBean> trailers = new ArrayList<>();
        if(list != null && list.size() > 0){
            for(PageDataBean.DataBeanX.DataBean.ItemBean src : list){
                TrailerResponseBean.TrailerBean trailer = new TrailerResponseBean.TrailerBean();

                // Views arrive as text. Null or empty counts as 0, "1234" becomes 1234, and text
                // that is not an integer throws NumberFormatException out of the method.
                trailer.setBrowser_count(TextUtils.isEmpty(src.getViews()) ? 0 : Integer.parseInt(src.getViews()));
                trailer.setCover(src.getCover());
                trailer.setName(src.getTitle());
                trailer.setYid(src.getYid());

                trailers.add(trailer);
            }
        }

        return trailers;
    }

    /**
     * Several fields change name on the way: create_time goes to setCreateTime, ep_state to setEp,
     * unc to setunc and the id to setid.
     */
    public static ArrayList<VideoItemBean> convertMovies(List<PageDataBean.DataBeanX.DataBean.ItemBean> list) {
        ArrayList<VideoItemBean> movies = new ArrayList<>();
        if(list != null && !list.isEmpty()){
            for(PageDataBean.DataBeanX.DataBean.ItemBean src : list){
                VideoItemBean movie = new VideoItemBean();

                movie.setAired(src.getAired());
                movie.setCover(src.getCover());
                movie.setid(src.getId());
                movie.setDub(src.getDub());
                movie.setDeoper(src.getDeoper());
                movie.setCreateTime(src.getCreate_time());
                movie.setListNew(src.getListNew());
                movie.setEp(src.getEp_state());
                movie.setDuration(src.getDuration());
                movie.setNewFlag(src.getNewFlag());
                movie.setPub(src.getPub());
                movie.setOper(src.getOper());
                movie.setunc(src.getUnc());
                movie.setOrder(src.getOrder());
                movie.setTitle(src.getTitle());

                movies.add(movie);
            }
        }

        return movies;
    }

    /**
     * Sorts in place, newest savedate first. Each slot is compared with every later slot and the
     * two are swapped when the earlier one is older: save times 1, 3, 2 become 3, 1, 2 after the
     * first pass and 3, 2, 1 after the second. A null list or a null savedate throws
     * NullPointerException, an empty or one-item list comes back untouched, and the work grows
     * with the square of the size.
     */
    public static ArrayList<PlayHistoryBean> sortWatchHistoryBySaveDate(ArrayList<PlayHistoryBean> list){
        // The initial bean is only a placeholder; it is overwritten before each swap.
        PlayHistoryBean tmpBean = new PlayHistoryBean();

        //按保存时间从新到旧排序
        for(int i=0;i<list.size()-1; i++){
            for(int j=i+1;j<list.size(); j++){
                if(list.get(i).savedate.before(list.get(j).savedate)){
                    tmpBean = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, tmpBean);
                }
            }
        }
        return list;
    }

    /**
     * Same in-place, newest-first exchange sort as sortWatchHistoryBySaveDate, with the same null
     * and size behaviour.
     */
    public static ArrayList<PlayHistoryBean> sortPlayHistoryBySaveDate(ArrayList<PlayHistoryBean> list){
        PlayHistoryBean tmpBean = new PlayHistoryBean();

        //按保存时间从新到旧排序
        for(int i=0;i<list.size()-1; i++){
            for(int j=i+1;j<list.size(); j++){
                if(list.get(i).savedate.before(list.get(j).savedate)){
                    tmpBean = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, tmpBean);
                }
            }
        }
        return list;
    }

    /**
     * Same algorithm again; sortRecords delegates here.
     */
    public static ArrayList<PlayHistoryBean> sortPlayRecordsBySaveDate(ArrayList<PlayHistoryBean> list){
        PlayHistoryBean tmpBean = new PlayHistoryBean();

        //按保存时间从新到旧排序
        for(int i=0;i<list.size()-1; i++){
            for(int j=i+1;j<list.size(); j++){
                if(list.get(i).savedate.before(list.get(j).savedate)){
                    tmpBean = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, tmpBean);
                }
            }
        }
        return list;
    }

    /**
     * Also orders by savedate, newest first, exactly like the methods above.
     */
    public static ArrayList<PlayHistoryBean> sortPlayRecordsByDate(ArrayList<PlayHistoryBean> list){
        PlayHistoryBean tmpBean = new PlayHistoryBean();

        //按保存时间从新到旧排序
        for(int i=0;i<list.size()-1; i++){
            for(int j=i+1;j<list.size(); j++){
                if(list.get(i).savedate.before(list.get(j).savedate)){
                    tmpBean = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, tmpBean);
                }
            }
        }
        return list;
    }

    /**
     * The same newest-first exchange sort applied to saved movies, so each SavedMovieBean needs a
     * non-null savedate.
     */
    public static ArrayList<SavedMovieBean> sortFavoritesBySaveDate(ArrayList<SavedMovieBean> list){
        SavedMovieBean tmpBean = new SavedMovieBean();

        //按保存时间从新到旧排序
        for(int i=0;i<list.size()-1; i++){
            for(int j=i+1;j<list.size(); j++){
                if(list.get(i).savedate.before(list.get(j).savedate)){
                    tmpBean = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, tmpBean);
                }
            }
        }
        return list;
    }

    /**
     * Builds a fresh bean and sets eleven fields; sName, eName, eps_cnts and Spare2 are not set
     * here. listId is turned into text by concatenation, so a null listId becomes the string
     * "null".
     */
    public static PlayHistoryBean copyToPlayRecord(PlayHistoryBean item){
        PlayHistoryBean upRecord = new PlayHistoryBean();
        upRecord.isSelect = item.isSelect;
        upRecord.listId = item.listId + "";
        upRecord.movieId = item.movieId;
        upRecord.path = item.path;
        upRecord.playProgress = item.playProgress;
        upRecord.totalPlayProgress = item.totalPlayProgress;
        upRecord.postUrl = item.postUrl;
        upRecord.title = item.title;
        upRecord.videofrom = item.videofrom;
        upRecord.rate = item.rate;
        upRecord.savedate = item.savedate;
        return upRecord;
    }

    /**
     * List form of copyToPlayRecord that copies the same eleven fields. Null or empty input yields
     * null rather than an empty list, so callers must check before iterating.
     */
    public static ArrayList<PlayHistoryBean> copyListToPlayRecords(ArrayList<PlayHistoryBean> array){
        ArrayList<PlayHistoryBean> newList = null;

        if(array != null && array.size() > 0){
            newList = new ArrayList<PlayHistoryBean>();

            for(PlayHistoryBean list : array){
                PlayHistoryBean record = new PlayHistoryBean();
                record.isSelect = list.isSelect;
                record.listId = list.listId + "";
                record.movieId = list.movieId;
                record.path = list.path;
                record.playProgress = list.playProgress;
                record.totalPlayProgress = list.totalPlayProgress;
                record.postUrl = list.postUrl;
                record.title = list.title;
                record.videofrom = list.videofrom;
                record.rate = list.rate;
                record.savedate = list.savedate;
                newList.add(record);
            }
        }
        return newList;
    }

    /**
     * Wraps each item as a DataBean that carries only status, star_name, cover, detail, imdb_id,
     * id and order; null or empty input gives null.
     */
    public static List<PageDataBean.DataBeanX.DataBean> convertMovieDataList(List<PageDataBean.DataBeanX.DataBean.ItemBean> list) {
        List<PageDataBean.DataBeanX.DataBean> newList = null;

        if(list != null && list.size() > 0){
            newList = new ArrayList<>();

            for(PageDataBean.DataBeanX.DataBean.ItemBean listSrc : list) {
                PageDataBean.DataBeanX.DataBean listDst = new PageDataBean.DataBeanX.DataBean();
                listDst.setStatus(listSrc.getStatus());
                listDst.setStar_name(listSrc.getStar_name());
                listDst.setCover(listSrc.getCover());
                listDst.setDetail(listSrc.getDetail());
                listDst.setImdb_id(listSrc.getImdb_id());
                listDst.setId(listSrc.getId());
                listDst.setOrder(listSrc.getOrder());
                newList.add(listDst);
            }
        }

        return newList;
    }

    /**
     * A fuller copy than copyListToPlayRecords: it also carries sName, eName, eps_cnts and Spare2,
     * and it returns null for null or empty input.
     */
    public static ArrayList<PlayHistoryBean> copyListToPlayHistory(ArrayList<PlayHistoryBean> back){
        ArrayList<PlayHistoryBean> history = null;
        if(back != null && back.size() > 0){
            history = new ArrayList<PlayHistoryBean>();

            for(PlayHistoryBean record : back) {
                PlayHistoryBean item = new PlayHistoryBean();
                item.isSelect = record.isSelect;
                // Here a null or empty listId becomes "0", whereas the record copies above turn a
                // null listId into "null".
                item.listId = TextUtils.isEmpty(record.listId) ? "0" : record.listId;
                item.movieId = record.movieId;
                item.path = record.path;
                item.playProgress = record.playProgress;
                item.totalPlayProgress = record.totalPlayProgress;
                item.postUrl = record.postUrl;
                item.title = record.title;
                item.sName = record.sName;
                item.eName = record.eName;
                item.videofrom = record.videofrom;
                item.rate = record.rate;
                item.savedate = record.savedate;
                item.eps_cnts = record.eps_cnts;
                item.Spare2 = record.Spare2;
                history.add(item);
            }
        }
        return history;
    }

    /**
     * Delegates to sortPlayRecordsBySaveDate, so the list is sorted in place newest first and the
     * same instance is returned.
     */
    public static ArrayList<PlayHistoryBean> sortRecords(ArrayList<PlayHistoryBean> list) {
        return sortPlayRecordsBySaveDate(list);
    }

    /**
     * Maps old history entries onto PlayHistoryBean using only movieId, title, path, postUrl and
     * savedate. Unlike the other list methods there is no null check, so a null list throws
     * NullPointerException, while an empty list gives an empty result.
     */
    public static List<PlayHistoryBean> convert(List<OldHistoryBean.DataBean> list) {
        List<PlayHistoryBean> history = new ArrayList<>();
        for (OldHistoryBean.DataBean old : list) {
            PlayHistoryBean item = new PlayHistoryBean();
            item.movieId = old.movieId;
            item.title = old.title;
            item.path = old.path;
            item.postUrl = old.postUrl;
            item.savedate = old.savedate;
            history.add(item);
        }
        return history;
    }
}
