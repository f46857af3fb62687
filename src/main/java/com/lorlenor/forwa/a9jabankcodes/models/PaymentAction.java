/*
 * Bean for one payment step, linking a user and a device to a payment state and the time it was
 * created.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

import java.util.Date;

/**
 * A payment step, stored under allcodes/{K.FIRE_STORE_ROOT_NAME}/paymentActions/{id}.
 */
public class PaymentAction {

    private String id;
    private String userId;
    private String deviceId;
    /**
     * Any string is accepted, and no set of allowed states is enforced here.
     */
    private String paymentState;
    /**
     * Null until set, since the no-argument constructor leaves every field unset.
     */
    private Date createdAt;

    public PaymentAction() {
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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
