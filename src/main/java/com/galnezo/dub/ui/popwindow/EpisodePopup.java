/*
 * Shows a full-screen episode picker for one book id: a title, a five-column grid of episodes, a
 * chapter selector that opens an anchored list, and a secondary MREC banner with a close button.
 * The constructor inflates the layout, wires the close button and requests the banner;
 * showEpisodes then stores the chapter-to-episodes map, picks the selected chapter from the book's
 * play history, builds the adapter and shows the popup. Choosing a chapter in the menu reloads the
 * grid from the map through refreshPlaying and marks the episode that matches the history entry.
 * Episode taps and chapter picks are reported to the caller's EpisodeListener, and dismissing the
 * popup pauses the banner.
 */
package com.galnezo.dub.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.ui.adapter.EpisodeAdapter4;
import com.galnezo.dub.ui.adapter.StringListAdapter4;
import com.galnezo.dub.util.ListViewSizer;
import com.galnezo.dub.util.PopupViews;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import java.util.List;
import java.util.Map;

public class EpisodePopup {
    private RecyclerView episodeList;
    private LinearLayout episodeBar;
    private TextView titleView;
    private View rootView;
    private Context context;
    /**
     * Holds a chapter string taken from the chapters list; it is passed as the chapter argument of
     * EpisodeListener.onEpisodeClick.
     */
    private String selectedEpisode;
    private final String bookId;
    private EpisodeAdapter4 episodeAdapter;
    /**
     * Set by showEpisodes and read by refreshPlaying; the chapter menu can only open after
     * showEpisodes has wired the bar, so the map is set by then.
     */
    private Map<String, List<EpisodeItemBean>> episodeMap;
    private ImageView closeButton;
    private RelativeLayout adContainer;

