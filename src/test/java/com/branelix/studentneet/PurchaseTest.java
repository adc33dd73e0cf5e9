/*
 * Takes a student whose trial has ended through the purchase flow: the offer screen, payment
 * details with a rejected and an accepted promo code, an unpaid checkout, and a retry that the
 * test marks paid. The backend store records payment requests, orders and reports, and because it
 * is shared, rows are filtered by this student's id before they are checked. The second test
 * overrides the price endpoint with serve(...) in try-with-resources, so the override ends with
 * the block. It then checks that the daily offer strikes through a three-digit base price.
 */
package com.branelix.studentneet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.branelix.studentneet.Activity.DailyPromoActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.PackageInfoActivity;
import com.branelix.studentneet.Activity.PackageInfoDailyPromoActivity;
import com.branelix.studentneet.Activity.PaymentDetailsActivity;
import com.branelix.studentneet.Activity.PaymentFailedActivity;
import com.branelix.studentneet.Activity.PaymentSuccessActivity;
import com.branelix.studentneet.Activity.PurchaseActivity;
import com.razorpay.Checkout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.BackendServer;
import backend.Store;
import backend.Student;

/** Buying the package once the trial has ended; billing answers unpaid unless the test itself says paid. */
public class PurchaseTest extends AppHarness {

    @Test
    public void expiredStudentBuysWithPromoCodeFailsUnpaidThenPaysWhenTheTestSaysPaid() throws Exception {
        String mobile = newMobile();
        registerNewStudent("Kavya Iyer", mobile);
        // The store behind the server the app talks to; the test reads back what the app sent
        // through it.
        Store store = BackendServer.startDefault().store();
        Student student = store.findByMobile(mobile);

        // Right after registration an expired student lands on the purchase screen, with no click
        // in between.
        PurchaseActivity purchase = follow(PurchaseActivity.class);
        purchase.findViewById(R.id.submit).performClick();
        PackageInfoActivity info = follow(PackageInfoActivity.class);
        String offer = screenText(info);
        // The offer goes from 1999 to 999, 50 % off, saving 1999 − 999 = 1000.
        assertTrue(offer, offer.contains("Subscribe Our Package \u20B9 1999 \u20B9 999\n") && offer.contains("Special Offer 50 %\n")
                && offer.contains("Save \u20B9 1000\n"));

        info.findViewById(R.id.submit).performClick();
        PaymentDetailsActivity details = follow(PaymentDetailsActivity.class);
        // last() takes this student's latest request, since earlier tests may have left rows in
        // the same store.
        assertEquals("999", last(store.paymentRequests(), r -> student.studentId.equals(r.get("StudentId"))).get("PaymentAmount"));
        TextView payable = details.findViewById(R.id.PayableAmount);
        assertEquals("Rs. 999.00", payable.getText().toString());

        EditText promo = details.findViewById(R.id.promocode);
        promo.setText("NOTACODE");
        details.findViewById(R.id.promo_apply).performClick();
        // A code the server rejects raises an "Invalid" dialog. It is dismissed so the next
        // dialogText() reads the new answer.
        waitUntil("the promo answer", () -> dialogText().contains("Invalid"));
        ShadowDialog.getLatestDialog().dismiss();
        promo.setText("NEET200");
        details.findViewById(R.id.promo_apply).performClick();
        waitUntil("the promo answer", () -> dialogText().contains("Promo Code applied successfully"));
        // NEET200 takes 200 off: 999 − 200 = 799.
        assertEquals("Rs. 799.00", payable.getText().toString());
        assertEquals("Rs. 200.00", ((TextView) details.findViewById(R.id.PromoAmt)).getText().toString());

        // billing answers unpaid
        details.findViewById(R.id.submit).performClick();
        PaymentFailedActivity failed = follow(PaymentFailedActivity.class);
        Map<String, String> order = last(store.paymentOrders(), o -> student.studentId.equals(o.get("StudentId")));
        // The order amount is kept in the smallest currency unit: 799.00 × 100 = 79900.
        assertEquals("79900", order.get("amount"));
        String reason = ((TextView) failed.findViewById(R.id.txtreason)).getText().toString();
        // The failure reason starts with Checkout's cancel code, then " - ", then the error text
        // containing payment_cancelled.
        assertTrue(reason, reason.startsWith(Checkout.PAYMENT_CANCELED + " - ") && reason.contains("payment_cancelled"));
        waitUntil("the failed-payment report", () -> reports(store, student, "NeetAppFailedPaymentprocesscompleted").size() == 1);
        Map<String, String> report = reports(store, student, "NeetAppFailedPaymentprocesscompleted").get(0);
        // The failed-payment report carries the order id as its TransactionId and the discounted
        // amount as text with two decimals.
        assertEquals(order.get("Razorpay_Order_Id"), report.get("TransactionId"));
        assertEquals("799.00", report.get("TransactionAmount"));

        // try again, and this time the test makes billing answer paid
        failed.findViewById(R.id.btntryagain).performClick();
        // Try again returns to the package screen, and a new details screen starts without the
        // promo, which is why the later success shows 999.00.
        follow(PackageInfoActivity.class).findViewById(R.id.submit).performClick();
        details = follow(PaymentDetailsActivity.class);
        // Must be set before the submit that opens checkout; it makes that next checkout answer
        // paid with this payment id.
        Checkout.answerPaidOnNextOpen("pay_TEST0000000001");
        details.findViewById(R.id.submit).performClick();
        PaymentSuccessActivity success = follow(PaymentSuccessActivity.class);
        assertEquals("999.00", ((TextView) success.findViewById(R.id.txtpaymentamt)).getText().toString());
        waitUntil("the payment report", () -> reports(store, student, "NeetAppSuccessPaymentprocesscompleted").size() == 1);
        report = reports(store, student, "NeetAppSuccessPaymentprocesscompleted").get(0);
        assertEquals("pay_TEST0000000001", report.get("PaymentId"));
        assertEquals("SUCCESS", report.get("TransStatus"));

        // the licence server still refuses: the dashboard sends the student to the purchase screen again
        success.findViewById(R.id.btnContinue).performClick();
        follow(MenuActivity.class);
        follow(PurchaseActivity.class);
    }

