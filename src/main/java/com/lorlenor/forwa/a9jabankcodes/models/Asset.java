package com.lorlenor.forwa.a9jabankcodes.models;

/**
 * One image or video of a custom ad: type is "IMAGE" or "VIDEO".
 */
public class Asset {

    private String type;
    private String assetUrl;

    public Asset() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }
}
