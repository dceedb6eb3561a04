/*
 * Base for all reply types, carrying the status whose code postRequest dispatches on.
 */
package com.SydaVel.Petbook.Network.model.Result;

public class MotherResult {
    /**
     * Pre-built so failedResult can set the code without creating one.
     */
    private MotherResultReturnStatus bstatus = new MotherResultReturnStatus();


    public MotherResultReturnStatus getBstatus() {
        return bstatus;
    }

    public void setBstatus(MotherResultReturnStatus bstatus) {
        this.bstatus = bstatus;
    }
}
