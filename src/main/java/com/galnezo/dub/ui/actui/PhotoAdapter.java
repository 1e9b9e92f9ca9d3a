/*
 * Keeps two parallel lists, the picked content URIs and their decoded thumbnails, and shows them
 * after a fixed add tile at position 0. Adapter position p therefore maps to list index p - 1.
 * addUri decodes a downscaled bitmap at once through the ContentResolver. Taps on the tile go to
 * the OnAddPhotoListener.
 */
package com.galnezo.dub.ui.actui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.util.DisplayUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picked photos as small thumbnails after an "add" tile; tapping the tile asks the
 * OnAddPhotoListener for another photo. recycleBitmaps frees the thumbnails once the screen is done.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    private final Context context;
    private final OnAddPhotoListener addListener;
    private final List<Uri> uris = new ArrayList<>();
    private final List<Bitmap> thumbnails = new ArrayList<>();
    /**
     * Thumbnail edge in pixels (80 dp). It is the decode target and also the square cell size.
     */
    private final int size;

    public PhotoAdapter(Context context, OnAddPhotoListener addListener) {
        this.context = context;
        this.addListener = addListener;
        size = DisplayUtils.dpToPx(context, 80);
    }

    public void addUri(Uri uri) {
        uris.add(uri);
        thumbnails.add(decodeThumbnail(uri));
        // After the add, the new photo has index size - 1, which is adapter position size because
        // of the add tile.
        notifyItemInserted(uris.size());
    }

    public List<Uri> getUris() {
        // Returns the live list, so the caller sees later additions and the clear done by
        // recycleBitmaps.
        return uris;
    }

    public void recycleBitmaps() {
        for (Bitmap bitmap : thumbnails) {
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
        // Both lists are cleared along with the bitmaps, so no later bind passes a recycled bitmap
        // to an ImageView. Only the add tile stays.
        thumbnails.clear();
        uris.clear();
        notifyDataSetChanged();
    }

    private Bitmap decodeThumbnail(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels. The stream is then
            // closed and opened again for the real decode.
            options.inJustDecodeBounds = true;
            try (InputStream input = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(input, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size while the long edge divided by twice the current size is
            // still at least size. With size 160 and a 4000x3000 photo the quotients are 2000,
            // 1000, 500 and 250, then 125 stops the loop, so inSampleSize is 16 and the bitmap is
            // about 250x188.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream input = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(input, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed open or read returns null, which shows as an empty cell.
            return null;
        }
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMarginEnd(size / 10);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        // Holders are reused between the tile and the photos, so each branch resets the scale
        // type, the image and the click listener.
        if (position == 0) {
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(android.R.drawable.ic_input_add);
            image.setOnClickListener(v -> addListener.onAddPhoto());
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(thumbnails.get(position - 1));
            image.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return thumbnails.size() + 1;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        PhotoHolder(ImageView itemView) {
            super(itemView);
        }
    }

    public interface OnAddPhotoListener {
        void onAddPhoto();
    }
}