    @Test
    public void dailyOfferWithAThreeDigitBasePriceOpensAndStrikesIt() throws Exception {
        registerNewStudent("Asha Menon", newMobile());
        // The price endpoint answers with one row for as long as the try block runs. Only
        // BasePrice and FinalPrice appear in the checked text.
        try (AutoCloseable price = serve("BraneLixNeetAppPrice",
                r -> List.of(Map.of("BasePrice", "500", "DiscountAmount", "101", "FinalPrice", "399", "DiscountPercentage", "20")))) {
            // DAY_LEFT is passed as a string extra, as the daily promo screen reads it.
            open(DailyPromoActivity.class, new Intent().putExtra("DAY_LEFT", "3")).findViewById(R.id.submit).performClick();
            PackageInfoDailyPromoActivity offer = follow(PackageInfoDailyPromoActivity.class);
            Spanned shown = (Spanned) ((TextView) offer.findViewById(R.id.txtprice)).getText();
            assertEquals("Subscribe Our Package \u20B9 500 \u20B9 399", shown.toString());
            StrikethroughSpan[] struck = shown.getSpans(0, shown.length(), StrikethroughSpan.class);
            // Exactly one strikethrough span, and it covers "₹ 500" in full, so all three digits
            // of the base price are struck.
            assertEquals(1, struck.length);
            assertEquals("\u20B9 500", shown.subSequence(shown.getSpanStart(struck[0]), shown.getSpanEnd(struck[0])).toString());
        }
    }

    /**
     * Returns every report for this student on that endpoint, so callers can assert a count of
     * exactly one.
     */
    private static List<Map<String, String>> reports(Store store, Student student, String endpoint) {
        return store.paymentReports().stream()
                .filter(r -> student.studentId.equals(r.get("StudentId")) && endpoint.equals(r.get("Endpoint")))
                .collect(Collectors.toList());
    }

    private static Map<String, String> last(List<Map<String, String>> rows, Predicate<Map<String, String>> which) {
        List<Map<String, String>> mine = rows.stream().filter(which).collect(Collectors.toList());
        // Fails when no row matches; otherwise returns the last match in store order.
        assertTrue("nothing kept", !mine.isEmpty());
        return mine.get(mine.size() - 1);
    }
}
