package com.branelix.studentneet.Models;

/**
 * Row returned by BraneLixNeetAppPromoCodeValidityChecker. The amount is unparsed text.
 */
public class PromoCodeValidityModel {
    String PromoAmtValue;

    public String getPromoAmtValue() {
        return PromoAmtValue;
    }

    public void setPromoAmtValue(String promoAmtValue) {
        PromoAmtValue = promoAmtValue;
    }
}
