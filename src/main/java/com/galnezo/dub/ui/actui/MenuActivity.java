/*
 * Builds a note timeline on DbManager. onCreate links the list to a TimelineAdapter. Every change
 * (adding a note or clearing) first writes to the database and then calls loadNotes, which reads
 * all rows again and scrolls to the newest. In this activity the adapter only gets items from that
 * query.
 */
package com.galnezo.dub.ui.actui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.RecordBean;

/**
 * The tracker's menu: travel notes kept in the database (DbManager) shown as a timeline, and the
 * about page (RunqActivity).
 */
public class MenuActivity extends AppCompatActivity {

    private RecyclerView noteRecycler;
    private TimelineAdapter noteAdapter;
    private EditText noteInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        noteRecycler = findViewById(R.id.menu_notes);
        noteInput = findViewById(R.id.menu_input);
        noteRecycler.setLayoutManager(new LinearLayoutManager(this));
        noteAdapter = new TimelineAdapter(this);
        noteRecycler.setAdapter(noteAdapter);
        // The adapter has to be set before this call because loadNotes fills it.
        loadNotes();

        findViewById(R.id.menu_back).setOnClickListener(v -> finish());
        findViewById(R.id.menu_about).setOnClickListener(v -> startActivity(new Intent(this, RunqActivity.class)));
        findViewById(R.id.menu_send).setOnClickListener(v -> {
            String content = noteInput.getText().toString().trim();
            // Input that is empty or only whitespace is dropped without being saved.
            if (TextUtils.isEmpty(content)) return;
            RecordBean bean = new RecordBean();
            bean.time = System.currentTimeMillis();
            bean.type = 0;
            bean.content = content;
            DbManager.getInstance().insertBean(bean);
            // The field is cleared only after the insert. The list is then reloaded so the new row
            // shows at the bottom.
            noteInput.setText("");
            loadNotes();
        });
        findViewById(R.id.menu_clear).setOnClickListener(v -> {
            // Deletes exactly the rows now shown, which are the result of the last loadNotes. It
            // then reloads to show what is left.
            DbManager.getInstance().deleteBeans(noteAdapter.getItems());
            loadNotes();
        });
    }

    private void loadNotes() {
        noteAdapter.setItems(DbManager.getInstance().queryAll());
        // An empty list is not scrolled, since count - 1 would be position -1 there.
        if (noteAdapter.getItemCount() > 0) {
            noteRecycler.scrollToPosition(noteAdapter.getItemCount() - 1);
        }
    }
}
