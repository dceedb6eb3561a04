/*
 * Request body naming one pet by its Integer petId, sent with the inherited token.
 */
package com.SydaVel.Petbook.Network.model.Request.Profile;

import com.SydaVel.Petbook.Network.model.Request.MotherRequest;

public class ProfileGetPetInfoRequest extends MotherRequest {
    private Integer petId;

    public Integer getPetId() {
        return petId;
    }

    public void setPetId(Integer petId) {
        this.petId = petId;
    }
}