    public EpisodePopup(Context context, String bookId) {
        this.context = context;
        this.bookId = bookId;
        rootView = LayoutInflater.from(context).inflate(R.layout.busyaccidentps, null);
        episodeList = rootView.findViewById(R.id.iv_aHm1);
        episodeBar = rootView.findViewById(R.id.btn_aeS1);
        titleView = rootView.findViewById(R.id.fl_aAS4);
        adContainer = rootView.findViewById(R.id.rv_and3);
        closeButton = rootView.findViewById(R.id.rl_aIR2);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the ad container and its current size to PopupViews.addSizedDialog; only
                // the callback given here hides the button and the container and pauses the
                // banner.
                PopupViews.addSizedDialog(context, adContainer, adContainer.getWidth(), adContainer.getHeight(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeButton.setVisibility(View.GONE);
                        adContainer.setVisibility(View.GONE);
                        BannerAdManager.getInstance().pauseMrecSecondary();
                    }
                });
            }
        });
        // The context is cast to Activity here, so constructing this class with a non-Activity
        // context throws ClassCastException.
        BannerAdManager.getInstance().showMrecSecondary(adContainer, (Activity) context, new LevelPlayBannerAdViewListener() {
            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                // The close button and container become visible only once the banner has loaded; a
                // failed load leaves them as the layout set them.
                if (closeButton != null && adContainer != null) {
                    closeButton.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                
            }
        });
        // If the layout already shows the container, the close button is shown at once rather than
        // waiting for a load.
        if (adContainer.getVisibility()==View.VISIBLE) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * number is the map key and chapterTitle the text shown; when the book has a history entry,
     * number must be a key of episodeMap, because the loop walks the returned list.
     */
    private void refreshPlaying(String number, String chapterTitle) {
        titleView.setText(chapterTitle);
        List<EpisodeItemBean> list = episodeMap.get(number);
        PlayHistoryBean rglqBean = PlaybackTaskManager.getInstance().findHistoryByMovieId(bookId);
        if (rglqBean != null) {
            for (EpisodeItemBean bean : list) {
                // The numeric id is turned into a string for the comparison, so an id of 12
                // matches a listId of "12"; only the first match is flagged, and flags already set
                // on other beans are left as they are.
                if (TextUtils.equals("" + bean.id, rglqBean.listId)) {
                    bean.isPlaying = true;
                    break;
                }
            }
        }
        episodeAdapter.replaceEpisodes(list);
        episodeAdapter.notifyDataSetChanged();
    }

    private void showChapterMenu(int offset, View anchorView, List<String> chapters, EpisodeListener listener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.caseconsolerght, null);
        // OffsetPopup shows the menu under the anchor during construction; an offset of 0 takes
        // its plain showAsDropDown path.
        PopupWindow popupWindow = new OffsetPopup(offset, dialogView, anchorView).getPopupWindow();

        ListView chapterListView = dialogView.findViewById(R.id.rv_aIJ7);

        StringListAdapter4 adapter = new StringListAdapter4(context);
        chapterListView.setAdapter(adapter);
        adapter.setItems(chapters);
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onClosed fires on each chapter pick, before the grid is reloaded.
                listener.onClosed();
                selectedEpisode = chapters.get(position);
                // The chapter string serves as both the map key and the title.
                refreshPlaying(selectedEpisode, selectedEpisode);
                popupWindow.dismiss();
            }
        });
        // Runs after setItems, so it works from the filled adapter.
        ListViewSizer.fitToContent(chapterListView);
    }

    /**
     * The chapter matching the history's eps_cnts is selected; with no match selectedEpisode keeps
     * its earlier value, and with no usable history the last chapter is selected, for example
     * "31-60" from ["1-30", "31-60"].
     */
    public void showEpisodes(String number, List<String> chapters, Map<String, List<EpisodeItemBean>> episodeMap, List<EpisodeItemBean> episodes, EpisodeListener listener) {
        this.episodeMap = episodeMap;
        PlayHistoryBean rglqBean = PlaybackTaskManager.getInstance().findHistoryByMovieId(bookId);
        if (rglqBean != null && !TextUtils.isEmpty(rglqBean.eps_cnts) && chapters != null) {
            for (String str : chapters) {
                if (TextUtils.equals(str, rglqBean.eps_cnts)) {
                    selectedEpisode = str;
                    break;
                }
            }
        } else if (chapters != null && !chapters.isEmpty()) {
            selectedEpisode = chapters.get(chapters.size() - 1);
        }
        // With fewer than two chapters the bar is hidden, so the chapter menu cannot be opened.
        if (chapters == null || chapters.size() < 2) {
            episodeBar.setVisibility(View.GONE);
        }

        // CenteredPopup shows the root view full-screen right away; the grid, adapter and
        // listeners below are set on the view that is already showing.
        PopupWindow popupWindow = new CenteredPopup(rootView, null).getPopupWindow();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        episodeList.setLayoutManager(gridLayoutManager);

        // At first the grid shows the episodes list passed in, not the list from episodeMap; the
        // map is read only when the chapter changes.
        titleView.setText(number);

        episodeAdapter = new EpisodeAdapter4(context, bookId);
        episodeAdapter.setOnEpisodeClickListener(new EpisodeAdapter4.EpisodeClickListener() {
            @Override
            public void onEpisodeClick(EpisodeItemBean episode, int index) {
                // After a chapter change this is the list refreshPlaying loaded from the map.
                List<EpisodeItemBean> allEpisodes2 = episodeAdapter.getEpisodes();
                listener.onEpisodeClick(selectedEpisode, allEpisodes2, episode, index);
            }
        });
        episodeAdapter.replaceEpisodes(episodes);
        episodeList.setAdapter(episodeAdapter);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the root background dismiss the popup; children that handle their own
                // clicks do not pass the tap on to it.
                popupWindow.dismiss();
            }
        });
        episodeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChapterMenu(0, episodeBar, chapters, listener);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The banner is paused however the popup is closed.
                BannerAdManager.getInstance().pauseMrecSecondary();
            }
        });
    }

    /**
     * Callbacks to the owner: onClosed on a chapter pick, onEpisodeClick with the chapter key, the
     * adapter's current list, the tapped episode and its index.
     */
    public interface EpisodeListener {
        void onClosed();

        void onEpisodeClick(String chapter, List<EpisodeItemBean> allEpisodes, EpisodeItemBean selectedEpisode, int index);
    }
}
