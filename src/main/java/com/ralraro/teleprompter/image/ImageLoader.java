/*
 * Wraps Glide in a few fixed request shapes: plain, center-crop, rounded, circle, circle without
 * cache, and a video's first frame. All of them go through one shared instance. Each method first
 * asks ImageLoaderUtils whether the context can still take a request, and quietly skips the load
 * when it cannot, so callers need no lifecycle checks of their own. Every request targets the
 * given ImageView, and nothing is kept between calls.
 */
package com.ralraro.teleprompter.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralraro.teleprompter.R;
import com.ralraro.teleprompter.utils.ImageLoaderUtils;

import java.io.File;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {

    /**
     * Created when the class loads. The loader has no fields, so one instance serves every caller.
     */
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /** 页面已销毁时返回 null，不再加载 */
    private RequestManager glide(Context context) {
        // Returns null instead of throwing, so each loader only needs a null check to skip.
        return ImageLoaderUtils.assertValidRequest(context) ? Glide.with(context) : null;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        RequestManager glide = glide(context);
        if (glide != null) {
            glide.load(url).into(imageView);
        }
    }

    public void loadCenterCrop(Context context, String url, ImageView imageView) {
        RequestManager glide = glide(context);
        if (glide != null) {
            glide.load(url).centerCrop().into(imageView);
        }
    }

    /** 圆角图片，radius 为像素 */
    public void loadRoundImage(Context context, String url, int radius, ImageView imageView) {
        RequestManager glide = glide(context);
        if (glide != null) {
            // Cropping runs before rounding, so the corners are cut on the final cropped image;
            // radius 20 gives each corner a 20 px curve.
            glide.load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
        }
    }

    /** 圆角图片，加载前和失败时显示默认头像 */
    public void loadRoundImageDefult(Context context, String url, int radius, ImageView imageView) {
        RequestManager glide = glide(context);
        if (glide != null) {
            glide.load(url).transform(new CenterCrop(), new RoundedCorners(radius))
                    .placeholder(R.mipmap.ic_mime_dafe_head).error(R.mipmap.ic_mime_dafe_head).into(imageView);
        }
    }

    /** 圆形图片，model 可为地址或资源 id */
    public void loadCircleImage(Context context, Object model, ImageView imageView, int placeholder) {
        RequestManager glide = glide(context);
        if (glide != null) {
            // The same drawable shows while loading and when loading fails.
            glide.load(model).apply(RequestOptions.circleCropTransform()).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /** 圆形图片，不使用缓存（头像更换后立即生效） */
    public void loadCircleImageNoCache(Context context, String url, ImageView imageView) {
        RequestManager glide = glide(context);
        if (glide != null) {
            // Skipping both the memory and the disk cache makes every call fetch again, so a
            // changed image at the same URL shows at once.
            glide.load(url).apply(RequestOptions.circleCropTransform()).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

    /** 本地视频的第一帧 */
    public void loadLocalVideoThumb(Context context, String localPath, ImageView imageView) {
        RequestManager glide = glide(context);
        if (glide != null) {
            // frameOf(0) asks for the frame at time 0 microseconds, which is the first frame of
            // the file at localPath.
            glide.load(new File(localPath)).apply(RequestOptions.frameOf(0)).centerCrop().into(imageView);
        }
    }
}
