/*
 * Response that adds one PetInfo, the Realm-backed pet record, to the fields MotherResult defines.
 */
package com.SydaVel.Petbook.Network.model.Result.ProfileResult;

import com.SydaVel.Petbook.Network.model.Result.MotherResult;

public class ProfileGetPetInfoResult extends MotherResult {
    private PetInfo petInfo;

    public PetInfo getPetInfo() {
        return petInfo;
    }

    public void setPetInfo(PetInfo petInfo) {
        this.petInfo = petInfo;
    }
}
