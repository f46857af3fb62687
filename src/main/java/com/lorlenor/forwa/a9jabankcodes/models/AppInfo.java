/*
 * Contact details as a bean whose private fields are reached only through getter and setter pairs.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

/**
 * The app's contact details, read from the allcodes/{K.FIRE_STORE_ROOT_NAME} document.
 */
public class AppInfo {

    private String email;
    private String phoneNumber;
    private String whatsappNumber;

    /**
     * The no-argument constructor and the setters let a bean-style mapper create the object and
     * fill its fields by name.
     */
    public AppInfo() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getWhatsappNumber() {
        return whatsappNumber;
    }

    public void setWhatsappNumber(String whatsappNumber) {
        this.whatsappNumber = whatsappNumber;
    }
}
