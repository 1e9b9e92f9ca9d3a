/*
 * A Glide transformation that first center-crops the image, then redraws it onto a new ARGB_8888
 * bitmap through a BitmapShader clipped to a rounded rectangle, with an optional stroked border.
 * The radius and border width are given in dp and turned into pixels with the system display
 * density. They are kept in static fields, so every instance uses the values from the constructor
 * that ran last.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends CenterCrop
{
    private static float radius = 0f;
    private static String borderColor;
    private static float borderWidth;

    public RoundedCornersTransformation(Context context)
    {
        this(context, 4);
    }

    public RoundedCornersTransformation(Context context, int radius)
    {
        super();
        // With radius 4 and a density of 2.0, corners are drawn with an 8-pixel radius.
        RoundedCornersTransformation.radius = radius * Resources.getSystem().getDisplayMetrics().density;
        RoundedCornersTransformation.borderColor = null;
        RoundedCornersTransformation.borderWidth = 0f;
    }

    public RoundedCornersTransformation(Context context, int radius, String borderColor, int borderWidth)
    {
        super();
        RoundedCornersTransformation.radius = radius * Resources.getSystem().getDisplayMetrics().density;
        RoundedCornersTransformation.borderColor = borderColor;
        RoundedCornersTransformation.borderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;
    }

    private static void drawRoundRectBorder(Canvas canvas, Paint paint, float desiredWidth, float desiredHeight, Paint paintRectBorder)
    {
        float halfBorderWidth = borderWidth / 2;

        Path path = new Path();
        float[] array = new float[8];
        // Fills the eight radii of the four corners, as x and y pairs, from the last corner back
        // to the first. Each pass tests the low bit of value and then shifts it right, so with 15,
        // binary 1111, every corner gets the full radius.
        int i = 3;
        // bit mask of rounded corners; 15 rounds all four
        int value = 15;
        while (i >= 0)
        {
            array[i * 2 + 1] = (value & 0x1) > 0 ? radius : 0;
            array[i * 2] = (value & 0x1) > 0 ? radius : 0;
            --i;
            value >>= 1;
        }
        // The rectangle is inset by half the border width because a stroke is centred on its path;
        // a 2dp border at density 2.0 gives 4 pixels, so the shape runs from 2 to width minus 2
        // and the stroke stays inside the bitmap.
        path.addRoundRect(new RectF(
                halfBorderWidth, halfBorderWidth, desiredWidth - halfBorderWidth, desiredHeight - halfBorderWidth), array, Path.Direction.CW);
        // The image is filled first and the border stroked over its edge, so this order keeps the
        // border visible.
        canvas.drawPath(path, paint);
        canvas.drawPath(path, paintRectBorder);
    }

    private static Bitmap createRoundedBitmap(@NonNull BitmapPool pool, Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }

        // Glide's pool may reuse a bitmap of the same size; if it returns null, a fresh one is
        // allocated.
        Bitmap newBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        if (newBitmap == null)
        {
            newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(newBitmap);
        Paint paint1 = new Paint();
        // CLAMP keeps edge pixels at the image's edges, and a shader-backed paint draws only
        // inside the shape, which leaves the cut-off corners transparent.
        paint1.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint1.setAntiAlias(true);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // non-empty borderColor must be a valid color string.
        if (!TextUtils.isEmpty(borderColor))
        {
            Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint2.setColor(Color.parseColor(borderColor));
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(borderWidth);
            drawRoundRectBorder(canvas, paint1, bitmap.getWidth(), bitmap.getHeight(), paint2);
        }
        else
        {
            // Without a border, the rounded rectangle covers the whole bitmap with no inset.
            canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint1);
        }

        return newBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest)
    {

    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
    {
        // The bitmap returned by super.transform is what gets rounded; if it is null, null is returned.
        Bitmap sampledBitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return createRoundedBitmap(pool, sampledBitmap);
    }
}
