// Stand-in for the field accessor interface Realm's annotation processor generates for AirtelCode.
package io.realm;

import java.util.Date;

public interface com_lorlenor_forwa_a9jabankcodes_models_AirtelCodeRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$codeName();

    void realmSet$codeName(String value);

    String realmGet$codeValue();

    void realmSet$codeValue(String value);

    String realmGet$codeDescription();

    void realmSet$codeDescription(String value);

    boolean realmGet$active();

    void realmSet$active(boolean value);

    Date realmGet$createdAt();

    void realmSet$createdAt(Date value);

    Date realmGet$updatedAt();

    void realmSet$updatedAt(Date value);

    String realmGet$codeType();

    void realmSet$codeType(String value);
}
