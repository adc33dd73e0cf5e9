// Stand-in for the app's backend (ASP.NET web services and their database): what the replacement server keeps
// (students, OTPs, feedback, payments, registrations, results, logs) and the data set it answers from.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** The server's memory: the data folder, read once, and everything it has been sent since it started. */
public final class Store {
    final Path dataDir;
    /** The moment the server started: slot and notification times in the data are relative to it. */
    final LocalDateTime started = LocalDateTime.now().withNano(0);
    /** How far the server's clock is set from the machine's (a test lets time pass on the server by moving it). */
    private Duration clockShift = Duration.ZERO;
    final SecureRandom random = new SecureRandom();

    private final Map<String, Student> students = new LinkedHashMap<>();
    private final Map<String, String> otps = new LinkedHashMap<>();
    private final AtomicInteger nextStudentId = new AtomicInteger(1001);
    private final AtomicInteger nextSerial = new AtomicInteger(1);
    private final Map<String, String> appVersions = new LinkedHashMap<>();

    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<Map<String, String>> paymentRequests = new ArrayList<>();
    final List<Map<String, String>> paymentOrders = new ArrayList<>();
    final List<Map<String, String>> paymentReports = new ArrayList<>();
    final List<Map<String, String>> videoViewerLog = new ArrayList<>();
    final List<Map<String, String>> posterSkips = new ArrayList<>();
    /** Competition registrations by student id: CompId, SlotId, RefId, RegisteredOn. */
    final Map<String, Map<String, String>> registrations = new LinkedHashMap<>();
    /** Uploaded competition answers, by "studentId/examId". */
    final Map<String, List<Map<String, String>>> competitionResults = new LinkedHashMap<>();
    /** Notification ids each student has been shown. */
    final Map<String, Set<String>> seenNotifications = new LinkedHashMap<>();

    Store(Path dataDir) {
        this.dataDir = dataDir;
        for (JsonElement e : data("appstore.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            appVersions.put(o.get("package").getAsString(), o.get("version").getAsString());
        }
    }

    /** A data file of the data folder, parsed. */
    public JsonElement data(String file) {
        try {
            return JsonParser.parseString(Files.readString(dataDir.resolve(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("backend data file missing: " + dataDir.resolve(file), e);
        }
    }

    JsonArray array(String file) {
        return data(file).getAsJsonArray();
    }

    // ---- students ----

    public synchronized Student findByKey(String keyVal) {
        for (Student s : students.values()) if (s.keyVal.equals(keyVal)) return s;
        return null;
    }

    public synchronized Student findById(String studentId) {
        return studentId == null ? null : students.get(studentId.trim());
    }

    public synchronized Student findByMobile(String mobile) {
        if (mobile == null) return null;
        for (Student s : students.values()) if (s.mobile.equals(mobile.trim())) return s;
        return null;
    }

    /** Keeps a new student, giving it a new Student_Id and KeyVal. */
    synchronized Student add(Student s) {
        s.studentId = String.valueOf(nextStudentId.getAndIncrement());
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append("0123456789ABCDEF".charAt(random.nextInt(16)));
        s.keyVal = key.toString();
        students.put(s.studentId, s);
        return s;
    }

    /** A new serial number (request ids, feedback ids, reference ids). */
    int serial() {
        return nextSerial.getAndIncrement();
    }

    // ---- OTP: the SMS gateway's stand-in appends "<mobile> <otp>" to the OTP log ----

    /** The OTP log (system property backend.otplog, default target/stub-otp.log). */
    public static Path otpLog() {
        return Paths.get(System.getProperty("backend.otplog", "target/stub-otp.log"));
    }

    /** Makes a new OTP for the mobile and "sends" it. */
    synchronized void sendOtp(String mobile) throws IOException {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, otp);
        Path log = otpLog();
        if (log.getParent() != null) Files.createDirectories(log.getParent());
        Files.writeString(log, mobile + " " + otp + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** True once for the OTP last sent to the mobile; an OTP is used up when it matches. */
    synchronized boolean checkOtp(String mobile, String otp) {
        if (mobile == null || otp == null) return false;
        String sent = otps.get(mobile.trim());
        if (sent == null || !sent.equals(otp.trim())) return false;
        otps.remove(mobile.trim());
        return true;
    }

    // ---- the app-store page ----

    /** The version the app-store page shows for a package (from appstore.json; a test may change it). */
    public synchronized String storeVersion(String packageName) {
        return appVersions.get(packageName);
    }

    public synchronized void setStoreVersion(String packageName, String version) {
        appVersions.put(packageName, version);
    }

    // ---- the server's clock ----

    /** The server's time now: the machine's, moved by the shift a test may set. */
    public synchronized LocalDateTime now() {
        return LocalDateTime.now().plus(clockShift);
    }

    /** Sets the server's clock this far from the machine's (Duration.ZERO puts it back). */
    public synchronized void shiftClock(Duration shift) {
        clockShift = shift;
    }

    // ---- what tests may look at ----

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<Map<String, String>> paymentRequests() {
        return new ArrayList<>(paymentRequests);
    }

    public synchronized List<Map<String, String>> paymentOrders() {
        return new ArrayList<>(paymentOrders);
    }

    /** Reports of NeetAppSuccessPaymentprocesscompleted / NeetAppFailedPaymentprocesscompleted (key "Endpoint" tells which). */
    public synchronized List<Map<String, String>> paymentReports() {
        return new ArrayList<>(paymentReports);
    }

    public synchronized List<Map<String, String>> videoViewerLog() {
        return new ArrayList<>(videoViewerLog);
    }

    public synchronized List<Map<String, String>> posterSkips() {
        return new ArrayList<>(posterSkips);
    }

    /** The student's competition registration (CompId, SlotId, RefId, RegisteredOn), or null. */
    public synchronized Map<String, String> registration(String studentId) {
        Map<String, String> r = registrations.get(studentId);
        return r == null ? null : new LinkedHashMap<>(r);
    }

    /** The answers uploaded by CompetitionExamStudentResult for a student and exam (empty if none). */
    public synchronized List<Map<String, String>> competitionResult(String studentId, String examId) {
        List<Map<String, String>> rows = competitionResults.get(studentId + "/" + examId);
        return rows == null ? Collections.emptyList() : new ArrayList<>(rows);
    }

    synchronized Set<String> seen(String studentId) {
        return seenNotifications.computeIfAbsent(studentId, k -> new HashSet<>());
    }
}
