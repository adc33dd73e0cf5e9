// Stand-in for the app's backend (ASP.NET web services): a student account as the replacement server keeps it.
package backend;

/** A registered student. */
public final class Student {
    public String studentId, name, mobile, email, keyVal, schoolCode, schoolName, className, sectionName, classId, sectionId,
            state, district, city, pincode, preparation, registrationDate;
    /** The push token the app last sent (OTP validation or NeetAppFCMkyeUpdater); null until then. */
    public String fcmKey;
    public String imei, appVersion, packageName, logoUrl;
}
