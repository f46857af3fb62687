/*
 * Plain bean for an ad: what its button does, flags for action, views and contact, a view counter,
 * contact and product data, and the list of assets.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

import java.util.List;

/**
 * A house ad, read from allcodes/{K.FIRE_STORE_ROOT_NAME}/customAds. id is the ad's document id.
 */
public class CustomAd {

    /**
     * id is stored like any other field, and nothing here fills it from the document.
     */
    private String id;
    /**
     * Compared against the K.ACTION_TYPE_WHATSAPP, INSTALL, CALL, LEARN_MORE and NONE values.
     */
    private String actionType;
    /**
     * The three flags are false until set.
     */
    private boolean actionStatus;
    private boolean viewStatus;
    private boolean contactUsStatus;
    /**
     * A long count, which is 0 until set.
     */
    private long views;
    private String whatsAppNumber;
    private String phoneNumber;
    private String productLink;
    /**
     * Null until set. getAssets returns the stored list itself, so changes made through it change
     * this ad.
     */
    private List<Asset> assets;

    public CustomAd() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public boolean isActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(boolean actionStatus) {
        this.actionStatus = actionStatus;
    }

    public boolean isViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(boolean viewStatus) {
        this.viewStatus = viewStatus;
    }

    public boolean isContactUsStatus() {
        return contactUsStatus;
    }

    public void setContactUsStatus(boolean contactUsStatus) {
        this.contactUsStatus = contactUsStatus;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public String getWhatsAppNumber() {
        return whatsAppNumber;
    }

    public void setWhatsAppNumber(String whatsAppNumber) {
        this.whatsAppNumber = whatsAppNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProductLink() {
        return productLink;
    }

    public void setProductLink(String productLink) {
        this.productLink = productLink;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public void setAssets(List<Asset> assets) {
        this.assets = assets;
    }
}
