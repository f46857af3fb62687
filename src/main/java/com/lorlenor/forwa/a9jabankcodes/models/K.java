package com.lorlenor.forwa.a9jabankcodes.models;

/**
 * Shared keys and values: intent-extra keys, action types and the Firestore root document id.
 */
public class K {

    // Intent-extra keys of AddUpdateCodeActivity.
    public static final String activityTitle = "activityTitle";
    public static final String actionType = "actionType";
    public static final String codeTitle = "codeTitle";
    public static final String codeValue = "codeValue";
    public static final String codeDescription = "codeDescription";

    // Values of the "actionType" extra that StartActivity hands to HomeActivity.
    public static final String ACTION_TYPE_NETWORK_CODES = "NETWORK_CODES";
    public static final String ACTION_TYPE_BANK_CODES = "BANK_CODES";

    // Values of a custom ad's actionType field.
    public static final String ACTION_TYPE_WHATSAPP = "WHATSAPP";
    public static final String ACTION_TYPE_INSTALL = "INSTALL";
    public static final String ACTION_TYPE_CALL = "CALL";
    public static final String ACTION_TYPE_LEARN_MORE = "LEARN_MORE";
    public static final String ACTION_TYPE_NONE = "NONE";

    /**
     * The document id under the "allcodes" collection that holds the app's data.
     */
    public static final String FIRE_STORE_ROOT_NAME = "a9jabankcodes";
}
