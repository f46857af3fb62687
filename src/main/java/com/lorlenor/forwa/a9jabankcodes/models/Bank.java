/*
 * Plain holder for one bank entry: an int image id, the bank name, the code details text, the code
 * string and an int dial button id. Each value is stored as passed and returned unchanged.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

public class Bank {
    int bankImgID;
    int dialButtonID;
    String bankName;
    String bankCodeDetails;
    String bankCode;

    /**
     * The parameter order differs from the field order: the dial button id is last and the code
     * follows its details.
     */
    public Bank (int bankImgID, String bankName, String bankCodeDetails, String bankCode, int dialButtonID){
        this.bankImgID = bankImgID;
        this.dialButtonID = dialButtonID;
        this.bankName = bankName;
        this.bankCodeDetails = bankCodeDetails;
        this.bankCode = bankCode;

    }

    public int getBankImgID() {
        return bankImgID;
    }

    public int getDialButtonID() {
        return dialButtonID;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCodeDetails() {
        return bankCodeDetails;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankImgID(int bankImgID) {
        this.bankImgID = bankImgID;
    }

    public void setDialButtonID(int dialButtonID) {
        this.dialButtonID = dialButtonID;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCodeDetails(String bankCodeDetails) {
        this.bankCodeDetails = bankCodeDetails;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
