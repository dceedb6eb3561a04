/*
 * Receives a parsed API result with its status; -1 means local failure.
 */
package com.SydaVel.Petbook.Network;

import com.SydaVel.Petbook.Network.model.Result.MotherResult;

public interface ResultCallback {
    public void onResult(MotherResult res, Integer status);
}
