// Part of the stand-in for the app's backend: the question bank of data/exam/ (subjects, chapters, topics,
// questions) and the question papers computed from it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The bank, read once from data/exam/bank.json and the subject files it names. */
final class QuestionBank {
    static final class Subject {
        final int id, paperSubjectId;
        final String name;
        final List<Chapter> chapters = new ArrayList<>();

        Subject(int id, String name, int paperSubjectId) {
            this.id = id;
            this.name = name;
            this.paperSubjectId = paperSubjectId;
        }

        List<Topic> topics() {
            List<Topic> out = new ArrayList<>();
            for (Chapter c : chapters) out.addAll(c.topics);
            return out;
        }
    }

    /** A chapter: a category of the app's subject masters and a chapter of its chapter lists. */
    static final class Chapter {
        final int id, classId;
        final String name;
        final Subject subject;
        final List<Topic> topics = new ArrayList<>();

        Chapter(int id, String name, int classId, Subject subject) {
            this.id = id;
            this.name = name;
            this.classId = classId;
            this.subject = subject;
        }
    }

    /** A topic: a sub-category of the app's subject master. */
    static final class Topic {
        final int id;
        final String name;
        final Chapter chapter;
        final List<Question> questions = new ArrayList<>();

        Topic(int id, String name, Chapter chapter) {
            this.id = id;
            this.name = name;
            this.chapter = chapter;
        }
    }

    static final class Question {
        final int id;
        final String text, answer, solution;
        final String[] options;
        final Topic topic;

        Question(int id, String text, String[] options, String answer, String solution, Topic topic) {
            this.id = id;
            this.text = text;
            this.options = options;
            this.answer = answer;
            this.solution = solution;
            this.topic = topic;
        }

        /** Where the question comes from, as the app's answer sheets show it. */
        String context() {
            Chapter c = topic.chapter;
            return "Class " + c.classId + " " + c.subject.name + " - " + c.name + " (" + topic.name + ")";
        }
    }

    /** A question as a paper places it: its number in the paper and an id unique within the paper. */
    static final class Placed {
        final Question question;
        final int number, id;
        final boolean numbered;

        Placed(Question question, int number, int round, boolean numbered) {
            this.question = question;
            this.number = number;
            this.id = question.id * 100 + round;
            this.numbered = numbered;
        }

        /** The question text; a paper question carries its number, so a question met again reads as a variant. */
        String text() {
            return numbered ? question.text + " (Q " + number + ")" : question.text;
        }
    }

    final String questionMode;
    final List<Integer> boardIds = new ArrayList<>();
    final List<Subject> subjects = new ArrayList<>();

    QuestionBank(Store store) {
        JsonObject index = store.data("exam/bank.json").getAsJsonObject();
        questionMode = index.get("QuestionMode").getAsString();
        for (JsonElement b : index.getAsJsonArray("Boards")) boardIds.add(b.getAsJsonObject().get("BoardId").getAsInt());
        for (JsonElement file : index.getAsJsonArray("Subjects")) {
            JsonObject s = store.data(file.getAsString()).getAsJsonObject();
            Subject subject = new Subject(s.get("Subject_Id").getAsInt(), s.get("Subject_Name").getAsString(),
                    s.get("Paper_Subject_Id").getAsInt());
            for (JsonElement ce : s.getAsJsonArray("Chapters")) {
                JsonObject c = ce.getAsJsonObject();
                Chapter chapter = new Chapter(c.get("Cate_Id").getAsInt(), c.get("Cate_Name").getAsString(),
                        c.get("ClassId").getAsInt(), subject);
                for (JsonElement te : c.getAsJsonArray("Topics")) {
                    JsonObject t = te.getAsJsonObject();
                    Topic topic = new Topic(t.get("SubCatId").getAsInt(), t.get("SubCatName").getAsString(), chapter);
                    for (JsonElement qe : t.getAsJsonArray("Questions")) {
                        JsonObject q = qe.getAsJsonObject();
                        String[] options = new String[4];
                        for (int i = 0; i < 4; i++) options[i] = q.getAsJsonArray("Options").get(i).getAsString();
                        topic.questions.add(new Question(q.get("Id").getAsInt(), q.get("Question").getAsString(), options,
                                q.get("Answer").getAsString(), q.get("Solution").getAsString(), topic));
                    }
                    chapter.topics.add(topic);
                }
                subject.chapters.add(chapter);
            }
            subjects.add(subject);
        }
    }

    Subject subject(int id) {
        for (Subject s : subjects) if (s.id == id) return s;
        return null;
    }

    /** The SubjectId of a chapter list: one per board, class and subject (board 2, class 11, subject 43 give 21143). */
    static int listSubjectId(int board, int classId, Subject s) {
        return board * 10000 + classId * 100 + s.id;
    }

    /** The chapters that a chapter-list SubjectId stands for; none when it is no such id. */
    List<Chapter> listChapters(int listSubjectId) {
        List<Chapter> out = new ArrayList<>();
        Subject s = subject(listSubjectId % 100);
        if (s == null || !boardIds.contains(listSubjectId / 10000)) return out;
        for (Chapter c : s.chapters) if (c.classId == listSubjectId / 100 % 100) out.add(c);
        return out;
    }

    Chapter chapter(int id) {
        for (Subject s : subjects) for (Chapter c : s.chapters) if (c.id == id) return c;
        return null;
    }

    /** {@code total} shared over {@code parts} as evenly as possible, the first parts taking the remainder. */
    static int[] share(int total, int parts) {
        int[] out = new int[parts];
        for (int i = 0; i < parts; i++) out[i] = total / parts + (i < total % parts ? 1 : 0);
        return out;
    }

    /**
     * Adds to {@code paper} {@code total} questions over the topics in their order, shared by {@link #share}; each topic's
     * questions are taken in turn starting at {@code rotation}, going round again when the paper needs more than the
     * topic has.
     */
    static void fill(List<Placed> paper, List<Topic> topics, int total, int rotation) {
        int[] counts = share(total, topics.size());
        for (int t = 0; t < topics.size(); t++) {
            List<Question> qs = topics.get(t).questions;
            int start = Math.floorMod(rotation, qs.size());
            for (int j = 0; j < counts[t]; j++) {
                int k = start + j;
                paper.add(new Placed(qs.get(k % qs.size()), paper.size() + 1, k / qs.size(), true));
            }
        }
    }

    /** The full paper: {@code perSubject} questions of every subject, in subject order. */
    List<Placed> fullPaper(int perSubject, int rotation) {
        List<Placed> paper = new ArrayList<>();
        for (Subject s : subjects) fill(paper, s.topics(), perSubject, rotation);
        return paper;
    }

    /** A paper of {@code total} questions over the topics of the given chapters. */
    static List<Placed> chapterPaper(List<Chapter> chapters, int total) {
        List<Topic> topics = new ArrayList<>();
        for (Chapter c : chapters) topics.addAll(c.topics);
        List<Placed> paper = new ArrayList<>();
        fill(paper, topics, total, 0);
        return paper;
    }

    /** A chapter's practice set: each of its questions once. */
    static List<Placed> practiceSet(Chapter chapter) {
        List<Placed> set = new ArrayList<>();
        for (Topic t : chapter.topics) for (Question q : t.questions) set.add(new Placed(q, set.size() + 1, 0, false));
        return set;
    }
}
