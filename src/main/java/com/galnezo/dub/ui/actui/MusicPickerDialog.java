/*
 * Bottom sheet that lists a fixed set of five music tracks and hands the chosen one back to the
 * caller. The constructor builds the whole view at once: it inflates the layout, attaches a
 * vertical list, fills it with title and raw-resource pairs, and wires row taps. A tap goes from
 * the row's holder through the inner adapter's click listener to the dialog, which reports the
 * title and raw resource id to its own listener and then closes. Because that listener is looked
 * up at tap time, setOnTrackSelectedListener can be called any time after construction.
 */
package com.galnezo.dub.ui.actui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class MusicPickerDialog extends BottomSheetDialog {
    private RecyclerView recyclerView;
    private TrackAdapter adapter;
    private OnTrackSelectedListener trackListener;
    
    public interface OnTrackSelectedListener {
        void onTrackSelected(String trackName, int trackResId);
    }
    
    public MusicPickerDialog(@NonNull Context context) {
        super(context);
        initView();
    }
    
    private void initView() {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied; setContentView then places the view in the sheet.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.verydescendrng, null);
        setContentView(view);
        
        recyclerView = view.findViewById(R.id.rl_afK9);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        
        adapter = new TrackAdapter();
        recyclerView.setAdapter(adapter);
        
        // 准备音乐列表数据
        List<Track> tracks = new ArrayList<>();
        // Each track pairs a display title with a raw resource id, and the order added here is the
        // order shown.
        tracks.add(new Track("Brain Implant", R.raw.brain_implant));
        tracks.add(new Track("Byte Story", R.raw.byte_story));
        tracks.add(new Track("Dark Mystery Trailer", R.raw.dark_mystery_trailer));
        tracks.add(new Track("Summer Vibes", R.raw.summer_vibes));
        tracks.add(new Track("Your Black Hat", R.raw.your_black_hat));
        adapter.setTracks(tracks);
        
        adapter.setOnTrackClickListener(new TrackAdapter.OnTrackClickListener() {
            @Override
            public void onTrackClick(Track track) {
                if (trackListener != null) {
                    trackListener.onTrackSelected(track.getTitle(), track.getRawResId());
                }
                // The sheet closes on every pick, even when no listener is set, so one tap selects
                // at most one track.
                dismiss();
            }
        });
    }
    
    public void setOnTrackSelectedListener(OnTrackSelectedListener listener) {
        this.trackListener = listener;
    }
    
    /**
     * Immutable pair of title and raw resource id; both are passed unchanged to onTrackSelected.
     */
    public static class Track {
        private String title;
        private int rawResId;
        
        public Track(String title, int rawResId) {
            this.title = title;
            this.rawResId = rawResId;
        }
        
        public String getTitle() {
            return title;
        }
        
        public int getRawResId() {
            return rawResId;
        }
    }
    
    private static class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackViewHolder> {
        private List<Track> tracks = new ArrayList<>();
        private OnTrackClickListener clickListener;
        
        public interface OnTrackClickListener {
            void onTrackClick(Track track);
        }
        
        @NonNull
        @Override
        public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.warecomparethnk, parent, false);
            return new TrackViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(@NonNull TrackViewHolder holder, int position) {
            Track track = tracks.get(position);
            holder.bind(track);
        }
        
        @Override
        public int getItemCount() {
            return tracks.size();
        }
        
        public void setTracks(List<Track> tracks) {
            // Keeps the passed list itself, not a copy, so later changes to it show only after
            // another notify call.
            this.tracks = tracks;
            notifyDataSetChanged();
        }
        
        public void setOnTrackClickListener(OnTrackClickListener listener) {
            this.clickListener = listener;
        }
        
        /**
         * Non-static so the click handler can read the adapter's current tracks and clickListener.
         */
        class TrackViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            
            public TrackViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.fl_aKn8);
                
                itemView.setOnClickListener(v -> {
                    // The position is taken at tap time, and NO_POSITION, meaning the row was
                    // removed or layout is pending, is ignored rather than used as an index.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && clickListener != null) {
                        clickListener.onTrackClick(tracks.get(position));
                    }
                });
            }
            
            public void bind(Track track) {
                titleView.setText(track.getTitle());
            }
        }
    }
}
