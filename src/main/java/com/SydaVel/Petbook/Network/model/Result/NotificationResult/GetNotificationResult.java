/*
 * A response holder that adds a notification list to MotherResult, keeping the
 * GetNotificationObject records in an ordinary ArrayList rather than a RealmList.
 */
package com.SydaVel.Petbook.Network.model.Result.NotificationResult;

import com.SydaVel.Petbook.Network.model.Result.MotherResult;

import java.util.ArrayList;

public class GetNotificationResult extends MotherResult {
    /**
     * Stays null until setNotifications is called.
     */
    private ArrayList<GetNotificationObject> notifications;

    public ArrayList<GetNotificationObject> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<GetNotificationObject> notifications) {
        this.notifications = notifications;
    }
}
