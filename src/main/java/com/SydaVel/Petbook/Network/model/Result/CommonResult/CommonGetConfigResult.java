/*
 * Parsed reply of the config call: per-platform minimum and latest versions with release notes,
 * the locale URL and version, background image URLs, shares, campaigns and the species list with
 * its breeds. As a MotherResult subclass it can be passed as resultClass to postRequest, where
 * Gson fills each field by matching JSON keys to field names next to the inherited status.
 */
package com.SydaVel.Petbook.Network.model.Result.CommonResult;

import com.SydaVel.Petbook.Network.model.Result.MotherResult;

import java.util.ArrayList;

public class CommonGetConfigResult extends MotherResult {
    /**
     * Gson matches keys to field names exactly, so the _Android and _iOS suffixes are part of the
     * wire format and renaming a field silently leaves it null.
     */
    private Integer minSupportVersion_Android;
    private Integer minSupportVersion_iOS;
    private String localeURL;
    private String localeVersion;
    private Integer latestVersion_iOS;
    private Integer latestVersion_Android;
    private String releaseNote_iOS;
    private String releaseNote_Android;
    /**
     * Each list is null, not empty, when the reply lacks its key, so callers check before
     * iterating.
     */
    private ArrayList<String> backgroundImagesURL;
    private ArrayList<CommonShare> shares;
    private ArrayList<CampaignModel> campaign;
    private ArrayList<CommonSpecies> speciesList;

    /**
     * Getters return the held list itself, so changes by a caller alter this result's data.
     */
    public ArrayList<CommonSpecies> getSpeciesList() {
        return speciesList;
    }

    public void setSpeciesList(ArrayList<CommonSpecies> speciesList) {
        this.speciesList = speciesList;
    }

    public void setCampaign(ArrayList<CampaignModel> campaign) {
        this.campaign = campaign;
    }

    public ArrayList<CampaignModel> getCampaign() {
        return campaign;
    }

    public ArrayList<CommonShare> getShares() {
        return shares;
    }

    public void setShares(ArrayList<CommonShare> shares) {
        this.shares = shares;
    }

    public Integer getMinSupportVersion_iOS() {
        return minSupportVersion_iOS;
    }

    public void setMinSupportVersion_iOS(Integer minSupportVersion_iOS) {
        this.minSupportVersion_iOS = minSupportVersion_iOS;
    }

    /**
     * Integer, so an absent value comes back as null and unboxing it into an int throws.
     */
    public Integer getMinSupportVersion_Android() {
        return minSupportVersion_Android;
    }

    public void setMinSupportVersion_Android(Integer minSupportVersion_Android) {
        this.minSupportVersion_Android = minSupportVersion_Android;
    }

    public String getLocaleURL() {
        return localeURL;
    }

    public void setLocaleURL(String localeURL) {
        this.localeURL = localeURL;
    }

    public String getLocaleVersion() {
        return localeVersion;
    }

    public void setLocaleVersion(String localeVersion) {
        this.localeVersion = localeVersion;
    }

    public ArrayList<String> getBackgroundImagesURL() {
        return backgroundImagesURL;
    }

    public void setBackgroundImagesURL(ArrayList<String> backgroundImagesURL) {
        this.backgroundImagesURL = backgroundImagesURL;
    }

    public Integer getLatestVersion_iOS() {
        return latestVersion_iOS;
    }

    public void setLatestVersion_iOS(Integer latestVersion_iOS) {
        this.latestVersion_iOS = latestVersion_iOS;
    }

    public Integer getLatestVersion_Android() {
        return latestVersion_Android;
    }

    public void setLatestVersion_Android(Integer latestVersion_Android) {
        this.latestVersion_Android = latestVersion_Android;
    }

    public String getReleaseNote_iOS() {
        return releaseNote_iOS;
    }

    public void setReleaseNote_iOS(String releaseNote_iOS) {
        this.releaseNote_iOS = releaseNote_iOS;
    }

    public String getReleaseNote_Android() {
        return releaseNote_Android;
    }

    public void setReleaseNote_Android(String releaseNote_Android) {
        this.releaseNote_Android = releaseNote_Android;
    }
}
