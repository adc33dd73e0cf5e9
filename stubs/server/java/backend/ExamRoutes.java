// Part of the stand-in for the app's backend: the subject/chapter masters (the chapter lists give each board, class
// and subject its own SubjectId) and their tutorial videos, the question downloads of every exam and practice kind
// (computed from the question bank of data/exam/) and the result uploads.
package backend;

import backend.QuestionBank.Chapter;
import backend.QuestionBank.Placed;
import backend.QuestionBank.Subject;
import backend.QuestionBank.Topic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** The exam endpoints; {@link #register} adds them to a server, {@link #store} gives what they were sent. */
public final class ExamRoutes {
    /** The full NEET paper (self-test, previous-year paper, competition): 45 questions of each of the four subjects. */
    static final int PER_SUBJECT = 45;
    /** Marks of a question in the NEET pattern. */
    static final int MARK = 4;
    /** Questions of a chapter test. */
    static final int CHAPTER_TEST = 10;
    /** Questions sent per request of a paged download. */
    static final int PAGE = 20;

    private static final Map<BackendServer, ExamStore> STORES = new ConcurrentHashMap<>();

    private final BackendServer server;
    private final QuestionBank bank;
    private final ExamStore kept;

    private ExamRoutes(BackendServer server, QuestionBank bank, ExamStore kept) {
        this.server = server;
        this.bank = bank;
        this.kept = kept;
    }

    /** What the exam endpoints of this server have been sent. */
    public static ExamStore store(BackendServer server) {
        return STORES.get(server);
    }

    public static void register(BackendServer server) {
        ExamStore kept = new ExamStore();
        STORES.put(server, kept);
        ExamRoutes r = new ExamRoutes(server, new QuestionBank(server.store()), kept);

        server.route("GetNEETSubCategoryWiseMarks", r::subCategoryWiseMarks);
        server.route("SubjectWiseChapterList", r::subjectWiseChapterList);
        server.route("NEETSubjectChapterList", r::subjectChapterList);
        server.route("BraneLixNeetAppVideoTutorialURLs", r::videoUrls);

        server.route("NEETModelExamQuestions", r::modelExamQuestions);
        server.route("GetNEETModelExamQuestions", r::modelExamQuestions);
        server.route("NeetSubjectTest", r::subjectTest);
        server.route("BraneLixNeetChepterTestQuestions", r::chapterTest);
        server.route("NeetChepterTestQuestions", r::chapterTest);
        server.route("ChapterPractice", r::categoryPractice);
        server.route("NeetChapterPractice", r::categoryPractice);
        server.route("GetNEETChepterQuestionsMultipletimes", r::categoryPractice);
        server.route("BraneLixNeetAppSubjectChapterWisePractice", r::chapterPractice);
        server.route("NeetAppSubjectChapterWisePractice", r::chapterPractice);
        server.route("ChapterWisePractice", r::chapterPractice);
        server.route("PreviousYearPaper", r::previousYearPaper);
        server.route("GetCompetitionExamQuestions", r::competitionQuestions);
        server.route("NeetAssignmentbyTeacher", r::assignments);
        server.route("GetNEETAssessmentExamQuestions", r::assignmentQuestions);

        server.route("NeetSelfTestStudentResult", q -> r.keepList("NeetSelfTestStudentResult", q));
        server.route("AssessentbyTeacherStudentResult", q -> r.keepList("AssessentbyTeacherStudentResult", q));
        server.route("StudentOnlineMobileResult", q -> r.keepForm("StudentOnlineMobileResult", q, "StudentId", "Question_Id",
                "Exam_Mobile_Id", "Exams_Id", "Schoolcode", "Correct_Ans", "Student_Ans", "Marks", "AssignementDate",
                "Question_Marks", "Result_Type"));
        server.route("NEETStudentResult", q -> r.keepForm("NEETStudentResult", q, "StudentId", "Question_Id",
                "NEETExam_Id", "Schoolcode", "Correct_Ans", "Student_Ans", "Marks", "NEETExamDate", "Question_Marks"));
        server.route("PracticeQuestionResult", q -> r.keepForm("PracticeQuestionResult", q, "StudentId", "examname",
                "CategoryId", "Schoolcode", "NoOfQuestion", "ExamDate"));
        server.route("PracticeChaptersQuestionResult", q -> r.keepForm("PracticeChaptersQuestionResult", q, "StudentId",
                "examname", "CategoryId", "Schoolcode", "NoOfQuestion", "ExamDate"));
        server.route("BraneLixNeetAppPreviousYearExamResult", q -> r.keepForm("BraneLixNeetAppPreviousYearExamResult", q,
                "StudentId", "ExamName", "TotalMarks", "ObtainedMark", "TotalCorrect", "TotalWrong", "TotalSkipped",
                "PhyCorrect", "PhyWrong", "PhySkipped", "CheCorrect", "CheWrong", "CheSkipped", "BioCorrect", "BioWrong",
                "BioSkipped", "ExamYear", "SchoolCode", "AppVersion"));
        server.route("HifiReferFriend", q -> r.keepForm("HifiReferFriend", q, "KeyVal", "OfferCode"));
    }

    // ---- masters ----

    /** Subject_Master: one row per topic, with its share of the subject's 45 questions in the full paper. */
    private Object subCategoryWiseMarks(Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Subject s : bank.subjects) {
            List<Topic> topics = s.topics();
            int[] counts = QuestionBank.share(PER_SUBJECT, topics.size());
            for (int i = 0; i < topics.size(); i++) {
                Topic t = topics.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Subject_Id", s.id);
                row.put("Subject_Name", s.name);
                row.put("Cate_Id", t.chapter.id);
                row.put("Cate_Name", t.chapter.name);
                row.put("No_Of_Questions", counts[i]);
                row.put("Total_Marks", counts[i] * MARK);
                row.put("SubCatId", t.id);
                row.put("SubCatName", t.name);
                rows.add(row);
            }
        }
        return rows;
    }

    /** Chapterwise_Subject_Master: every chapter under every board, with the SubjectId of the chapter lists. */
    private Object subjectWiseChapterList(Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int board : bank.boardIds) {
            for (Subject s : bank.subjects) {
                for (Chapter c : s.chapters) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("SubjectId", QuestionBank.listSubjectId(board, c.classId, s));
                    row.put("Subject_Name", s.name);
                    row.put("Cate_Id", c.id);
                    row.put("Cate_Name", c.name);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** CHAPTER_MASTER_TABLE: every chapter under every board, with its class (11 or 12) and the SubjectId of its list. */
    private Object subjectChapterList(Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int board : bank.boardIds) {
            for (Subject s : bank.subjects) {
                for (Chapter c : s.chapters) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("BoardId", board);
                    row.put("ClassId", String.valueOf(c.classId));
                    row.put("SubjectId", QuestionBank.listSubjectId(board, c.classId, s));
                    row.put("CateId", String.valueOf(c.id));
                    row.put("SubjectName", s.name);
                    row.put("CateName", c.name);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The tutorial videos (data/videos.json) of the chapters of a chapter-list SubjectId. */
    private Object videoUrls(Request request) {
        List<Chapter> chapters = bank.listChapters(number(request.param("SubjectId")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : server.store().array("videos.json")) {
            JsonObject v = e.getAsJsonObject();
            if (!chapters.contains(bank.chapter(v.get("CateId").getAsInt()))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("SubCateId", v.get("SubCateId").getAsString());
            row.put("CateId", v.get("CateId").getAsString());
            row.put("SubCategoryName", v.get("SubCategoryName").getAsString());
            row.put("VideoURL", AppRoutes.MEDIA + v.get("Url").getAsString());
            rows.add(row);
        }
        return rows;
    }

    // ---- question downloads: each asks for the page that starts at the paging parameter (the next question
    // number); a page past the end of the paper is [], which ends the app's download loop ----

    /** The full NEET self-test paper: Physics, Chemistry, Botany, Zoology, 45 each (EventId). */
    private Object modelExamQuestions(Request request) {
        return page(bank.fullPaper(PER_SUBJECT, 0), request.param("EventId"), PAGE, p -> examRow(p, true));
    }

    /** A subject test: 45 questions of SubjectId (EventId). */
    private Object subjectTest(Request request) {
        Subject s = bank.subject(number(request.param("SubjectId")));
        if (s == null) return new ArrayList<>();
        return page(QuestionBank.chapterPaper(s.chapters, PER_SUBJECT), request.param("EventId"), PAGE, p -> examRow(p, true));
    }

    /** A chapter test: 10 questions of the chapter CateId (SyncEvent). */
    private Object chapterTest(Request request) {
        Chapter c = bank.chapter(number(request.param("CateId")));
        if (c == null) return new ArrayList<>();
        return page(QuestionBank.chapterPaper(List.of(c), CHAPTER_TEST), request.param("SyncEvent"), PAGE, p -> examRow(p, true));
    }

    /** Practice by subject category: the category's questions, paged (SyncEvent). */
    private Object categoryPractice(Request request) {
        Chapter c = bank.chapter(number(request.param("CateId")));
        if (c == null) return new ArrayList<>();
        return page(QuestionBank.practiceSet(c), request.param("SyncEvent"), PAGE, p -> examRow(p, false));
    }

    /** Practice by chapter: the chapter's questions from "events" on, in one reply. */
    private Object chapterPractice(Request request) {
        Chapter c = bank.chapter(number(request.param("CateId")));
        if (c == null) return new ArrayList<>();
        List<Placed> set = QuestionBank.practiceSet(c);
        return page(set, request.param("events"), set.size(), p -> examRow(p, false));
    }

    /** A previous-year paper: the full paper of the year YearId, under the subject ids 123/124/125 of its screens (EventId). */
    private Object previousYearPaper(Request request) {
        String year = request.param("YearId");
        int yearId = number(year);
        if (yearId <= 0) return new ArrayList<>();
        return page(bank.fullPaper(PER_SUBJECT, yearId), request.param("EventId"), PAGE, p -> {
            QuestionBank.Question q = p.question;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("QuestionMasterID", p.id);
            row.put("Subject_ID", q.topic.chapter.subject.paperSubjectId);
            row.put("Cate_id", q.topic.chapter.id);
            row.put("SubCate_id", q.topic.id);
            row.put("QuestionName", p.text());
            for (int i = 0; i < 4; i++) row.put("Ans_Option_" + (i + 1), q.options[i]);
            row.put("CorrectAnswerOption", q.answer);
            row.put("SolutionText", q.solution);
            row.put("Context", q.context());
            row.put("YearId", year.trim());
            return row;
        });
    }

    /** A competition exam: the full paper of the exam ExamId (EventId). */
    private Object competitionQuestions(Request request) {
        int examId = number(request.param("ExamId"));
        if (examId <= 0) return new ArrayList<>();
        return page(bank.fullPaper(PER_SUBJECT, examId), request.param("EventId"), PAGE, p -> assessmentRow(p, MARK, "1"));
    }

    /** The teachers' assignments for the school, class and section sent (data/exam/assignments.json). */
    private Object assignments(Request request) {
        String school = request.param("School_Id"), classId = request.param("classId"), sectionId = request.param("sectionId");
        Student student = server.store().findById(request.param("studentId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (school == null || classId == null || sectionId == null) return rows;
        LocalDate today = server.store().started.toLocalDate();
        for (JsonElement e : server.store().data("exam/assignments.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("SchoolCode").getAsString().equals(school.trim())
                    || !a.get("ClassId").getAsString().equals(classId.trim())
                    || !a.get("SectionId").getAsString().equals(sectionId.trim())) continue;
            if (student != null && submitted(student.studentId, a.get("Assign_Id").getAsString())) continue;
            Subject s = bank.subject(a.get("Subject_Id").getAsInt());
            int questions = a.get("Questions").getAsInt();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Assign_Id", a.get("Assign_Id").getAsInt());
            row.put("AssignmentName", a.get("AssignmentName").getAsString());
            row.put("Assignment_Date", today.minusDays(a.get("DaysAgo").getAsInt()).format(AppRoutes.DAY));
            row.put("Assignment_Marks", questions * a.get("QuestionMark").getAsInt());
            row.put("Total_Of_Questions", questions);
            row.put("Staff_Name", a.get("Staff_Name").getAsString());
            row.put("Subject_Id", s.id);
            row.put("Subject_Name", s.name);
            row.put("Assessment_type", a.get("Assessment_type").getAsString());
            rows.add(row);
        }
        return rows;
    }

    /**
     * True once the student's answers to the assignment were kept (AssessentbyTeacherStudentResult) with at least one
     * answer given: it is no longer listed. One sent with nothing answered stays assigned.
     */
    private boolean submitted(String studentId, String assignId) {
        for (ExamStore.Record r : kept.records("AssessentbyTeacherStudentResult")) {
            if (studentId.equals(r.get("StudentId")) && assignId.equals(r.get("Exams_Id")) && !blank(r.get("Student_Ans"))) return true;
        }
        return false;
    }

    /** An assignment's questions: its number of questions over the topics of its chapters (EventId). */
    private Object assignmentQuestions(Request request) {
        int id = number(request.param("AssignmentId"));
        for (JsonElement e : server.store().data("exam/assignments.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("Assign_Id").getAsInt() != id) continue;
            List<Chapter> chapters = new ArrayList<>();
            for (JsonElement c : a.getAsJsonArray("Chapters")) chapters.add(bank.chapter(c.getAsInt()));
            int mark = a.get("QuestionMark").getAsInt();
            String duration = a.get("Duration").getAsString();
            return page(QuestionBank.chapterPaper(chapters, a.get("Questions").getAsInt()), request.param("EventId"), PAGE,
                    p -> assessmentRow(p, mark, duration));
        }
        return new ArrayList<>();
    }

    /** The page of {@code paper} that starts at question number {@code start} (1 when not sent). */
    private static List<Object> page(List<Placed> paper, String start, int size, Function<Placed, Object> row) {
        List<Object> out = new ArrayList<>();
        int from = start == null ? 1 : number(start);
        if (start != null && from == Integer.MIN_VALUE) return out;
        for (int n = Math.max(from, 1); n <= paper.size() && out.size() < size; n++) out.add(row.apply(paper.get(n - 1)));
        return out;
    }

    /** A question as the self-test, subject, chapter and practice downloads give it (the tests with "SubCate_Id"). */
    private Map<String, Object> examRow(Placed p, boolean withSubCategory) {
        Map<String, Object> row = commonRow(p);
        if (withSubCategory) row.put("SubCate_Id", p.question.topic.id);
        return row;
    }

    /** A question as the teacher-assignment and competition downloads give it. */
    private Map<String, Object> assessmentRow(Placed p, int mark, String duration) {
        Map<String, Object> row = commonRow(p);
        row.put("SubCateId", p.question.topic.id);
        row.put("QuestionMark", mark);
        row.put("Duration", duration);
        return row;
    }

    private Map<String, Object> commonRow(Placed p) {
        QuestionBank.Question q = p.question;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Id", p.id);
        row.put("Subject_Id", q.topic.chapter.subject.id);
        row.put("Cate_Id", q.topic.chapter.id);
        row.put("Question", p.text());
        row.put("Option_A", q.options[0]);
        row.put("Option_B", q.options[1]);
        row.put("Option_C", q.options[2]);
        row.put("Option_D", q.options[3]);
        row.put("QuestionImg", "");
        row.put("soultionImg", "");
        row.put("Correct_Answer", q.answer);
        row.put("soultionText", q.solution);
        row.put("Contextbook", q.context());
        row.put("QuestionMode", bank.questionMode);
        return row;
    }

    // ---- result uploads ----

    /** A JSON list of answers (StudentAllResultModel): kept one record per answer; "1" once kept, "0" if it is no such list. */
    private Object keepList(String endpoint, Request request) {
        List<Map<String, String>> answers;
        try {
            answers = request.bodyRows();
        } catch (RuntimeException notAList) {
            return "0";
        }
        for (Map<String, String> a : answers) if (blank(a.get("StudentId")) || blank(a.get("Question_Id"))) return "0";
        for (Map<String, String> a : answers) kept.keep(endpoint, a);
        return "1";
    }

    /** A form upload: kept with the named fields that were sent; "1" once kept, "0" when either of the first two is missing. */
    private Object keepForm(String endpoint, Request request, String... names) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String name : names) {
            String value = request.param(name);
            if (value != null) fields.put(name, value);
        }
        if (blank(fields.get(names[0])) || blank(fields.get(names[1]))) return "0";
        kept.keep(endpoint, fields);
        return "1";
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The whole number in {@code text}, or Integer.MIN_VALUE if it is none. */
    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException notANumber) {
            return Integer.MIN_VALUE;
        }
    }
}
