package com.SydaVel.Petbook.Manager;

import android.app.Application;
import android.content.Context;

import com.SydaVel.bumle.R;
import com.SydaVel.Petbook.Image.DisplayOptions;
import com.g.a.b.a.g;
import com.g.a.b.d_2;
import com.g.a.b.e_2;

import java.io.File;

/**
 * Builds the managers in a fixed order at process start.
 */
public class PetbookApplication extends Application {

    public static Context context;


    @Override
    public void onCreate() {
        super.onCreate();

        {
            io.a.a.a.c_2.a(this, new com.a.a.a_2());
        }
        {
            com.appsee.a_2.x(getString( R.string.com_appsee_apikey ));
        }
        {
            // Must be set before GlobalManager.init, which passes getAppContext() on to the realm
            // setup.
            context = getApplicationContext();
        }
        {
            // Must come before the managers below, whose constructors open realms and read the
            // stored token.
            GlobalManager.getInstance().init();
        }
        {
            // getInstance forces each singleton to be built now. NotificationManager's constructor
            // creates its Handler on this thread and starts polling.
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

        // 10 * 1024 * 1024 is 10,485,760 bytes, and 10 * 1024 is 10,240.
        e_2 config = new e_2.a_2(context)
                .v(DisplayOptions.getDefaultOptions())
                .bd(1920, 1920)
                .a(2560, 2560, null)
                .fe(3)
                .ff(3)
                .zO()
                .a(new com.g.a.a.b.a.c_2(10 * 1024 * 1024))
                .fg(10 * 1024 * 1024)
                .fh(1073741824)
                        // 1 Gb
                .a(new com.g.a.a.a.b.c_2())
                .a(g.LIFO)
                .fi(10 * 1024)
                .a(new com.g.a.a.a.a.b_2(cacheDir))
                .a(new com.g.a.b.d.a_2(context, 5 * 1000, 30 * 1000))
                .zP();

        // Initialize the image loader with this configuration.
        d_2.zI().a(config);
    }


}
