// Stand-in for the app's backend (ASP.NET web services and pages): the endpoints of accounts and OTP, the validity
// gate (a licence server that always refuses), price and payment orders (no money is ever taken), competitions,
// notifications, feedback, notes, the video viewer log, previous-year years, the app-store page, report and static pages, media.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The endpoints of everything but the question bank and exams (those are ExamRoutes'). */
final class AppRoutes {
    /** Where the media files of data/media are served (any host would do: routes match the last path segment). */
    static final String MEDIA = "https://download.example/media/";
    static final String REPORTS = "https://reports.example/CompetitionReport/";

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter ISO_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.ENGLISH);

    private final Store store;

    private AppRoutes(Store store) {
        this.store = store;
    }

    static void register(BackendServer server) throws IOException {
        AppRoutes a = new AppRoutes(server.store());
        // registration and login
        server.route("NeetAppStateMaster", a::states);
        server.route("NeetAppDistrictMaster", a::districts);
        server.route("NeetAppPreparationmethods", r -> a.store.array("preparation-methods.json"));
        server.route("NeetAppStudentSignUp", a::signUp);
        server.route("NeetAppExistingStudentValidation", a::existingStudent);
        server.route("NeetAppStudentOTPValidation", a::otpValidation);
        server.route("RegistrationScreen", a::registrationScreen);
        // the gate, the badge, push tokens
        server.route("BraneLixNeetAppValidityChecker", a::validity);
        server.route("NeetAppNewNotificationCount", a::newNotificationCount);
        server.route("NeetAppFCMKeyChecker", a::fcmKeyChecker);
        server.route("NeetAppFCMkyeUpdater", a::fcmKeyUpdater);
        // price and payment
        server.route("BraneLixNeetAppPrice", a::price);
        server.route("NeetAppPaymentRequest", a::paymentRequest);
        server.route("BraneLixNeetAppPromoCodeValidityChecker", a::promoCode);
        server.route("NeetAppSuccessPaymentprocesscompleted", r -> a.paymentReport(r, "NeetAppSuccessPaymentprocesscompleted"));
        server.route("NeetAppFailedPaymentprocesscompleted", r -> a.paymentReport(r, "NeetAppFailedPaymentprocesscompleted"));
        server.route("RayzorpayLiveOrder.aspx", a::paymentOrder);
        server.route("RayzorpayPaymentRequest.aspx", a::paymentOrder);
        // competition
        server.route("GetCompetitionPost", a::competitionPost);
        server.route("CompetitionPosterSkippedStudent", a::posterSkipped);
        server.route("BraneLixNeetCompetitionSchedule", a::competitionSchedule);
        server.route("CompetitionScheduleStudentRegistration", a::competitionRegistration);
        server.route("BraneLixNeetCompetitionDetailsForRegisteredStudent", a::registeredBySlot);
        server.route("BraneLixNeetCompetitionDetailsForRegisteredStudentbyStudentId", a::registeredByStudent);
        server.route("TocheckCompetitionStartTime", a::competitionStartTime);
        server.route("CompetitionExamStudentResult", a::competitionResult);
        server.route("StudentReportRequest", a::competitionReport);
        server.route("AppMainMenu", r -> a.page(r, "main-menu.html"));
        // notifications, feedback, notes, videos, years
        server.route("BraneLixNeetAppGetStudentNotifications", a::notifications);
        server.route("NeetAppStudentFeedback", a::feedback);
        server.route("BraneLixNeetAppFeedbackAndResponse", a::feedbackList);
        server.route("BraneLixNeetAppFeedbackReasonMaster", r -> a.store.array("feedback-reasons.json"));
        server.route("BraneLixNeetAppChapterNotes", a::chapterNotes);
        server.route("NeetAppInsertVideoTutorialViewerLog", a::videoViewerLog);
        server.route("BraneLixNeetAppPreviousYearMaster", a::years);
        // pages and files
        server.route("details", a::appStorePage);
        server.route("About.html", r -> a.page(r, "about.html"));
        server.route("support.html", r -> a.page(r, "support.html"));
        Path media = a.store.dataDir.resolve("media");
        // each video's own address serves its file of data/media
        for (JsonElement e : a.store.array("videos.json")) {
            Path file = media.resolve(str(e.getAsJsonObject(), "File"));
            server.route(str(e.getAsJsonObject(), "Url"), r -> {
                r.replyType("video/mp4");
                return Files.readAllBytes(file);
            });
        }
        if (Files.isDirectory(media)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(media)) {
                for (Path file : files) {
                    String type = mediaType(file.getFileName().toString());
                    server.route(file.getFileName().toString(), r -> {
                        r.replyType(type);
                        return Files.readAllBytes(file);
                    });
                }
            }
        }
    }

    // ------------------------------------------------------------------ registration and login

    private Object states(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : store.array("states.json")) {
            JsonObject s = e.getAsJsonObject();
            rows.add(row("StateId", str(s, "StateId"), "StateName", str(s, "StateName")));
        }
        return rows;
    }

    private Object districts(Request r) {
        String stateId = p(r, "StateId");
        for (JsonElement e : store.array("states.json")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "StateId").equals(stateId)) return s.getAsJsonArray("Districts");
        }
        return Collections.emptyList();
    }

    private Object signUp(Request r) throws IOException {
        String mobile = p(r, "MobileNo"), name = p(r, "StudentName");
        if (name.isEmpty() || !mobile.matches("\\d{10}")) return "0";
        synchronized (store) {
            if (store.findByMobile(mobile) != null) return "3";
            Student s = new Student();
            s.name = name;
            s.mobile = mobile;
            s.email = p(r, "Email");
            s.imei = p(r, "IMEINo");
            s.state = p(r, "StateName");
            s.district = p(r, "DistrictName");
            s.city = p(r, "CityName");
            s.pincode = p(r, "Pincode");
            s.appVersion = p(r, "AppVersion");
            s.packageName = p(r, "PackageName");
            s.preparation = p(r, "PreparationMethod");
            String typedSchool = p(r, "SchoolName");
            JsonObject school = schoolNamed(typedSchool);
            s.schoolCode = str(school, "SchoolCode");
            s.schoolName = typedSchool.isEmpty() ? str(school, "SchoolName") : typedSchool;
            s.classId = str(school, "ClassId");
            s.className = str(school, "ClassName");
            s.sectionId = str(school, "SectionId");
            s.sectionName = str(school, "SectionName");
            s.logoUrl = MEDIA + str(school, "Logo");
            s.registrationDate = LocalDateTime.now().format(ISO_DAY);
            store.add(s);
        }
        store.sendOtp(mobile);
        return "1";
    }

    private Object existingStudent(Request r) throws IOException {
        Student s = store.findByMobile(p(r, "MobileNo"));
        if (s == null) return "0";
        store.sendOtp(s.mobile);
        return "1";
    }

    private Object otpValidation(Request r) {
        Student s = store.findByMobile(p(r, "Mobileno"));
        if (s == null || !store.checkOtp(s.mobile, p(r, "OTP"))) return Collections.emptyList();
        String fcm = p(r, "fcmkey");
        synchronized (store) {
            if (!fcm.isEmpty()) s.fcmKey = fcm;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Student_Id", Integer.parseInt(s.studentId));
        row.put("ClassId", Integer.parseInt(s.classId));
        row.put("SectionId", Integer.parseInt(s.sectionId));
        row.put("ExpiryDays", daysLeft(s));
        row.put("Student_Name", s.name);
        row.put("ClassName", s.className);
        row.put("SectionName", s.sectionName);
        row.put("MobileNo", s.mobile);
        row.put("Email", s.email);
        row.put("KeyVal", s.keyVal);
        row.put("SchoolCode", s.schoolCode);
        row.put("SchoolName", s.schoolName);
        row.put("SchoolLogoUrl", s.logoUrl);
        row.put("RegistrationDate", s.registrationDate);
        return List.of(row);
    }

    /** The old credential login: user id = mobile number or student id, password = the student's key, and the school code. */
    private Object registrationScreen(Request r) {
        String user = p(r, "Userid");
        Student s = store.findByMobile(user);
        if (s == null) s = store.findById(user);
        if (s == null || !s.keyVal.equals(p(r, "Password")) || !s.schoolCode.equalsIgnoreCase(p(r, "Schoolcode"))) {
            return Collections.emptyList();
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("StudentId", Integer.parseInt(s.studentId));
        row.put("StudentName", s.name);
        row.put("ClassId", s.classId);
        row.put("SectionId", s.sectionId);
        row.put("ClassName", s.className);
        row.put("SecName", s.sectionName);
        row.put("SchoolName", s.schoolName);
        row.put("SclPlace", s.city);
        row.put("KeyVal", s.keyVal);
        return List.of(row);
    }

    // ------------------------------------------------------------------ the gate, the badge, push tokens

    /** The licence server: it always refuses. An unknown key is invalid (-999); a registered one has no days left. */
    private Object validity(Request r) {
        Student s = store.findByKey(p(r, "StudentKey"));
        return List.of(row("DaysLeft", s == null ? "-999" : String.valueOf(daysLeft(s))));
    }

    /** Days left of a student's licence: none, ever (the licence server refuses every key). */
    private static int daysLeft(Student s) {
        return 0;
    }

    private Object newNotificationCount(Request r) {
        Student s = store.findById(p(r, "StudentId"));
        if (s == null) return "0";
        int count = 0;
        synchronized (store) {
            Set<String> seen = store.seen(s.studentId);
            for (JsonObject n : notificationsFor(s)) if (!seen.contains(str(n, "Id"))) count++;
        }
        return String.valueOf(count);
    }

    private Object fcmKeyChecker(Request r) {
        Student s = store.findByKey(p(r, "StudentKey"));
        synchronized (store) {
            return s != null && s.fcmKey != null && !s.fcmKey.isEmpty() ? "1" : "0";
        }
    }

    private Object fcmKeyUpdater(Request r) {
        Student s = store.findByKey(p(r, "StudentKey"));
        String key = p(r, "FCMKey");
        if (s == null || key.isEmpty()) return "0";
        synchronized (store) {
            s.fcmKey = key;
        }
        return "1";
    }

    // ------------------------------------------------------------------ price and payment (no money is taken)

    private Object price(Request r) {
        JsonObject school = school(p(r, "SchoolCode"));
        if (school == null) return Collections.emptyList();
        int base = Integer.parseInt(str(school, "BasePrice"));
        int fin = Integer.parseInt(str(school, "FinalPrice"));
        double gst = Double.parseDouble(str(school, "GST"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("PriceId", Integer.parseInt(str(school, "SchoolCode").replaceAll("\\D", "")));
        row.put("BasePrice", String.valueOf(base));
        row.put("DiscountAmount", String.valueOf(base - fin));
        row.put("FinalPrice", String.valueOf(fin));
        row.put("Validity", str(school, "Validity"));
        row.put("DiscountPercentage", String.valueOf(Math.round((base - fin) * 100.0 / base)));
        row.put("CGST", trim(gst / 2));
        row.put("SGST", trim(gst / 2));
        row.put("GST", trim(gst));
        row.put("PayableAmount", String.format(Locale.ROOT, "%.2f", (double) fin));
        return List.of(row);
    }

    private Object paymentRequest(Request r) {
        Student s = store.findByKey(p(r, "KeyVal"));
        double amount;
        try {
            amount = Double.parseDouble(p(r, "PaymentAmount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (s == null || amount <= 0 || p(r, "MerchantTransactionId").isEmpty()) return "0";
        synchronized (store) {
            String id = String.valueOf(store.serial());
            Map<String, String> kept = params(r, "SchoolCode", "KeyVal", "StudentId", "StudentName", "PaymentAmount", "MerchantTransactionId");
            kept.put("RequestId", id);
            store.paymentRequests.add(kept);
            return id;
        }
    }

    private Object promoCode(Request r) {
        Student s = store.findByKey(p(r, "StudentKey"));
        String code = p(r, "PromoCode"), school = p(r, "schoolcode");
        String amount = "0";
        if (s != null) {
            for (JsonElement e : store.array("promo-codes.json")) {
                JsonObject promo = e.getAsJsonObject();
                String forSchool = str(promo, "SchoolCode");
                if (str(promo, "PromoCode").equalsIgnoreCase(code) && (forSchool.equals("*") || forSchool.equalsIgnoreCase(school))) {
                    amount = str(promo, "Amount");
                }
            }
        }
        return List.of(row("PromoAmtValue", amount));
    }

    private Object paymentReport(Request r, String endpoint) {
        Map<String, String> kept = params(r, "KeyVal", "TransactionId", "PaymentId", "BankCode", "TransactionAmount", "TransactionDate",
                "SchoolCode", "ErrMsg", "TransStatus", "ResponseValue", "RequestRefId", "MobNo", "StudentId", "StatusCode", "StudentName", "PromoCode");
        kept.put("Endpoint", endpoint);
        synchronized (store) {
            store.paymentReports.add(kept);
        }
        return "1";
    }

    /** A new payment order (what the payment gateway would be asked for); the order takes no money. */
    private Object paymentOrder(Request r) {
        String orderId = "0";
        if (p(r, "amount").matches("\\d+") && Long.parseLong(p(r, "amount")) > 0 && !p(r, "receipt").isEmpty()) {
            StringBuilder id = new StringBuilder("order_");
            // Razorpay's Orders API issues ids of this form; here 14 characters are drawn locally
            // from store.random, so no gateway holds the order.
            for (int i = 0; i < 14; i++) {
                id.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(store.random.nextInt(62)));
            }
            orderId = id.toString();
            Map<String, String> kept = params(r, "amount", "receipt", "notes", "StudentId", "KeyVal", "SchoolCode", "MerchantTransactionId", "actualamount");
            kept.put("Razorpay_Order_Id", orderId);
            kept.put("Endpoint", r.path.substring(r.path.lastIndexOf('/') + 1));
            synchronized (store) {
                store.paymentOrders.add(kept);
            }
        }
        return List.of(row("Razorpay_Order_Id", orderId));
    }

    // ------------------------------------------------------------------ competition

    private Object competitionPost(Request r) {
        Student s = store.findById(p(r, "StudentId"));
        if (s == null) s = store.findByKey(p(r, "StudentKey"));
        if (s != null && store.registration(s.studentId) != null) return "REGD";
        LocalDateTime now = store.now();
        for (JsonElement c : competitions()) {
            for (JsonElement slot : c.getAsJsonObject().getAsJsonArray("Slots")) {
                if (registrationOpen(slot.getAsJsonObject(), now)) return MEDIA + str(c.getAsJsonObject(), "Poster");
            }
        }
        return "";
    }

    private Object posterSkipped(Request r) {
        Map<String, String> kept = params(r, "StudentId");
        kept.put("SkippedOn", store.now().format(DATE_TIME));
        synchronized (store) {
            store.posterSkips.add(kept);
        }
        return "1";
    }

    private Object competitionSchedule(Request r) {
        Map<String, String> reg = store.registration(p(r, "StudentId"));
        LocalDateTime now = store.now();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement ce : competitions()) {
            JsonObject c = ce.getAsJsonObject();
            for (JsonElement se : c.getAsJsonArray("Slots")) {
                JsonObject slot = se.getAsJsonObject();
                LocalDateTime start = start(slot), end = end(slot);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Comp_Id", str(c, "Comp_Id"));
                row.put("Slot_Id", str(slot, "Slot_Id"));
                row.put("Competition_Name", str(c, "Competition_Name"));
                row.put("Competition_Mark", str(c, "Competition_Mark"));
                row.put("No_Of_Question", str(c, "No_Of_Question"));
                row.put("Slot_Name", str(slot, "Slot_Name"));
                row.put("Slot_Start_DateTime", start.format(DATE_TIME));
                row.put("Slot_End_DateTime", end.format(DATE_TIME));
                row.put("Slot_Limit", str(slot, "Slot_Limit"));
                row.put("ExamName", str(c, "ExamName"));
                row.put("competitionType", str(c, "competitionType"));
                row.put("starttime", start.format(CLOCK));
                row.put("endtime", end.format(CLOCK));
                row.put("ExamDate", start.format(DAY));
                row.put("Competition_Instruction", str(c, "Competition_Instruction"));
                row.put("Reg_available_status", registrationOpen(slot, now) ? "1" : "0");
                row.put("alredyReg", reg != null && reg.get("CompId").equals(str(c, "Comp_Id")) && reg.get("SlotId").equals(str(slot, "Slot_Id")) ? 1 : 0);
                rows.add(row);
            }
        }
        return rows;
    }

    private Object competitionRegistration(Request r) {
        String studentId = p(r, "StudentId"), compId = p(r, "CompId"), slotId = p(r, "SlotId");
        JsonObject slot = slot(compId, slotId);
        if (studentId.isEmpty() || slot == null || !registrationOpen(slot, store.now())) return "0";
        synchronized (store) {
            Map<String, String> reg = store.registrations.get(studentId);
            if (reg != null && reg.get("CompId").equals(compId) && reg.get("SlotId").equals(slotId)) return reg.get("RefId");
            reg = new LinkedHashMap<>();
            reg.put("CompId", compId);
            reg.put("SlotId", slotId);
            reg.put("RefId", String.format(Locale.ROOT, "CMP%s-%s-%05d", compId, slotId, store.serial()));
            reg.put("RegisteredOn", store.now().format(DATE_TIME));
            store.registrations.put(studentId, reg);
            return reg.get("RefId");
        }
    }

    private Object registeredBySlot(Request r) {
        Map<String, String> reg = store.registration(p(r, "StudentId"));
        if (reg == null || !reg.get("SlotId").equals(p(r, "SlotId"))) return Collections.emptyList();
        return registeredExam(p(r, "StudentId"), reg);
    }

    private Object registeredByStudent(Request r) {
        Map<String, String> reg = store.registration(p(r, "StudentId"));
        if (reg == null) return Collections.emptyList();
        return registeredExam(p(r, "StudentId"), reg);
    }

    /** The registered slot's exam while it is still to be written: not ended and no answers uploaded yet. */
    private List<Map<String, Object>> registeredExam(String studentId, Map<String, String> reg) {
        JsonObject c = competition(reg.get("CompId"));
        JsonObject slot = slot(reg.get("CompId"), reg.get("SlotId"));
        if (c == null || slot == null) return Collections.emptyList();
        LocalDateTime start = start(slot), end = end(slot);
        if (!store.now().isBefore(end) || !store.competitionResult(studentId, str(c, "Exam_Id")).isEmpty()) {
            return Collections.emptyList();
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ExamName", str(c, "ExamName"));
        row.put("Exam_Id", str(c, "Exam_Id"));
        row.put("Comp_Id", str(c, "Comp_Id"));
        row.put("Slot_Id", str(slot, "Slot_Id"));
        row.put("Slot_Start_DateTime", start.format(DATE_TIME));
        row.put("Slot_End_DateTime", end.format(DATE_TIME));
        row.put("Slot_Start_HH_MM", start.format(CLOCK));
        row.put("Slot_End_HH_MM", end.format(CLOCK));
        row.put("competition_displayDate", start.format(DAY));
        return List.of(row);
    }

    /** "1" while now lies inside the slot (from its start up to its end), else "0". */
    private Object competitionStartTime(Request r) {
        String slotId = p(r, "SlotId");
        for (JsonElement ce : competitions()) {
            for (JsonElement se : ce.getAsJsonObject().getAsJsonArray("Slots")) {
                JsonObject slot = se.getAsJsonObject();
                if (str(slot, "Slot_Id").equals(slotId)) {
                    LocalDateTime now = store.now();
                    return !now.isBefore(start(slot)) && now.isBefore(end(slot)) ? "1" : "0";
                }
            }
        }
        return "0";
    }

    /** Keeps the uploaded answers (a JSON list of CompetitionStudentResultModel), per student and exam. */
    private Object competitionResult(Request r) {
        List<Map<String, String>> list;
        try {
            list = r.bodyRows();
        } catch (RuntimeException e) {
            return "0";
        }
        if (list.isEmpty()) return "0";
        Map<String, List<Map<String, String>>> byExam = new LinkedHashMap<>();
        for (Map<String, String> answer : list) {
            String key = answer.getOrDefault("Student_Id", "") + "/" + answer.getOrDefault("Exam_Id", "");
            byExam.computeIfAbsent(key, k -> new ArrayList<>()).add(answer);
        }
        synchronized (store) {
            store.competitionResults.putAll(byExam);
        }
        return "1";
    }

    /** The report page of a competition exam, computed from the answers that CompetitionExamStudentResult kept. */
    private Object competitionReport(Request r) {
        r.replyType("text/html; charset=utf-8");
        String examId = p(r, "ExamId"), studentId = p(r, "StudentId");
        Student s = store.findById(studentId);
        String examName = "Competition exam " + examId;
        for (JsonElement c : competitions()) {
            if (str(c.getAsJsonObject(), "Exam_Id").equals(examId)) examName = str(c.getAsJsonObject(), "ExamName");
        }
        JsonObject all = store.data("competitions.json").getAsJsonObject();
        JsonObject names = all.getAsJsonObject("SubjectNames");
        int right = all.get("MarkRight").getAsInt(), wrong = all.get("MarkWrong").getAsInt();
        List<Map<String, String>> answers = store.competitionResult(studentId, examId);

        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(esc(examName)).append(" - Report</title></head><body style=\"font-family: sans-serif; margin: 12px;\">")
                .append("<h2>").append(esc(examName)).append("</h2>")
                .append("<p>Student: ").append(esc(s == null ? studentId : s.name)).append(" (Id ").append(esc(studentId)).append(")</p>");
        if (answers.isEmpty()) {
            html.append("<p id=\"status\">No answers have been received for this exam yet.</p>");
        } else {
            // subject id -> {questions, correct, wrong, skipped}
            Map<Integer, int[]> bySubject = new TreeMap<>();
            for (Map<String, String> a : answers) {
                int[] t = bySubject.computeIfAbsent(Integer.parseInt(a.get("Subject_Id")), k -> new int[4]);
                t[0]++;
                String given = a.getOrDefault("Student_Ans", "").trim(), correct = a.getOrDefault("Correct_Ans", "").trim();
                if (given.isEmpty()) t[3]++;
                else if (given.equalsIgnoreCase(correct)) t[1]++;
                else t[2]++;
            }
            int[] total = new int[4];
            html.append("<table id=\"report\" border=\"1\" cellpadding=\"4\" style=\"border-collapse: collapse;\">")
                    .append("<tr><th>Subject</th><th>Questions</th><th>Correct</th><th>Wrong</th><th>Not answered</th><th>Marks</th></tr>");
            for (Map.Entry<Integer, int[]> e : bySubject.entrySet()) {
                int[] t = e.getValue();
                for (int i = 0; i < 4; i++) total[i] += t[i];
                html.append(tableRow(names.get(String.valueOf(e.getKey())).getAsString(), t, right, wrong));
            }
            html.append(tableRow("Total", total, right, wrong)).append("</table>");
            int marks = total[1] * right + total[2] * wrong;
            html.append("<p id=\"score\">Score: ").append(marks).append(" / ").append(total[0] * right).append("</p>");
            html.append("<p>Submitted: ").append(esc(answers.get(0).getOrDefault("Exam_Date", ""))).append("</p>");
        }
        html.append("<p><a id=\"menu\" href=\"").append(REPORTS).append("AppMainMenu\">Back to the main menu</a></p></body></html>");
        return html.toString();
    }

    private static String tableRow(String name, int[] t, int right, int wrong) {
        return "<tr><td>" + esc(name) + "</td><td>" + t[0] + "</td><td>" + t[1] + "</td><td>" + t[2] + "</td><td>" + t[3]
                + "</td><td>" + (t[1] * right + t[2] * wrong) + "</td></tr>";
    }

    // ------------------------------------------------------------------ notifications, feedback, notes, videos, years

    private Object notifications(Request r) {
        Student s = store.findById(p(r, "StudentId"));
        if (s == null) return Collections.emptyList();
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store) {
            Set<String> seen = store.seen(s.studentId);
            for (JsonObject n : notificationsFor(s)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("NotificationDate", store.started.minusDays(n.get("DaysAgo").getAsLong()).format(DAY));
                row.put("NotificationContent", str(n, "NotificationContent"));
                row.put("Flag", seen.contains(str(n, "Id")) ? "0" : "1");
                row.put("ImageURL", n.has("Image") ? MEDIA + str(n, "Image") : "");
                row.put("TypeOfMedia", str(n, "TypeOfMedia"));
                row.put("NotificationType", str(n, "NotificationType"));
                rows.add(row);
            }
            // the list has now been delivered: these are no longer new
            for (JsonObject n : notificationsFor(s)) seen.add(str(n, "Id"));
        }
        return rows;
    }

    /** The notifications addressed to a student (to everyone, to the student's school or to the student), newest first. */
    private List<JsonObject> notificationsFor(Student s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.array("notifications.json")) {
            JsonObject n = e.getAsJsonObject();
            String school = str(n, "SchoolCode"), student = str(n, "StudentId");
            if ((school.equals("*") || school.equalsIgnoreCase(s.schoolCode)) && (student.equals("*") || student.equals(s.studentId))) {
                out.add(n);
            }
        }
        out.sort((a, b) -> Long.compare(a.get("DaysAgo").getAsLong(), b.get("DaysAgo").getAsLong()));
        return out;
    }

    private Object feedback(Request r) {
        Student s = store.findById(p(r, "Student_Id"));
        String reason = p(r, "Reason");
        boolean known = false;
        for (JsonElement e : store.array("feedback-reasons.json")) known |= str(e.getAsJsonObject(), "Reason").equals(reason);
        if (s == null || !known) return "0";
        Map<String, String> kept = params(r, "Student_Id", "Student_Name", "Class_Details", "Reason", "Comments", "SchoolCode", "SchoolName",
                "PackageName", "MobileNo", "Student_Email", "Student_RegNo");
        synchronized (store) {
            kept.put("Feedback_Log_Id", String.valueOf(store.serial()));
            kept.put("LogDate", LocalDateTime.now().format(STAMP));
            store.feedback.add(kept);
        }
        return "1";
    }

    private Object feedbackList(Request r) {
        String studentId = p(r, "StudentId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> f : store.feedback()) {
            if (!f.get("Student_Id").equals(studentId)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Feedback_Log_Id", f.get("Feedback_Log_Id"));
            row.put("Reason", f.get("Reason"));
            row.put("Comments", f.get("Comments"));
            row.put("LogDate", f.get("LogDate"));
            row.put("Resolve_Option", "");
            row.put("Resolve_Solutions", "");
            row.put("LogDateTime", "");
            rows.add(0, row);
        }
        return rows;
    }

    /** The chapter's note pages. NotesContents is HTML sent entity-encoded, as the app decodes it once before showing it. */
    private Object chapterNotes(Request r) {
        String chapterId = p(r, "ChapterId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : store.array("notes.json")) {
            JsonObject chapter = e.getAsJsonObject();
            if (!str(chapter, "ChapterId").equals(chapterId)) continue;
            int page = 0;
            for (JsonElement content : chapter.getAsJsonArray("Pages")) {
                page++;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("SrNo", page);
                row.put("NotesId", chapter.get("ChapterId").getAsInt() * 100 + page);
                row.put("BoardId", chapter.get("BoardId").getAsInt());
                row.put("ClassId", chapter.get("ClassId").getAsInt());
                row.put("SubjectId", chapter.get("SubjectId").getAsInt());
                row.put("ChapterId", chapter.get("ChapterId").getAsInt());
                row.put("PageNo", page);
                row.put("NotesContents", esc(content.getAsString()));
                rows.add(row);
            }
        }
        return rows;
    }

    private Object videoViewerLog(Request r) {
        Map<String, String> kept = params(r, "StudentId", "ChapterId", "SchoolCode", "AppVersion");
        kept.put("ViewedOn", LocalDateTime.now().format(DATE_TIME));
        synchronized (store) {
            store.videoViewerLog.add(kept);
        }
        return "1";
    }

    private Object years(Request r) {
        return store.array("years.json");
    }

    // ------------------------------------------------------------------ pages

    /** The app-store page of a package: an element "Current Version" whose sibling holds the version the data lists. */
    private Object appStorePage(Request r) {
        r.replyType("text/html; charset=utf-8");
        String pkg = p(r, "id");
        String version = store.storeVersion(pkg);
        String name = pkg;
        for (JsonElement e : store.array("appstore.json")) {
            if (str(e.getAsJsonObject(), "package").equals(pkg)) name = str(e.getAsJsonObject(), "name");
        }
        if (version == null) {
            return "<!DOCTYPE html><html><head><title>Not Found</title></head><body><p>We're sorry, the requested URL was not found on this server.</p></body></html>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(name) + " - Apps</title></head><body>"
                + "<h1>" + esc(name) + "</h1><div class=\"info\"><h2>Additional Information</h2>"
                + "<div class=\"row\"><div class=\"label\">Updated</div><span class=\"value\">" + store.started.format(DAY) + "</span></div>"
                + "<div class=\"row\"><div class=\"label\">Current Version</div><span class=\"value\">" + esc(version) + "</span></div>"
                + "<div class=\"row\"><div class=\"label\">Offered By</div><span class=\"value\">ExampleEdu</span></div>"
                + "</div></body></html>";
    }

    private Object page(Request r, String file) throws IOException {
        r.replyType("text/html; charset=utf-8");
        return Files.readString(store.dataDir.resolve("pages").resolve(file));
    }

    // ------------------------------------------------------------------ helpers

    private JsonArray competitions() {
        return store.data("competitions.json").getAsJsonObject().getAsJsonArray("Competitions");
    }

    private JsonObject competition(String compId) {
        for (JsonElement c : competitions()) if (str(c.getAsJsonObject(), "Comp_Id").equals(compId)) return c.getAsJsonObject();
        return null;
    }

    private JsonObject slot(String compId, String slotId) {
        JsonObject c = competition(compId);
        if (c == null) return null;
        for (JsonElement s : c.getAsJsonArray("Slots")) if (str(s.getAsJsonObject(), "Slot_Id").equals(slotId)) return s.getAsJsonObject();
        return null;
    }

    private LocalDateTime start(JsonObject slot) {
        return store.started.plusMinutes(slot.get("StartMinutes").getAsLong());
    }

    private LocalDateTime end(JsonObject slot) {
        return start(slot).plusMinutes(slot.get("DurationMinutes").getAsLong());
    }

    /** Registration is open for a slot that takes it until the slot ends. */
    private boolean registrationOpen(JsonObject slot, LocalDateTime now) {
        return slot.get("Registration").getAsBoolean() && now.isBefore(end(slot));
    }

    private JsonObject school(String code) {
        for (JsonElement e : store.array("schools.json")) {
            if (str(e.getAsJsonObject(), "SchoolCode").equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The school of that name in the data, else the default school (students outside the listed schools). */
    private JsonObject schoolNamed(String name) {
        JsonObject fallback = null;
        for (JsonElement e : store.array("schools.json")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "SchoolName").equalsIgnoreCase(name.trim())) return s;
            if (s.has("Default") && s.get("Default").getAsBoolean()) fallback = s;
        }
        return fallback;
    }

    private static String p(Request r, String name) {
        String v = r.param(name);
        return v == null ? "" : v.trim();
    }

    private static Map<String, String> params(Request r, String... names) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String n : names) if (r.param(n) != null) m.put(n, r.param(n));
        return m;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String trim(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String mediaType(String file) {
        String f = file.toLowerCase(Locale.ROOT);
        if (f.endsWith(".png")) return "image/png";
        if (f.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }
}
