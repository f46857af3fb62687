package com.lorlenor.forwa.a9jabankcodes.models;

import io.realm.RealmObject;
import io.realm.com_lorlenor_forwa_a9jabankcodes_models_AirtelCodeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class AirtelCode extends RealmObject
        implements com_lorlenor_forwa_a9jabankcodes_models_AirtelCodeRealmProxyInterface {
    private String id;
    private String codeName;
    private String codeValue;
    private String codeDescription;
    private boolean active;
    private Date createdAt;
    private Date updatedAt;
    private String codeType;

    public AirtelCode() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCodeType() {
        return realmGet$codeType();
    }

    public void setCodeType(String codeType) {
        realmSet$codeType(codeType);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getCodeName() {
        return realmGet$codeName();
    }

    public void setCodeName(String codeName) {
        realmSet$codeName(codeName);
    }

    public String getCodeValue() {
        return realmGet$codeValue();
    }

    public void setCodeValue(String codeValue) {
        realmSet$codeValue(codeValue);
    }

    public String getCodeDescription() {
        return realmGet$codeDescription();
    }

    public void setCodeDescription(String codeDescription) {
        realmSet$codeDescription(codeDescription);
    }

    public boolean isActive() {
        return realmGet$active();
    }

    public void setActive(boolean active) {
        realmSet$active(active);
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    @Override
    public boolean realmGet$active() {
        return active;
    }

    @Override
    public String realmGet$codeDescription() {
        return codeDescription;
    }

    @Override
    public String realmGet$codeName() {
        return codeName;
    }

    @Override
    public String realmGet$codeType() {
        return codeType;
    }

    @Override
    public String realmGet$codeValue() {
        return codeValue;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$active(boolean active) {
        this.active = active;
    }

    @Override
    public void realmSet$codeDescription(String codeDescription) {
        this.codeDescription = codeDescription;
    }

    @Override
    public void realmSet$codeName(String codeName) {
        this.codeName = codeName;
    }

    @Override
    public void realmSet$codeType(String codeType) {
        this.codeType = codeType;
    }

    @Override
    public void realmSet$codeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
