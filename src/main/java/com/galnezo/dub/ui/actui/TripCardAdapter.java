/*
 * Shows one add card at position 0 followed by the trips, so trip index is adapter position - 1.
 * Callers append trips with addJourney and register two listeners. The add card reports to
 * OnAddClickListener, and each trip card passes its JourneyDataBean to the JourneyAdapter click
 * listener. Both listeners are read when the tap happens, so they can be set after the cards are
 * bound.
 */
package com.galnezo.dub.ui.actui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.actui.bean.JourneyDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Planned trips: an "add" card first, then one card per trip in JourneyAdapter's row layout.
 */
public class TripCardAdapter extends RecyclerView.Adapter<TripCardAdapter.TripHolder> {

    private final Context context;
    private final List<JourneyDataBean> trips = new ArrayList<>();
    /**
     * May stay null; taps on the add card then do nothing.
     */
    private OnAddClickListener addClickListener;
    private JourneyAdapter.JourneyClickListener journeyClickListener;

    public TripCardAdapter(Context context) {
        this.context = context;
    }

    public void addJourney(JourneyDataBean journey) {
        trips.add(journey);
        // The new trip sits at index size - 1, which is adapter position size after the add card.
        notifyItemInserted(trips.size());
    }

    public void setOnAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setOnJourneyClickListener(JourneyAdapter.JourneyClickListener journeyClickListener) {
        this.journeyClickListener = journeyClickListener;
    }

    @NonNull
    @Override
    public TripHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TripHolder(LayoutInflater.from(context).inflate(R.layout.wishproductdtl, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TripHolder holder, int position) {
        if (position == 0) {
            holder.coverView.setScaleType(ImageView.ScaleType.CENTER);
            holder.coverView.setImageResource(android.R.drawable.ic_input_add);
            // The title is cleared because this holder may have shown a trip before.
            holder.nameView.setText("");
            holder.itemView.setOnClickListener(v -> {
                if (addClickListener != null) addClickListener.onAddClick();
            });
            return;
        }
        JourneyDataBean trip = trips.get(position - 1);
        holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cover sources are tried in this order: an in-memory bitmap, then an asset path loaded
        // through AssetUtils, else a plain color resource.
        if (trip.getCoverImage() != null) {
            holder.coverView.setImageBitmap(trip.getCoverImage());
        } else if (!TextUtils.isEmpty(trip.getCoverImage1())) {
            holder.coverView.setImageBitmap(AssetUtils.loadBitmapFromAssets(context, trip.getCoverImage1()));
        } else {
            holder.coverView.setImageResource(R.color.iv_aac);
        }
        // Uses the attraction name when the city name is null or empty.
        holder.nameView.setText(TextUtils.isEmpty(trip.getCityName()) ? trip.getAttractionName() : trip.getCityName());
        holder.itemView.setOnClickListener(v -> {
            if (journeyClickListener != null) journeyClickListener.onClick(trip);
        });
    }

    @Override
    public int getItemCount() {
        // One more than the trip count, for the add card.
        return trips.size() + 1;
    }

    static class TripHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView nameView;

        TripHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_aFl6);
            nameView = itemView.findViewById(R.id.fl_aBL8);
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }
}
