/*
 * Realm-persisted record for one code entry: id, name, value, description, active flag, creation
 * and update dates, and a type string. Extending RealmObject lets Realm store instances and route
 * field access through these accessors. The accessors do no validation or defaulting, so unset
 * strings and dates stay null.
 */
package com.lorlenor.forwa.a9jabankcodes.models;

import io.realm.RealmObject;

import java.util.Date;

public class AirtelCode extends RealmObject {
    /**
     * Has no primary key annotation, so Realm does not enforce that ids are unique.
     */
    private String id;
    private String codeName;
    private String codeValue;
    private String codeDescription;
    /**
     * A primitive, so a new instance reads false until setActive is called.
     */
    private boolean active;
    private Date createdAt;
    private Date updatedAt;
    private String codeType;

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public String getCodeDescription() {
        return codeDescription;
    }

    public void setCodeDescription(String codeDescription) {
        this.codeDescription = codeDescription;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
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
