/*
 * Carries a code name and value, plus either a numeric Id or a details string with an imgeId.
 * Which of these are filled depends on the constructor used. It is a plain in-memory object with
 * no persistence.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

public class XtraData {

    private int Id;
    private String codeName, codeValue;
    private String mtnCodesDetails;
    private int imgeId;


    /**
     * Leaves Id at 0, so getId returns 0 for objects built this way.
     */
    public XtraData(String mtnCodesDetails, String codeName, String codeValue, int imgeId) {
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
     * Leaves mtnCodesDetails null and imgeId 0 until their setters are called. Id has no setter,
     * so the value given here is final.
     */
    public XtraData(int Id, String codeName, String codeValue) {
        this.Id = Id;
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
