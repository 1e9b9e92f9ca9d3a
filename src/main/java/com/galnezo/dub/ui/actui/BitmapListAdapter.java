/*
 * Shows a list of bitmaps in a RecyclerView, one ImageView per row inflated from samecontrastls.
 * setBitmaps copies the caller's bitmap references into the adapter's own list, and recycleBitmaps
 * recycles every held bitmap and then empties that list; both refresh the whole list afterwards.
 */
package com.galnezo.dub.ui.actui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;

import java.util.ArrayList;
import java.util.List;

public class BitmapListAdapter extends RecyclerView.Adapter<BitmapListAdapter.ImageViewHolder> {
    private Context context;
    /**
     * Owned by the adapter; setBitmaps fills it with addAll, so later changes to the caller's list
     * don't change what is shown.
     */
    private List<Bitmap> bitmaps;

    public BitmapListAdapter(Context context) {
        this.context = context;
        this.bitmaps = new ArrayList<>();
    }


    /**
     * Skips null and already recycled entries, so calling it twice is harmless; the list is
     * emptied so no row is bound to a recycled bitmap again.
     */
    public void recycleBitmaps() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder imageViewHolder, int i) {
        Bitmap bitmap = bitmaps.get(i);
        // A null entry sets nothing, so a reused row keeps whatever image it was last bound to.
        if (bitmap != null) {
            imageViewHolder.imageView.setImageBitmap(bitmap);
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.samecontrastls, viewGroup, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        return imageViewHolder;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        // Passing null just empties the list.
        this.bitmaps.clear();
        if (bitmaps != null) {
            this.bitmaps.addAll(bitmaps);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }


    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.rv_aIr0);
        }
    }
}
