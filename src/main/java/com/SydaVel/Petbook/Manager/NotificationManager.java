/*
 * Keeps a local copy of server notifications in a realm of their own. The private constructor
 * opens that realm and starts a `Handler` loop that polls the server, merging each successful
 * response into the realm. `getNotifications` reads them newest first as detached copies, and
 * `clearNotifications` empties the realm. The instance is built when the class is first used, so
 * `GlobalManager.init` must already have run.
 */
package com.SydaVel.Petbook.Manager;

import android.os.Handler;

import com.SydaVel.Petbook.Network.NetworkManager;
import com.SydaVel.Petbook.Network.ResultCallback;
import com.SydaVel.Petbook.Network.model.Request.MotherRequest;
import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import com.SydaVel.Petbook.Network.model.Result.NotificationResult.GetNotificationObject;
import com.SydaVel.Petbook.Network.model.Result.NotificationResult.GetNotificationResult;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class NotificationManager {

    private static final NotificationManager instance = new NotificationManager();
    public static NotificationManager getInstance() {
        return instance;
    }

    private static Realm notificationRealm;

    private NotificationManager() {
        notificationRealm = GlobalManager.getInstance().getRealm("NotificationRealm");

        // Poll for notifications every 30 seconds, starting after 2 seconds.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchNotifications();
                // Re-posting itself keeps the loop running for the life of the process; nothing
                // here removes it.
                handler.postDelayed(this, 30000);
            }
        }, 2000);

    }

    public void fetchNotifications() {

        NetworkManager.getInstance().postRequest("/Notification/getNotification", new MotherRequest(), GetNotificationResult.class, new ResultCallback() {
            @Override
            public void onResult(MotherResult result, Integer status) {
                if (status >= 0) {
                    GetNotificationResult notificationResult = (GetNotificationResult) result;

                    notificationRealm.beginTransaction();
                    // `insertOrUpdate` merges by primary key, so repeated polls update existing
                    // notifications. Ones missing from a response are not removed.
                    notificationRealm.insertOrUpdate( notificationResult.getNotifications() );
                    notificationRealm.commitTransaction();


                }

            }
        });
    }

    public ArrayList<GetNotificationObject> getNotifications() {

        RealmResults getNotificationObjects = notificationRealm.where(GetNotificationObject.class).findAllSorted( "createDate", Sort.DESCENDING );
        // `copyFromRealm` detaches the objects, so the returned list does not change when the
        // realm is later updated.
        ArrayList<GetNotificationObject> results = new ArrayList<GetNotificationObject>( notificationRealm.copyFromRealm( getNotificationObjects ) );
        return results;
    }

    public void clearNotifications() {
        notificationRealm.beginTransaction();
        // `deleteAll` clears every object type stored in this realm, not only notifications.
        notificationRealm.deleteAll();
        notificationRealm.commitTransaction();
    }
}
