/*
 * Holds one price row as mutable fields with a getter and setter each. Nothing is computed or
 * checked here, so FinalPrice and PayableAmount are not derived from BasePrice, DiscountAmount or
 * the tax fields, and callers must not assume the figures add up.
 */
package com.branelix.studentneet.Models;

/**
 * One price row returned by BraneLixNeetAppPrice. Every amount, percentage and tax figure is held
 * as a String, exactly as received. Any arithmetic must parse it first and handle null, empty or
 * non-numeric text.
 */
public class PricingModel {
    /**
     * PriceId is the only non-String field, and it reads 0 until set, so a 0 cannot be told apart
     * from a missing id.
     */
    int PriceId;
    /**
     * These nine fields start null and have package access, so any class in the Models package can
     * change them without using the setters.
     */
    String BasePrice, DiscountAmount, FinalPrice, Validity, DiscountPercentage,CGST,SGST,GST,PayableAmount;
    public int getPriceId() {
        return PriceId;
    }

    public void setPriceId(int priceId) {
        PriceId = priceId;
    }



    public String getBasePrice() {
        return BasePrice;
    }

    public void setBasePrice(String basePrice) {
        BasePrice = basePrice;
    }

    public String getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        DiscountAmount = discountAmount;
    }

    public String getFinalPrice() {
        return FinalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        FinalPrice = finalPrice;
    }

    public String getValidity() {
        return Validity;
    }

    public void setValidity(String validity) {
        Validity = validity;
    }

    public String getDiscountPercentage() {
        return DiscountPercentage;
    }

    public void setDiscountPercentage(String discountPercentage) {
        DiscountPercentage = discountPercentage;
    }

    public String getCGST() {
        return CGST;
    }

    /**
     * The this. prefix is needed because the parameter has the field's name; without it the
     * assignment would only write the parameter back to itself.
     */
    public void setCGST(String CGST) {
        this.CGST = CGST;
    }

    public String getSGST() {
        return SGST;
    }

    public void setSGST(String SGST) {
        this.SGST = SGST;
    }

    public String getGST() {
        return GST;
    }

    public void setGST(String GST) {
        this.GST = GST;
    }

    public String getPayableAmount() {
        return PayableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        PayableAmount = payableAmount;
    }
}
