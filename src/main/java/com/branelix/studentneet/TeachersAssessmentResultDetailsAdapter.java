/*
 * Shows a list of assessments with name, date and mark, and when a row's view text is tapped it
 * saves that row's id under the "aid" preference and opens the score screen. The inner background
 * task reads the registered student's id and promo code from the local database. It then posts
 * each question of one assignment, with the student's stored answer and earned mark, to a remote
 * web service, marks each posted question locally and reports a running count. The count, held in
 * the shared static Qid, is the task's result and stays empty when nothing was posted, and
 * onPostExecute uses that to choose between failure and success messages.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branelix.studentneet.Activity.TeacherAssessmentScoreActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TeachersAssessmentResultDetailsAdapter extends ArrayAdapter<TeachersAvailableAssessmentDetailsModel> {
    private ArrayList<TeachersAvailableAssessmentDetailsModel> dataSet;
    Context mContext;
    /**
     * Database handle opened in the constructor and used by the upload task; it stays null if
     * opening fails, and the task's queries then throw into empty catches, leaving Qid empty.
     */
    SQLiteDatabase sql;
    int assessment_id = 0;
    // View lookup cache
    private static class ViewHolder {
        TextView txtExamName;
        TextView txtDate;
        TextView txtTotalQuestions;
        TextView txtQuestion;
        TextView txtView;
        TextView txtUpload;
        TextView txtSync;

    }
    /**
     * Static, so it is shared by every adapter instance and task; each doInBackground resets it
     * and then overwrites it with the running count.
     */
    static String Qid="";
    public TeachersAssessmentResultDetailsAdapter(ArrayList<TeachersAvailableAssessmentDetailsModel> data, Context context) {
        super(context, R.layout.layout_assessment_list_item, data);
        try {
            // Opens or creates the app-private "BraneLixStudentNeet" database each time an adapter
            // is built; any failure is ignored.
            sql=context.openOrCreateDatabase("BraneLixStudentNeet", Context.MODE_PRIVATE, null);
        } catch(Exception ps) {
        }
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        TeachersAvailableAssessmentDetailsModel dataModel = dataSet.get(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Inflates a row only when there is no recycled view, and caches the four looked-up
        // TextViews in the view's tag so reused rows skip findViewById.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.layout_assessment_list_item, parent, false);
            viewHolder.txtExamName = (TextView) convertView.findViewById(R.id.txtExamName);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.txtTotalQuestions = (TextView) convertView.findViewById(R.id.txtTotalQuestions);
            viewHolder.txtView = (TextView) convertView.findViewById(R.id.txtView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtExamName.setText(dataModel.getName());
        viewHolder.txtDate.setText("Date: "+dataModel.getDate());
        viewHolder.txtTotalQuestions.setText("Mark:"+dataModel.getQuestions());
        // Keeps the item id on the view itself so the click handler reads the id of the row
        // actually tapped, even after the view is recycled for another position.
        viewHolder.txtView.setTag(dataModel.getId());

        // A new listener is attached on every getView call, replacing the one left from the row's
        // earlier use.
        viewHolder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stores the id in preferences file "aid" under key "aid"; commit writes
                    // synchronously, so the value is saved before the next step starts the score
                    // screen, and a failure here still lets that screen open.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("aid", Context.MODE_PRIVATE).edit();
                    editor.putString("aid", String.valueOf(v.getTag().toString()));
                    editor.commit();
                }catch (Exception e2){
                }
                mContext.startActivity(new Intent(mContext, TeacherAssessmentScoreActivity.class));
            }
        });

        return convertView;
    }
    /**
     * URL-encodes a form value as UTF-8, for example "A B&C" becomes "A+B%26C"; String.valueOf
     * turns a null value into the text "null".
     */
    private static String formValue(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
    /**
     * Builds a modal dialog that only closes through its Close button.
     */
    public void showAlert() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setMessage("Please Enable Internet Connection!!");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        android.app.AlertDialog alert = alertDialog.create();
        alert.show();
    }
    /**
     * Expects the assignment id as its first parameter; the pre, progress and post steps run on
     * the UI thread and doInBackground runs off it.
     */
    class insertStudentHistory extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each progress value is the count posted so far, shown as, for example, "3 Records
            // Updated".
            pd.setMessage(values[0]+" Records Updated");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage("Please wait Synchronizing...");
            pd.show();

        }
        @Override
        protected String doInBackground(String... strings) {
            // Uploads the student's answers of the given assessment to the server

            Qid="";
            checkConnectivity cn=new checkConnectivity();
            // Without connectivity every step is skipped and the empty Qid is returned, which
            // onPostExecute reports as failure.
            boolean flag = cn.check(mContext);
            if(flag) {
                String RolId="";
                String PromoCode="";
                try {
                    // Only the first registration row is used; if there is none, RolId and
                    // PromoCode stay empty strings and are sent that way.
                    Cursor cursor = sql.rawQuery("select Student_Id,PromoCode from Registration_Details", null);
                    if (cursor.moveToFirst()) {
                        RolId=String.valueOf(cursor.getInt(0));
                        PromoCode=cursor.getString(1);
                    }
                    try {
                        cursor.close();
                    }catch (Exception e2) {
                    }
                }catch (Exception se){
                }
                try {
                    // One request is made per question row of the assignment, in cursor order.
                    Cursor cursor = sql.rawQuery("select Qid,Total_Mark from Assignment_Question_Master where Assignment_Id="+strings[0], null);
                    if (cursor.moveToFirst()) {
                        int count=0;
                        do {
                            String StudentAns="";
                            String CorrectAns="";
                            String Exam_date="";
                            int AnswerStatus=0;
                            // If the student has no result row for this question, empty answers,
                            // an empty date and status 0 are sent.
                            Cursor cursor1 = sql.rawQuery("select StudentAns,AnswerStatus,CorrectAns,Exam_date from Assignment_Result_Master where Assignment_Id="+strings[0]+" and Qid="+cursor.getInt(0), null);
                            if (cursor1.moveToFirst()) {
                                StudentAns=cursor1.getString(0);
                                AnswerStatus=cursor1.getInt(1);
                                CorrectAns=cursor1.getString(2);
                                Exam_date=cursor1.getString(3);
                            }
                            cursor1.close();
                            try {
                                URL url = new URL("https://api.exams.example/NEETModelExams.asmx/NEETStudentResult?");
                                URLConnection httpURLConnection = url.openConnection();
                                httpURLConnection.setConnectTimeout(0);
                                httpURLConnection.setDoOutput(true);
                                // Marks earned are all or nothing: with Total_Mark 4, status 1
                                // sends Marks=4 and any other status sends Marks=0, while
                                // Question_Marks is 4 either way.
                                int qu=0;
                                if(AnswerStatus==1) {
                                    qu = cursor.getInt(1);
                                }
                                // Opening the output stream after setDoOutput(true) sends the
                                // fields as a form-encoded request body rather than as part of the
                                // URL.
                                OutputStreamWriter wr = new OutputStreamWriter(httpURLConnection.getOutputStream());
                                wr.write("&StudentId=" + formValue(RolId) + "&NEETExam_Id=" + formValue(strings[0]) + "&Schoolcode=" + formValue(PromoCode) + "&Question_Id=" + cursor.getInt(0) + "&Correct_Ans=" + formValue(CorrectAns) + "&Student_Ans=" + formValue(StudentAns) + "&Marks=" + qu + "&NEETExamDate=" + formValue(Exam_date) + "&Question_Marks=" + cursor.getInt(1));
                                wr.flush();
                                wr.close();
                                // The response body is read in full but never inspected; reading
                                // it completes the exchange, and an error status makes it throw,
                                // so the flag update and count are skipped for that question.
                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                                StringBuilder stringBuilder = new StringBuilder();
                                String line = "";
                                while ((line = bufferedReader.readLine()) != null) {
                                    stringBuilder.append(line);
                                }
                                bufferedReader.close();
                                try{
                                    // Flag 2 marks the question as posted; the update matches on
                                    // Qid alone, not on the assignment.
                                    sql.execSQL("update Assignment_Question_Master set flag=2 where Qid="+cursor.getInt(0));
                                } catch (Exception ej) {}
                                // The count only rises after a completed exchange, so a failed
                                // question is passed over silently and the loop goes on to the
                                // next one.
                                count=count+1;
                                Qid=String.valueOf(count);
                                publishProgress(Qid);
                            } catch (Exception ej) {
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }catch (Exception es) {
                }
            }
            return Qid;
        }

        @Override
        protected void onPostExecute(String size) {
            super.onPostExecute(size);
            pd.dismiss();
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT);
            // An empty result means nothing was posted; any count, even a partial one, is reported
            // as success.
            alertDialog.setMessage(size.isEmpty() ? "Upload Failed!!" : "Successfully Done!!");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            android.app.AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }
}
