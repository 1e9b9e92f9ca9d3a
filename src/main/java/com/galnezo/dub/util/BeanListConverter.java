package com.galnezo.dub.util;

import android.text.TextUtils;

import com.galnezo.dub.data.bean.Alf2Bean;
import com.galnezo.dub.data.bean.Eb7wBean;
import com.galnezo.dub.data.bean.ExqfBean;
import com.galnezo.dub.data.bean.GiycBean;
import com.galnezo.dub.data.bean.Ivw5Bean;
import com.galnezo.dub.data.bean.Nw19Bean;
import com.galnezo.dub.data.bean.RglqBean;
import com.galnezo.dub.data.bean.U3aqBean;
import com.galnezo.dub.data.bean.UayqBean;
import com.galnezo.dub.data.bean.Vgo3Bean;
import com.galnezo.dub.data.bean.Wi1qBean;

import java.util.ArrayList;
import java.util.List;

public class BeanListConverter {
    public static ArrayList<Ivw5Bean> convertSearchMovies(List<ExqfBean.SearchMovieDetailBean2> movies){
        ArrayList<Ivw5Bean> movieList = new ArrayList<>();
        if(movies != null && movies.size() > 0){
            for(ExqfBean.SearchMovieDetailBean2 srcMovie : movies){
                Ivw5Bean newMovie = new Ivw5Bean();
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

    public static ArrayList<U3aqBean.DataBean> convertNotifications(List<Wi1qBean.DataBean> list) {
        ArrayList<U3aqBean.DataBean> notifications = new ArrayList<>();

        if(list != null && list.size() > 0){
            for(Wi1qBean.DataBean src : list){
                U3aqBean.DataBean msg = new U3aqBean.DataBean();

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

    public static ArrayList<Nw19Bean.TrailerBean> convertTrailers(List<Vgo3Bean.DataBeanX.DataBean.Ga1wBean> list) {
        ArrayList<Nw19Bean.TrailerBean> trailers = new ArrayList<>();
        if(list != null && list.size() > 0){
            for(Vgo3Bean.DataBeanX.DataBean.Ga1wBean src : list){
                Nw19Bean.TrailerBean trailer = new Nw19Bean.TrailerBean();

                trailer.setBrowser_count(TextUtils.isEmpty(src.getViews()) ? 0 : Integer.parseInt(src.getViews()));
                trailer.setCover(src.getCover());
                trailer.setName(src.getTitle());
                trailer.setYid(src.getYid());

                trailers.add(trailer);
            }
        }

        return trailers;
    }

    public static ArrayList<GiycBean> convertMovies(List<Vgo3Bean.DataBeanX.DataBean.Ga1wBean> list) {
        ArrayList<GiycBean> movies = new ArrayList<>();
        if(list != null && !list.isEmpty()){
            for(Vgo3Bean.DataBeanX.DataBean.Ga1wBean src : list){
                GiycBean movie = new GiycBean();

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

    public static ArrayList<Eb7wBean> sortWatchHistoryBySaveDate(ArrayList<Eb7wBean> list){
        Eb7wBean tmpBean = new Eb7wBean();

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

    public static ArrayList<UayqBean> sortPlayHistoryBySaveDate(ArrayList<UayqBean> list){
        UayqBean tmpBean = new UayqBean();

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

    public static ArrayList<RglqBean> sortPlayRecordsBySaveDate(ArrayList<RglqBean> list){
        RglqBean tmpBean = new RglqBean();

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

    public static ArrayList<RglqBean> sortPlayRecordsByDate(ArrayList<RglqBean> list){
        RglqBean tmpBean = new RglqBean();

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

    public static ArrayList<Alf2Bean> sortFavoritesBySaveDate(ArrayList<Alf2Bean> list){
        Alf2Bean tmpBean = new Alf2Bean();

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

    public static RglqBean copyToPlayRecord(UayqBean item){
        RglqBean upRecord = new RglqBean();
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

    public static ArrayList<RglqBean> copyListToPlayRecords(ArrayList<UayqBean> array){
        ArrayList<RglqBean> newList = null;

        if(array != null && array.size() > 0){
            newList = new ArrayList<RglqBean>();

            for(UayqBean list : array){
                RglqBean record = new RglqBean();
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

    public static List<Vgo3Bean.DataBeanX.DataBean> convertMovieDataList(List<Vgo3Bean.DataBeanX.DataBean.Ga1wBean> list) {
        List<Vgo3Bean.DataBeanX.DataBean> newList = null;

        if(list != null && list.size() > 0){
            newList = new ArrayList<>();

            for(Vgo3Bean.DataBeanX.DataBean.Ga1wBean listSrc : list) {
                Vgo3Bean.DataBeanX.DataBean listDst = new Vgo3Bean.DataBeanX.DataBean();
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

    public static ArrayList<UayqBean> copyListToPlayHistory(ArrayList<RglqBean> back){
        ArrayList<UayqBean> history = null;
        if(back != null && back.size() > 0){
            history = new ArrayList<UayqBean>();

            for(RglqBean record : back) {
                UayqBean item = new UayqBean();
                item.isSelect = record.isSelect;
                item.listId = Long.parseLong(TextUtils.isEmpty(record.listId) ? "0" : record.listId);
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
}
