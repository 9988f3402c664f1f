/*
 * Serves PictureSelector's image requests through Glide from one shared instance. Each method
 * first checks that the context is still usable and returns silently if it is not. It then sizes
 * the load by use: full size, capped size, a small rounded cover, or a square grid thumbnail.
 */
package com.beltador.niuess.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

/**
 * Glide loader for PictureSelector's album and preview screens.
 */
public class GlideEngine implements ImageEngine {
    private static final int ALBUM_COVER_SIZE = 180;
    private static final int GRID_SIZE = 200;
    /**
     * This is the corner radius in pixels passed to Glide's RoundedCorners.
     */
    private static final int ALBUM_COVER_RADIUS = 8;

    /**
     * Volatile keeps the double-checked locking in createGlideEngine sound.
     */
    private static volatile GlideEngine instance;

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    private GlideEngine() {
    }

    /**
     * Full image, for the preview.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with rejects a destroyed activity, so every method here returns early when the
        // context fails this check.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Image scaled down to maxWidth x maxHeight, for large pictures in the preview.
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // override caps the decoded size, which keeps memory bounded for very large pictures.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    /**
     * Small cropped cover with rounded corners, for the album list.
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // sizeMultiplier(0.5f) halves the 180 x 180 target, so covers decode at 90 x 90.
        // CenterCrop runs before RoundedCorners so the corners are rounded on the final square; in
        // the other order the rounding would be cropped away.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(ALBUM_COVER_SIZE, ALBUM_COVER_SIZE)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(ALBUM_COVER_RADIUS))
                .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * Cropped thumbnail, for the grid.
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // The image is decoded at 200 x 200 and center-cropped to fill the cell.
        Glide.with(context)
                .load(url)
                .override(GRID_SIZE, GRID_SIZE)
                .centerCrop()
                .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Pausing stops loads started from this context until resumeRequests is called with the
        // same context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }
}
