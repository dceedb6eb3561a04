/*
 * Sets up process-wide services when the app starts. `onCreate` starts crash reporting and session
 * analytics, stores the application context in a static field, initialises `GlobalManager`, forces
 * creation of the other manager singletons, and configures the image loader. The order matters:
 * the context must be stored before `GlobalManager.init` passes it to Realm, and `init` must
 * finish before the managers open their realms.
 */
package com.SydaVel.Petbook.Manager;

import android.app.Application;
import android.content.Context;

import com.SydaVel.bumle.R;
import com.SydaVel.Petbook.Util.DisplayOptions;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.appsee.Appsee;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import java.io.File;

public class PetbookApplication extends Application {

    /**
     * Set in `onCreate`; `getAppContext` returns null before that.
     */
    public static Context context;


    @Override
    public void onCreate() {
        super.onCreate();

        {
            Fabric.with(this, new Crashlytics());
        }
        {
            Appsee.start(getString( R.string.com_appsee_apikey ));
        }
        {
            context = getApplicationContext();
        }
        {
            GlobalManager.getInstance().init();
        }
        {
            // Each `getInstance` call loads the class and runs its constructor.
            // `NotificationManager` starts polling, and `ProfileManager` restores and refreshes
            // the stored profile when a token exists.
            NotificationManager.getInstance();
            ProfileManager.getInstance();
            LocaleManager.getInstance();
        }
        initImageLoader(getAppContext());
    }

    public static Context getAppContext() {
        return context;
    }

    public static void initImageLoader(Context context)
    {
        File cacheDir = context.getCacheDir();

        // Uses a 10 MB LRU memory cache and an unlimited disk cache in the app cache dir, with
        // files named by hash code. Connect and read timeouts are 5 s and 30 s, and the newest
        // queued task is served first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(DisplayOptions.getDefaultOptions())
                .memoryCacheExtraOptions(1920, 1920)
                .diskCacheExtraOptions(2560, 2560, null)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .memoryCacheSize(10 * 1024 * 1024)
                .diskCacheSize(1073741824)
                        // 1 Gb
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(10 * 1024)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .build();

        // Initialize the image loader with this configuration.
        ImageLoader.getInstance().init(config);
    }


}
