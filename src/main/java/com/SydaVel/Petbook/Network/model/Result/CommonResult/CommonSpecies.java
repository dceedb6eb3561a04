/*
 * Holds one species' id and Chinese and English names with the breeds belonging to it; instances
 * come from the config reply's speciesList.
 */
package com.SydaVel.Petbook.Network.model.Result.CommonResult;

import java.util.ArrayList;

public class CommonSpecies {
    private Integer speciesId;
    private String speciesNameZh;
    private String speciesNameEn;
    private ArrayList<CommonBreed> breedList;

    public Integer getSpeciesId() {
        return speciesId;
    }

    public void setSpeciesId(Integer speciesId) {
        this.speciesId = speciesId;
    }

    public String getSpeciesNameZh() {
        return speciesNameZh;
    }

    public void setSpeciesNameZh(String speciesNameZh) {
        this.speciesNameZh = speciesNameZh;
    }

    public String getSpeciesNameEn() {
        return speciesNameEn;
    }

    public void setSpeciesNameEn(String speciesNameEn) {
        this.speciesNameEn = speciesNameEn;
    }

    /**
     * Returns the held list, which is null if the reply had no breedList key for this species.
     */
    public ArrayList<CommonBreed> getBreedList() {
        return breedList;
    }

    public void setBreedList(ArrayList<CommonBreed> breedList) {
        this.breedList = breedList;
    }
}
