/*
 * Base of request bodies; each instance copies GlobalManager's token when constructed.
 */
package com.SydaVel.Petbook.Network.model.Request;

import com.SydaVel.Petbook.Manager.GlobalManager;

public class MotherRequest {
    private String token;

    public MotherRequest() {
        token = GlobalManager.getInstance().getToken();
    }
}
