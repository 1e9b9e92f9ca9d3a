/*
 * Fills the detail screen from one JourneyDataBean taken from the launching intent, lists its
 * expenses vertically and its photos horizontally in two RecyclerViews, and loops its chosen
 * music. The player is created in onCreate, started in onResume, paused in onPause and released in
 * onDestroy, which also recycles the photo adapter's bitmaps. Delete asks for confirmation before
 * anything is changed.
 */
package com.galnezo.dub.ui.actui;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.actui.bean.JourneyDataBean;

/**
 * Shows the journey passed in "journey_data" and plays its music. Deleting it removes it from
 * JourneyStore and returns RESULT_OK with "deleted" set, so the list reloads.
 */
public class JourneyDetailActivity extends AppCompatActivity {

    private JourneyDataBean journey;
    private BitmapListAdapter photoAdapter;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_detail);
        // The intent must carry a JourneyDataBean under journey_data; every line below
        // dereferences it.
        journey = getIntent().getParcelableExtra("journey_data");

        ImageView coverView = findViewById(R.id.detail_cover);
        // An in-memory cover bitmap comes first; otherwise getCoverImage1 is used as an asset
        // path, and with neither the view keeps whatever its layout sets.
        if (journey.getCoverImage() != null) {
            coverView.setImageBitmap(journey.getCoverImage());
        } else if (!TextUtils.isEmpty(journey.getCoverImage1())) {
            coverView.setImageBitmap(AssetUtils.loadBitmapFromAssets(this, journey.getCoverImage1()));
        }
        ((TextView) findViewById(R.id.detail_city)).setText(journey.getCityName());
        ((TextView) findViewById(R.id.detail_attraction)).setText(journey.getAttractionName());
        ((TextView) findViewById(R.id.detail_date)).setText(journey.getStartDate() + " - " + journey.getEndDate());
        ((TextView) findViewById(R.id.detail_days)).setText(journey.getTotalDays() + " Days");
        ((TextView) findViewById(R.id.detail_diary)).setText(journey.getJourneyDiary());
        ((TextView) findViewById(R.id.detail_music)).setText(journey.getSelectedMusicName());

        RecyclerView expenseRecycler = findViewById(R.id.detail_expenses);
        expenseRecycler.setLayoutManager(new LinearLayoutManager(this));
        TextRowAdapter expenseAdapter = new TextRowAdapter();
        expenseRecycler.setAdapter(expenseAdapter);
        // Expenditure is held as JSON text; a null or empty value skips parsing and leaves the
        // expense list empty.
        if (!TextUtils.isEmpty(journey.getExpenditure())) {
            expenseAdapter.setItems(JsonUtils.parseList(journey.getExpenditure()));
        }

        RecyclerView photoRecycler = findViewById(R.id.detail_photos);
        photoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Kept in a field so onDestroy can reach it to recycle the bitmaps.
        photoAdapter = new BitmapListAdapter(this);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setBitmaps(journey.getPhotoMemoryList());

        findViewById(R.id.detail_back).setOnClickListener(v -> finish());
        findViewById(R.id.detail_delete).setOnClickListener(v -> confirmDelete());

        // A resource id of 0 means no music was chosen, so no player is made; MediaPlayer.create
        // returns null when the resource can't be opened, which the next line guards.
        if (journey.getSelectedMusicResId() != 0) {
            player = MediaPlayer.create(this, journey.getSelectedMusicResId());
            if (player != null) player.setLooping(true);
        }
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Delete this journey?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    // The caller doesn't say which list the journey is in; remove2 skips a list without it.
                    JourneyStore store = new JourneyStore(this);
                    store.remove2(journey, "rv_ayj");
                    store.remove2(journey, "rv_yp");
                    Intent intent = new Intent();
                    intent.putExtra("deleted", true);
                    // The result is set before finish so the caller receives it along with the
                    // deleted flag.
                    setResult(RESULT_OK, intent);
                    finish();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so playback paused in onPause continues from the same position.
        if (player != null) player.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources; onPause has already paused it by this point.
        if (player != null) player.release();
        photoAdapter.recycleBitmaps();
    }
}
