// Part of the stand-in for the app's backend: what the exam, practice and result endpoints have been sent
// (answers, per-question results, practice summaries, previous-year results, referrals), kept in memory.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the exam endpoints were sent, in arrival order, for tests to read. */
public final class ExamStore {
    /** One kept upload: the endpoint it came to and its fields as sent. */
    public static final class Record {
        public final String endpoint;
        public final Map<String, String> fields;

        Record(String endpoint, Map<String, String> fields) {
            this.endpoint = endpoint;
            this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
        }

        public String get(String field) {
            return fields.get(field);
        }
    }

    private final List<Record> records = new ArrayList<>();

    synchronized void keep(String endpoint, Map<String, String> fields) {
        records.add(new Record(endpoint, fields));
    }

    /** The kept uploads of one endpoint (e.g. "NeetSelfTestStudentResult": one record per answer). */
    public synchronized List<Record> records(String endpoint) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) if (r.endpoint.equalsIgnoreCase(endpoint)) out.add(r);
        return out;
    }
}
