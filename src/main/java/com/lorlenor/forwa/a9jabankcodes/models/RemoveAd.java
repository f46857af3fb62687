/*
 * Bean for a device's ad-removal record: the user and phone number behind it, whether it was paid,
 * and when it was created and last updated.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

import java.util.Date;

/**
 * A device's ad-removal record, stored under allcodes/{K.FIRE_STORE_ROOT_NAME}/removeAds/{device id}.
 */
public class RemoveAd {

    private String id;
    private String userId;
    private String phoneNumber;
    /**
     * False until set, so a new record counts as unpaid.
     */
    private boolean paid;
    private Date createdAt;
    /**
     * Both dates stay null until set, and nothing here updates updatedAt when other fields change.
     */
    private Date updatedAt;

    public RemoveAd() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
