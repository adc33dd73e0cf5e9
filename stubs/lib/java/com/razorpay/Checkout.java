// Stand-in for com.razorpay.Checkout (Razorpay Checkout, billing; not served by any registry).
// Billing stand-in: no money is taken and every payment ends unpaid, unless a test itself has called
// answerPaidOnNextOpen.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * open() answers on the main thread through the activity's PaymentResultListener: onPaymentError with
 * PAYMENT_CANCELED and a JSON description that carries the order id of the options. Only after a test
 * has called answerPaidOnNextOpen does the next open() answer onPaymentSuccess with that payment id,
 * once; then it answers unpaid again.
 */
public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    private static String paidPaymentIdForNextOpen;

    private String keyId;

    public Checkout() {
    }

    /** The real library fetches its checkout page here ahead of time; the stand-in has nothing to fetch. */
    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
        // Stored but never read here, whereas the library uses this key to start the payment.
        this.keyId = keyId;
    }

    /** For tests only: the next open() answers paid with this payment id. Nothing in the app calls it. */
    public static synchronized void answerPaidOnNextOpen(String paymentId) {
        paidPaymentIdForNextOpen = paymentId;
    }

    private static synchronized String takePaidPaymentId() {
        String paymentId = paidPaymentIdForNextOpen;
        paidPaymentIdForNextOpen = null;
        return paymentId;
    }

    /**
     * Options are not checked and no checkout screen opens, whereas the library shows its payment
     * page and reports invalid options as an error.
     */
    public void open(final Activity activity, JSONObject options) {
        final String paymentId = takePaidPaymentId();
        final String response = unpaidResponse(options);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PaymentResultListener listener = (PaymentResultListener) activity;
                if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId);
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, response);
                }
            }
        });
    }

    private static String unpaidResponse(JSONObject options) {
        try {
            JSONObject metadata = new JSONObject();
            if (options != null && options.has("order_id")) {
                metadata.put("order_id", options.get("order_id"));
            }
            JSONObject error = new JSONObject();
            error.put("code", "BAD_REQUEST_ERROR");
            error.put("description", "Payment not completed (billing stand-in)");
            error.put("reason", "payment_cancelled");
            error.put("metadata", metadata);
            return new JSONObject().put("error", error).toString();
        } catch (JSONException e) {
            return "{\"error\":{\"code\":\"BAD_REQUEST_ERROR\",\"reason\":\"payment_cancelled\"}}";
        }
    }
}
