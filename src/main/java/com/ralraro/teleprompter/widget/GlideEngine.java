/*
 * An image-loading engine handed to the picture selector library and shared as one lazily created
 * instance. Of its callbacks, only the two URL-based loaders fetch anything: each first checks the
 * context with ImageLoaderUtils.assertValidRequest and then issues a plain Glide load into the
 * view. The album cover, pause, resume and resource-based callbacks have empty bodies.
 */
package com.ralraro.teleprompter.widget;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.ralraro.teleprompter.utils.ImageLoaderUtils;

/**
 * 图片加载引擎
 */
public class GlideEngine implements ImageEngine {
    private GlideEngine() {
    }

    private static GlideEngine instance;

    /**
     * Double-checked creation: the unlocked null test skips synchronization once the instance
     * exists, and the second test inside the lock keeps two racing threads from creating two
     * instances.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Returns without starting a request when the check rejects the context, leaving the view
        // as it was.
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadAlbumCover(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
    }

    /**
     * 加载图片列表图片
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Same guard and the same Glide call as loadImage, with no thumbnail sizing.
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {

    }

    @Override
    public void resumeRequests(Context context) {

    }

    @Override
    public void loadImage(Context context, ImageView view, String uri, int resource, int status) {

    }
}
