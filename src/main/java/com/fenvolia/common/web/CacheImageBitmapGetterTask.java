/*
 * Runs a cached-image bitmap fetch as a CallbackFutureTask. ImageGetter takes ImageGetterArguments
 * and passes them to ImageManager.getCacheImageBitmap, whose callback stores the bitmap through
 * setResult.
 */
package com.fenvolia.common.web;

import android.content.Context;
import android.graphics.Bitmap;

import callbacks.ResultCallback;

import com.fenvolia.common.AsyncGetter;
import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.GetterArguments;

public class CacheImageBitmapGetterTask extends CallbackFutureTask {
    public CacheImageBitmapGetterTask(CacheImageBitmapGetterTask.ImageGetter getter) {
        super(getter);
    }

    public static class ImageGetter extends AsyncGetter {
        public ImageGetter(ImageGetterArguments arguments) {
            super(arguments);
        }

        @Override
        protected boolean doOnStart(GetterArguments arguments) throws Exception {
            return doOnStart((ImageGetterArguments) arguments);
        }

        /**
         * Returns true as soon as the request is started; the bitmap reaches setResult only
         * through the callback. width and height are boxed and may be null.
         */
        protected boolean doOnStart(ImageGetterArguments args) {
            ImageManager.getCacheImageBitmap(args.context, args.url, args.fileName, new ResultCallback<Bitmap>() {
                public void run(Bitmap bmp) {
                    ImageGetter.this.setResult(bmp);
                }
            }, args.forceDownload, args.width, args.height);
            return true;
        }
    }

    public static class ImageGetterArguments extends GetterArguments {
        public Context context;
        public String fileName;
        public boolean forceDownload;
        public Integer height;
        public String url;
        public Integer width;
    }
}
