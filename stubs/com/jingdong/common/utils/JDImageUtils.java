/*
 * Shows an image by setting the view's URI, and prefetches images to Fresco's disk cache, telling
 * an optional listener on the UI thread whether this succeeded.
 */
package com.jingdong.common.utils;

import android.net.Uri;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.jingdong.app.util.image.JDDisplayImageOptions;

/** Stand-in for the host's image loader, which can't be had here: hands on to Fresco. */
public final class JDImageUtils {
    /** Told whether an image reached the disk cache. */
    public interface DiskCacheListener {
        void onDone(boolean cached);
    }

    public static void displayImage(String url, SimpleDraweeView view) {
        view.setImageURI(url);
    }

    public static void displayImage(String url, SimpleDraweeView view, JDDisplayImageOptions options, boolean animated) {
        displayImage(url, view);
    }

    public static void loadImageToDiskCache(String url, DiskCacheListener listener) {
        DataSource<Void> source = Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
        if (listener == null) {
            return;
        }
        source.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                listener.onDone(true);
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                listener.onDone(false);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
