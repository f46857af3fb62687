/*
 * Mutable holder for one bank code entry: a code name, the code string, its details text, an int
 * dial button identifier and, optionally, a bank name. Values are stored as passed and returned
 * unchanged by the getters, and nothing validates them.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

public class AccessBank {
    String AccessbankCodeName;
    String AccessbankCode;
    String AccessbankCodeDetails;
    int AccessdialButtonID;
    /**
     * Filled only by the five-argument constructor or by setAccessBankName; otherwise it stays
     * null.
     */
    String AccessBankName;

    /**
     * Leaves AccessBankName null, so getAccessBankName returns null for objects built this way
     * until the setter runs.
     */
    public AccessBank(String accessbankCodeName, String accessbankCode, String accessbankCodeDetails, int accessdialButtonID) {
        AccessbankCodeName = accessbankCodeName;
        AccessbankCode = accessbankCode;
        AccessbankCodeDetails = accessbankCodeDetails;
        AccessdialButtonID = accessdialButtonID;
    }

    /**
     * The bank name comes first here, followed by the same four values in the same order as the
     * four-argument form.
     */
    public AccessBank(String accessBankName, String accessbankCodeName, String accessbankCode, String accessbankCodeDetails, int accessdialButtonID) {
        AccessBankName = accessBankName;
        AccessbankCodeName = accessbankCodeName;
        AccessbankCode = accessbankCode;
        AccessbankCodeDetails = accessbankCodeDetails;
        AccessdialButtonID = accessdialButtonID;
    }

    public void setAccessBankName(String accessBankName) {
        AccessBankName = accessBankName;
    }

    public String getAccessBankName() {
        return AccessBankName;
    }

    public String getAccessbankCodeName() {
        return AccessbankCodeName;
    }

    public String getAccessbankCode() {
        return AccessbankCode;
    }

    public String getAccessbankCodeDetails() {
        return AccessbankCodeDetails;
    }

    public int getAccessdialButtonID() {
        return AccessdialButtonID;
    }

    public void setAccessbankCodeName(String accessbankCodeName) {
        AccessbankCodeName = accessbankCodeName;
    }

    public void setAccessbankCode(String accessbankCode) {
        AccessbankCode = accessbankCode;
    }

    public void setAccessbankCodeDetails(String accessbankCodeDetails) {
        AccessbankCodeDetails = accessbankCodeDetails;
    }

    public void setAccessdialButtonID(int accessdialButtonID) {
        AccessdialButtonID = accessdialButtonID;
    }
}
