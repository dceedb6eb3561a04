/*
 * Holds one breed's id and its English and Chinese names, filled by Gson from a species' breedList
 * in the config reply; keys missing from the reply stay null.
 */
package com.SydaVel.Petbook.Network.model.Result.CommonResult;

public class CommonBreed {
    private String breedNameEn;
    private String breedNameZh;
    private Integer breedId;

    public String getBreedNameEn() {
        return breedNameEn;
    }

    public void setBreedNameEn(String breedNameEn) {
        this.breedNameEn = breedNameEn;
    }

    public String getBreedNameZh() {
        return breedNameZh;
    }

    public void setBreedNameZh(String breedNameZh) {
        this.breedNameZh = breedNameZh;
    }

    public Integer getBreedId() {
        return breedId;
    }

    public void setBreedId(Integer breedId) {
        this.breedId = breedId;
    }
}
