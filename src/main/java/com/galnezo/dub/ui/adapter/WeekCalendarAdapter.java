/*
 * Shows a date strip for one movie as rows of up to three day cells. setDays splits the flat day
 * list into rows of three, onBindViewHolder hands each row to bindWeek, and bindWeek shows one
 * cell per day and delegates to bindFirstDay, bindSecondDay or bindThirdDay. Each of those colors
 * its cell by the day's isSelect flag and, on tap, reports an event tagged with the movie id
 * before passing the day to the listener. Selection state lives in the DateBean objects, so the
 * adapter only reflects it.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.DateListResponse;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class WeekCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Included in every date-tap report.
     */
    private String movieId = "";
    private LayoutInflater inflater;
    /**
     * One inner list per row, each holding one to three days in their original order.
     */
    private List<List<DateListResponse.DateBean>> weeks = new ArrayList<>();
    private OnDateSelectListener listener;

    public interface OnDateSelectListener {
        void onDateSelected(DateListResponse.DateBean bean);
    }

    public WeekCalendarAdapter(Activity activity, String movieId) {
        this.activity = activity;
        this.movieId = movieId;
    }

    private class DateViewHolder extends RecyclerView.ViewHolder {
        LinearLayout dayOneLayout;
        TextView dayOneWeek;
        TextView dayOneDate;
        LinearLayout dayTwoLayout;
        TextView dayTwoWeek;
        TextView dayTwoDate;
        LinearLayout dayThreeLayout;
        TextView dayThreeWeek;
        TextView dayThreeDate;

        public DateViewHolder(View view) {
            super(view);
            dayOneLayout = view.findViewById(R.id.sa_aGr0);
            dayOneWeek = view.findViewById(R.id.ll_aFy1);
            dayOneDate = view.findViewById(R.id.rl_aih7);
            dayTwoLayout = view.findViewById(R.id.fl_aGs9);
            dayTwoWeek = view.findViewById(R.id.rl_aFX1);
            dayTwoDate = view.findViewById(R.id.iv_agf6);
            dayThreeLayout = view.findViewById(R.id.iv_aGs3);
            dayThreeWeek = view.findViewById(R.id.fl_aFx3);
            dayThreeDate = view.findViewById(R.id.rl_agf3);
        }
    }

    private void bindFirstDay(DateViewHolder holder, final DateListResponse.DateBean bean) {
        // Selected days use the theme_m_change_image4 background with theme_m_color_bg text,
        // others image3 with hint-colored text; both branches set all three properties because
        // holders are reused and would otherwise keep an earlier day's look.
        if (bean.isSelect()) {
            holder.dayOneLayout.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_change_image4));
            holder.dayOneWeek.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_color_bg));
            holder.dayOneDate.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_color_bg));
        } else {
            holder.dayOneLayout.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_change_image3));
            holder.dayOneWeek.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
            holder.dayOneDate.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
        }

        holder.dayOneDate.setText(bean.getDate_month());
        holder.dayOneWeek.setText(bean.getDate_week());
        holder.dayOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported before the listener runs, and is sent even when no
                // listener is set.
                EventReporter.reportDetailEvent(movieId, "15", bean.getDate(), bean.getDate_month(), "20", "", bean.getDate(), "");
                if (listener != null) {
                    listener.onDateSelected(bean);
                }
            }
        });
    }

    /**
     * Same as bindFirstDay, for the middle cell.
     */
    private void bindSecondDay(DateViewHolder holder, final DateListResponse.DateBean bean) {
        if (bean.isSelect()) {
            holder.dayTwoLayout.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_change_image4));
            holder.dayTwoWeek.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_color_bg));
            holder.dayTwoDate.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_color_bg));
        } else {
            holder.dayTwoLayout.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_change_image3));
            holder.dayTwoWeek.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
            holder.dayTwoDate.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
        }

        holder.dayTwoDate.setText(bean.getDate_month());
        holder.dayTwoWeek.setText(bean.getDate_week());
        holder.dayTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportDetailEvent(movieId, "15", bean.getDate(), bean.getDate_month(), "20", "", bean.getDate(), "");
                if (listener != null) {
                    listener.onDateSelected(bean);
                }
            }
        });
    }

    /**
     * Same as bindFirstDay, for the right-hand cell.
     */
    private void bindThirdDay(DateViewHolder holder, final DateListResponse.DateBean bean) {
        if (bean.isSelect()) {
            holder.dayThreeLayout.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_change_image4));
            holder.dayThreeWeek.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_color_bg));
            holder.dayThreeDate.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_color_bg));
        } else {
            holder.dayThreeLayout.setBackgroundResource(AppContext.getThemeResId(activity, R.attr.theme_m_change_image3));
            holder.dayThreeWeek.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
            holder.dayThreeDate.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
        }

        holder.dayThreeDate.setText(bean.getDate_month());
        holder.dayThreeWeek.setText(bean.getDate_week());
        holder.dayThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportDetailEvent(movieId, "15", bean.getDate(), bean.getDate_month(), "20", "", bean.getDate(), "");
                if (listener != null) {
                    listener.onDateSelected(bean);
                }
            }
        });
    }

    private void bindWeek(DateViewHolder holder, int weekIndex) {
        List<DateListResponse.DateBean> days = weeks.get(weekIndex);
        // All three cells start invisible so a reused holder shows no days left from a longer row;
        // INVISIBLE rather than GONE keeps each cell's space, so a last row of one day still sits
        // in the first column.
        holder.dayOneLayout.setVisibility(View.INVISIBLE);
        holder.dayTwoLayout.setVisibility(View.INVISIBLE);
        holder.dayThreeLayout.setVisibility(View.INVISIBLE);

        // Rows hold at most three days, so only indexes 0 to 2 occur; a row of two shows the first
        // two cells and leaves the third hidden.
        for (int dayIndex = 0; dayIndex < days.size(); dayIndex++) {
            if (dayIndex == 0) {
                holder.dayOneLayout.setVisibility(View.VISIBLE);
                bindFirstDay(holder, days.get(0));
            } else if (dayIndex == 1) {
                holder.dayTwoLayout.setVisibility(View.VISIBLE);
                bindSecondDay(holder, days.get(1));
            } else if (dayIndex == 2) {
                holder.dayThreeLayout.setVisibility(View.VISIBLE);
                bindThirdDay(holder, days.get(2));
            }
        }
    }

    /**
     * Rebuilds the rows without notifying; the caller must call notifyDataSetChanged for the strip
     * to update.
     */
    public void setDays(List<DateListResponse.DateBean> dayList) {
        // currentWeek starts null, but index 0 always opens a new row first, so it is set before
        // any add; an empty list leaves no rows.
        List<DateListResponse.DateBean> currentWeek = null;
        weeks.clear();
        // group the days into rows of three
        for (int i = 0; i < dayList.size(); i++) {
            // Every third day starts a new row: seven days give rows of 3, 3 and 1, so
            // getItemCount returns 3.
            if (i % 3 == 0) {
                currentWeek = new ArrayList<>();
                weeks.add(currentWeek);
            }
            currentWeek.add(dayList.get(i));
        }
    }

    public void setListener(OnDateSelectListener selectListener) {
        listener = selectListener;
    }

    @Override
    public int getItemCount() {
        // Counts rows, not days.
        return weeks.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only DateViewHolder instances, so every row passes this
        // check.
        if (holder instanceof DateViewHolder) {
            bindWeek((DateViewHolder) holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created on first use and reused.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.wishshort, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only defers to the default behavior.
        super.onViewAttachedToWindow(holder);
    }
}
