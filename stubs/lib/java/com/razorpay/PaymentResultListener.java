// Stand-in for com.razorpay.PaymentResultListener (Razorpay Checkout, billing; not served by any registry).
package com.razorpay;

/** Implemented by the activity that opens Checkout; told how the payment ended. */
public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
