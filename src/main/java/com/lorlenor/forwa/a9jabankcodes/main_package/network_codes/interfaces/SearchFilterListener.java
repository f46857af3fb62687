package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.interfaces;

/**
 * HomeActivity forwards search text through these callbacks. Each fragment shown implements all
 * five but acts only on its own, leaving the others empty.
 */
public interface SearchFilterListener {
    /**
     * Implemented in the ../airtel/AirtelFragment class.
     * Method for filtering AIRTEL Code from its RecyclerView
     */
    public void filterAirtelCode(String text);

    /**
     * Implemented in the ../glo/GloFragment class.
     * Method for filtering GLO Code from its RecyclerView
     */
    public void filterGloCode(String text);

    /**
     * Implemented in the ../mtn/MTNFragment class.
     * Method for filtering MTN Code from its RecyclerView
     */
    public void filterMTNCode(String text);

    /**
     * Method for filtering 9Mobile Code from its RecyclerView
     */
    public void filter9MobileCode(String text);

    /**
     * Method for filtering BANKCODE from its RecyclerView
     */
    public void filterBankCodes(String text);

}
