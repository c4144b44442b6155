/*
 * Holds process-wide state in static fields: the application instance, the list of open activities
 * and the class name of the last resumed activity. On start it stores itself, saves an app-open
 * flag through SharePref and configures the Universal Image Loader singleton. Activities register
 * and unregister through addActivity and deleteActivity. The two option builders return new
 * DisplayImageOptions on each call, with placeholder drawables looked up by name.
 */
package com.vellara.ying.mmying;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vellara.ying.mmying.constant.Global;
import com.vellara.ying.mmying.sharepref.SharePref;
import com.vellara.ying.mmying.util.FileSystemManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CCApplication extends Application{
    /**
     * Null until onCreate runs, so anything using it must run after application start.
     */
    public static CCApplication ccApplication=null;
    /**
     * Filled by addActivity and emptied by deleteActivity; add does not check for duplicates.
     */
    public static List<Activity> activitys=new ArrayList<>();
    /**
     * Empty until the first BaseFragmentActivity.onResume writes a fully qualified class name
     * here.
     */
    public static String currentActivity = "";

    public void onCreate() {
        super.onCreate();
        // Assigned first so the static reference is usable by everything started from here on.
        ccApplication=this;
        new SharePref(ccApplication).saveAppOpenOrClose(true);
        loadData(getApplicationContext());
    }
    public static void loadData(Context context) {
        // Four loader threads at priority 3, below the normal 5. The memory cache is 4 * 1024 *
        // 1024 = 4,194,304 bytes, and the disc cache size is set to 50 MB. The later
        // tasksProcessingOrder(LIFO) call replaces the earlier FIFO one, so the newest requests
        // load first. Disc files go under FileSystemManager.getCacheImgFilePath(context).
        ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(3)
                .threadPoolSize(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .discCacheSize(50 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(
                        new UnlimitedDiscCache(
                                new File(FileSystemManager.getCacheImgFilePath(context))))
                // 设置SD本地缓存
                .build();
        // ImageLoader must be initialised before any display call, so this runs once at
        // application start.
        ImageLoader.getInstance().init(conf);
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        Global.logoutApplication(ccApplication);
    }
    /**
     * Called from BaseFragmentActivity.onCreate for every activity instance.
     */
    public void addActivity(Activity activity){
        activitys.add(activity);
    }
    public void deleteActivity(Activity activity){
        // A null argument is ignored. Otherwise remove drops the first matching entry, and finish
        // is still called even if the activity was never in the list.
        if(activity!=null){
            activitys.remove(activity);
            activity.finish();
        }
    }
    /**
     * 配置Universal Imageloader
     */
    public static DisplayImageOptions setAllDisplayImageOptions(Context context,
                                                                String picFail, String picLoading, String picEmpty) {
        // getIdentifier looks up each name as a drawable in this fixed package and returns 0 when
        // no resource with that name exists.
        int defaultPicFail = context.getResources().getIdentifier(picFail, "drawable", "com.vellara.ying.mmying");
        int defaultPicLoading = context.getResources().getIdentifier(picLoading, "drawable", "com.vellara.ying.mmying");
        int defaultPicEmpty = context.getResources().getIdentifier(picEmpty, "drawable", "com.vellara.ying.mmying");
        // Images are cached in memory and on disc, and EXIF rotation is applied. A fade duration
        // of 0 ms shows each image without a visible fade.
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnFail(defaultPicFail) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageForEmptyUri(defaultPicEmpty)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(defaultPicLoading) // 设置图片在下载期间显示的图片
                .cacheOnDisc(true)
                .considerExifParams(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new FadeInBitmapDisplayer(0))// 渐隐显示
                .build();// 构建完成
    }
    /**
     * 配置Universal Imageloader
     */
    public static DisplayImageOptions setRoundDisplayImageOptions(Context context,
                                                                String picFail, String picLoading, String picEmpty) {
        int defaultPicFail = context.getResources().getIdentifier(picFail, "drawable", "com.vellara.ying.mmying");
        int defaultPicLoading = context.getResources().getIdentifier(picLoading, "drawable", "com.vellara.ying.mmying");
        int defaultPicEmpty = context.getResources().getIdentifier(picEmpty, "drawable", "com.vellara.ying.mmying");
        // EXACTLY scales the image to the target view size before rounding. A corner radius of 720
        // px is more than half the side of most views, so a 200 px square image, for example, is
        // drawn as a circle.
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnFail(defaultPicFail) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageForEmptyUri(defaultPicEmpty)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(defaultPicLoading) // 设置图片在下载期间显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisc(true)
                .considerExifParams(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
               .displayer(new RoundedBitmapDisplayer(720))// 圆角显示
                .build();// 构建完成
    }
}
