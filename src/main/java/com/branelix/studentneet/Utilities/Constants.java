/*
 * Holds shared string constants: the service base address, HTTP header names and content types,
 * request path names for sign-up, sign-in and verification, and key names for address fields.
 */
package com.branelix.studentneet.Utilities;

public class Constants {

    // Base URL
    public static final String BASE_URL = "https://api.example/NEETApp/";
    /**
     * HTTP header names are case-insensitive, so "content-Type" still names the Content-Type
     * header.
     */
    public final static String CONTENT_TYPE = "content-Type";
    public final static String AUTHORIZATION = "Authorization";
    public static final String CONTENT_TYPE_TEXT = "text/plain";
    public final static String CONTENT_TYPE_JSON = "application/json";

    public final static String MOBILE = "Mobile";


    //Sign Up In
    public static final String SIGN_UP = "signUp";
    public static final String SIGN_IN = "signIn";

    public static final String OTP_VERIFY = "GetReservedSeats";

    //Sign Up In
    public static final String SIGN_UP_IN = "signUporSignIn";
    public static final String SIGN_UP_IN_OTP_VERIFY = "signUporSignInVerify";
    public static final String USER_INTRO = "userIntro";


    //Patient
    public static final String PATIENT_SIGN_UP = "patientSignUp";

    //Address field keys
    public static String area = "area";
    /**
     * These address keys are static but not final, so reassigning one changes it for every later
     * user in the process.
     */
    public static String city = "city";
    public static String state = "state";
    public static String country = "country";
    public static String zip = "zip";

    public static String latitude = "latitude";
    public static String longitude = "longitude";
    public static String addressLine = "addressLine";


}
