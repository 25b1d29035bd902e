package com.norribex.im.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.norribex.im.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MoHuGlide {
    private MoHuGlide(){

    }

    //静态内部类模式单例模式
    private static class SingletonHolder {
        /**
         * The holder class is only loaded on the first getInstance call, so the instance is
         * created lazily and the JVM's class initialisation makes that thread-safe.
         */
        private static final MoHuGlide _INSTANCE = new MoHuGlide();
    }

    //返回单例模式
    public static MoHuGlide getInstance()
    {
        return SingletonHolder._INSTANCE;
    }

    public void glideImgsFormList(ImageView view, String url, Context context) {
        RequestOptions opcion = new RequestOptions()
                .placeholder(R.mipmap.bitmap_white)
                .error(R.mipmap.bitmap_grey);
        view.setTag(R.id.imageid, url);
        if (view.getTag(R.id.imageid) != null) {
            // The tag was stored from this same reference just above, so this is an identity
            // comparison against that reference.
            if (url == view.getTag(R.id.imageid)) {

                Glide.with(context).load(url).apply(opcion).into(view);
            }
        }
    }
    public void glideImgsFormListNoDefault(ImageView view, String url, Context context) {
        RequestOptions opcion = new RequestOptions();

        view.setTag(R.id.imageid, url);
        if (view.getTag(R.id.imageid) != null) {
            if (url == view.getTag(R.id.imageid)) {
                // on failure, retry with the query string stripped
                int l;
                // Cuts at the last "?". For example, "a.jpg?x=1" gives l = 5, so the fallback
                // loads "a.jpg". Without a "?", l is the full length and the fallback reloads the
                // same URL.
                if(url.lastIndexOf("?") != -1) {
                    l = url.lastIndexOf("?");
                }else{
                    l = url.length();
                }

                // The error request only runs if the first load fails. skipMemoryCache keeps both
                // results out of the memory cache, so each bind fetches again.
                Glide.with(context).load(url).apply(opcion)
                        .error(Glide.with(context)
                                .load(url.substring(0, l))).skipMemoryCache(true)
                        .into(view);
            }
        }
    }

    public void base64Imgs(String url,ImageView view) {
        // Expects the whole string to be Base64 image bytes. decodeByteArray returns null for data
        // it cannot decode, which leaves the view with no bitmap.
        byte[] decode = Base64.decode(url, Base64.DEFAULT);
        view.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
    }


    public void glideImgsFormList(ImageView view, String url, Context context,int idvie) {
        RequestOptions opcion = new RequestOptions()
                .placeholder(idvie)
                .error(idvie);
        view.setTag(R.id.imageid, url);
        if (view.getTag(R.id.imageid) != null) {
            if (url == view.getTag(R.id.imageid)) {
                Glide.with(context).load(url).apply(opcion).into(view);
            }
        }
    }

    public void glideImgsFormListRaduice(ImageView view, String url, Context context) {
        // Corner radius 10 with margin 0, applied to all corners. Placeholder and error images are
        // not transformed.
        RequestOptions opcion = new RequestOptions().transform(new RoundedCornersTransformation(10, 0))
                .placeholder(R.mipmap.bitmap_white)
                .error(R.mipmap.bitmap_grey);
        view.setTag(R.id.imageid, url);
        if (view.getTag(R.id.imageid) != null) {
            if (url == view.getTag(R.id.imageid)) {
                Glide.with(context).load(url).apply(opcion).into(view);
            }
        }
    }


    /**
     * 上部圆角
     */
    public void topFormListRaduice(Context myContext, String path,ImageView imgView) {
        RequestOptions opcion1 = new RequestOptions();
        // Only the top two corners are rounded, radius 10.
        RequestOptions opcion = opcion1.bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
                .placeholder(R.mipmap.bitmap_white)
                .error(R.mipmap.bitmap_grey);
        Glide.with(myContext).load(path).apply(opcion).into(imgView);
    }



    public void glideImg(Context context, String url, ImageView targetView) {
        RequestOptions opcion = new RequestOptions()
                .placeholder(R.mipmap.bitmap_white)
                .error(R.mipmap.bitmap_grey);
        Glide.with(context).load(url).apply(opcion).into(targetView);
    }
    public void glideImgNoDefault(Context context,String  url, ImageView targetView) {
        RequestOptions opcion = new RequestOptions();
        Glide.with(context).load(url).apply(opcion).into(targetView);
    }

    public void glideImg(Context context, String url, ImageView targetView,int idvie) {
        RequestOptions opcion = new RequestOptions()
                .placeholder(idvie)
                .error(idvie);
        Glide.with(context).load(url).apply(opcion).into(targetView);
    }

    public void clearMemory(Context context) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so each call
        // is handed to its own thread.
        new Handler(Looper.getMainLooper()).post(() -> Glide.get(context).clearMemory());
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    public void MatchImage(Context mContext, String url, ImageView imgView) {
        // Loads as a Bitmap and sets it on the view directly. The width and height are read but
        // not used.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .into(new BitmapImageViewTarget(imgView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bmp, @Nullable Transition<? super Bitmap> transition) {
                        int width = bmp.getWidth();
                        int height = bmp.getHeight();
                        imgView.setImageBitmap(bmp);
                    }

                });

    }



    public void glideSpecialImg(Context context, String url, ImageView targetView) {
    }


    /**
     * 设置圆角
     */
    public void raduice(Context context, Integer resId, ImageView targetView) {
        RequestOptions opcion = new RequestOptions().transform(new RoundedCornersTransformation(10, 0))
                .placeholder(R.mipmap.bitmap_white)
                .error(R.mipmap.bitmap_grey);
        Glide.with(context).load(resId).apply(opcion).into(targetView);
    }
    public void raduice(Context context, String url, ImageView targetView) {
        RequestOptions opcion = new RequestOptions().transform(new RoundedCornersTransformation(10, 0))
                .placeholder(R.mipmap.bitmap_white)
                .error(R.mipmap.bitmap_grey);
        Glide.with(context).load(url).apply(opcion).into(targetView);
    }

    public void raduice(Context context, String url,int id, ImageView targetView) {
        RequestOptions opcion = new RequestOptions().transform(new RoundedCornersTransformation(10, 0))
                .placeholder(id)
                .error(id);
        Glide.with(context).load(url).apply(opcion).into(targetView);
    }


    /**
     * 上部圆角
     */
    public void topRaduice(Context myContext, String path,ImageView imgView) {
        RequestOptions opcion1 = new RequestOptions();
        RequestOptions opcion = opcion1.bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
                .placeholder(R.mipmap.bitmap_white)
                .error(R.mipmap.bitmap_grey);
        Glide.with(myContext).load(path).apply(opcion).into(imgView);
    }

    /**
     * 上部圆角
     */
    public void topRaduice(Context myContext, int path,ImageView imgView) {
        RequestOptions opcion1 = new RequestOptions();
        RequestOptions opcion = opcion1.bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
                .placeholder(R.mipmap.bitmap_white)
                .error(R.mipmap.bitmap_grey);
        Glide.with(myContext).load(path).apply(opcion).into(imgView);
    }

    public void loadGif(Context context ,String url, ImageView target){
        // RESOURCE caches only the decoded result on disk, not the original download.
        RequestOptions opcion = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.bitmap_grey)
                .placeholder(R.mipmap.bitmap_grey);
        Glide.with(context).load(url).apply(opcion).into(target);
    }

    public void loadIconImg(Context context, String url, ImageView targetView, int resid) {
        RequestOptions opcion = new RequestOptions()
                .placeholder(resid)
                .error(resid);

        Glide.with(context).load(url).apply(opcion).into(targetView);
    }


    @SuppressLint("CheckResult")
    public Bitmap loadBitmap(Context context, String data) throws ExecutionException, InterruptedException {
        // submit().get() blocks until the bitmap is loaded. Calling it on the main thread freezes
        // the UI, and a failed load surfaces as ExecutionException.
        FutureTarget<Bitmap> submit = Glide.with(context)
                .asBitmap().load(data).submit();
        return submit.get();
    }
    // blocking network download; must not run on the main thread
    public static Bitmap returnBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;

        try {
            // A malformed URL is only logged, and no bitmap is returned.
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        try {
            // Any IOException is logged and the method returns null. The stream is closed only
            // when decoding finishes without throwing.
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setDoInput(true);

            conn.connect();
            InputStream is = conn.getInputStream();

            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return bitmap;
    }
    public void imgForVideo(Context context,ImageView view,String path){
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The frame time is in microseconds, so 1000000 takes the frame at 1 s.
        Glide.with(context).load(path).apply(new RequestOptions().frame(1000000)
                .centerCrop()).into(view);

    }
    public void glideGif(Context context , ImageView view, String path){

        Glide.with(context )
                .load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its normal failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // A loop count of -1 makes the GIF repeat indefinitely. Static images are left as
                // they are.
                if (resource instanceof GifDrawable) {
                    // loop forever
                    ((GifDrawable) resource).setLoopCount(-1);
                }

                // Returning false lets Glide still set the resource on the view.
                return false;
            }
        })

                .into(view);
    }
}
