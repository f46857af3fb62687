/*
 * Holder for a code entry filled by one of two constructors, each setting a different subset of
 * fields. The fields a constructor does not set stay null or zero.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

public class CodesMtn {

    private String codeName;
    private String codeValue;
    private int Id;
    private String mtnCodesDetails;
    private int imgeId;




    /**
     * The details come first, before the name. Id is not set here and stays 0.
     */
    public CodesMtn (String mtnCodesDetails, String codeName, String codeValue, int imgeId) {
        this.codeName = codeName;
        this.codeValue = codeValue;
        this.mtnCodesDetails = mtnCodesDetails;
        this.imgeId = imgeId;
    }

    public String getMtnCodesDetails() {
        return mtnCodesDetails;
    }

    public void setMtnCodesDetails(String mtnCodesDetails) {
        this.mtnCodesDetails = mtnCodesDetails;
    }

    public int getImgeId() {
        return imgeId;
    }

    public void setImgeId(int imgeId) {
        this.imgeId = imgeId;
    }

    /**
     * Sets only Id, name and value, so the details stay null and imgeId stays 0. Id has no setter
     * and can only be set this way.
     */
    public CodesMtn(int id, String codeName, String codeValue){
        Id = id;
        this.codeName = codeName;
        this.codeValue = codeValue;

    }


    public int getId() {
        return Id;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }
}
