/*
 * Lets the user pick a board, a class and one of four subject tiles, looks up the matching subject
 * id in the local CHAPTER_MASTER_TABLE, and hands it to CBSEChapterListActivity through the "flag"
 * shared preference. The inner getChapterListDetails task fills that table: it posts to a web
 * service, clears the table and inserts one row per JSON element. onCreate starts the task when
 * the table is empty, and the sync icon starts it on demand. The spinner listeners keep BoardId
 * and ClassId as string codes that each subject tap reads. A tap only gets through once both codes
 * are non-"0" and the table has a row for that board, class and subject name.
 */
package com.branelix.studentneet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branelix.studentneet.Activity.CBSEChapterListActivity;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterTestSelectionActivity extends AppCompatActivity
{
    Spinner board_Name,Class_Name;

    /**
     * String codes shared by the listeners: BoardId is "0", "1" or "2", and ClassId is "0", "11"
     * or "12" once set. ClassId stays null until the class spinner's listener assigns it.
     */
    String ClassId,BoardId;
    /**
     * "0" means no subject id has been found. Each subject tap resets it to "0" before its lookup.
     */
    String SelectedSubjectId="0";

    /**
     * Opened once in onCreate and shared by the subject taps and the sync task. It stays null if
     * opening fails, and each later query or insert then throws into its surrounding catch.
     */
    SQLiteDatabase sql;
    ImageView back,sync;

    LinearLayout LL_Physics,LL_Chemistry,LL_Botony,LL_Zoology;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            // A missing or unreadable flag throws here and is swallowed, which leaves the window
            // without FLAG_SECURE. Only the exact value "1" blocks screenshots and screen
            // recording.
            AppSharedPreferences app=new AppSharedPreferences(getApplicationContext());
            String strScreenshot=app.getScreenshotFlag();

            if(strScreenshot.equals("1"))
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        catch (Exception e){}

        setContentView(R.layout.activity_chapter_subjects);


        LL_Physics =(LinearLayout)findViewById(R.id.subPhysics);
        LL_Chemistry =(LinearLayout)findViewById(R.id.subChemistry);
        LL_Botony =(LinearLayout)findViewById(R.id.subBotony);
        LL_Zoology =(LinearLayout)findViewById(R.id.subZoology);

        board_Name=(Spinner)findViewById(R.id.board_Name);
        Class_Name=(Spinner)findViewById(R.id.Class_Name);

        sync=(ImageView) findViewById(R.id.sync);
        back=(ImageView) findViewById(R.id.btnBack);

        // Starts as the CBSE code, which matches the board spinner's mapping before its listener
        // runs. The listener overwrites it on each selection.
        BoardId="2";


        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        } catch (Exception e) { }

        try
        {
            // Only the row count is used. Zero rows means nothing has been synced yet, or the last
            // sync received an empty array, and either case triggers a download. If the table does
            // not exist, rawQuery throws and the catch skips the download.
            Cursor c=sql.rawQuery("select * from CHAPTER_MASTER_TABLE",null);
            int k=c.getCount();
            c.close();

            if(k==0)
            {
                // Connectivity is checked before the task starts. When offline, a non-cancelable
                // dialog is shown instead, and the table stays empty until a later sync succeeds.
                boolean nStatus= new checkConnectivity().check(getApplicationContext());

                if(nStatus)
                {
                    new getChapterListDetails().execute();
                }
                else
                {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ChapterTestSelectionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage("Please Enable Internet Connection!!");

                    dialog.setCancelable(false);
                    dialog.setPositiveButton("Close", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog1, int which)
                        {
                            dialog1.cancel();
                        }
                    });

                    dialog.show();
                }
            }
        } catch (Exception e) { }

        // Unlike the startup check, the sync icon downloads whether or not the table already has
        // rows, because the task replaces the old contents itself.
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try
                {
                    boolean nStatus= new checkConnectivity().check(getApplicationContext());

                    if(nStatus)
                    {
                        new getChapterListDetails().execute();
                    }
                    else
                    {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ChapterTestSelectionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                        dialog.setMessage("Please Enable Internet Connection!!");

                        dialog.setCancelable(false);
                        dialog.setPositiveButton("Close", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog1, int which)
                            {
                                dialog1.cancel();
                            }
                        });

                        dialog.show();
                    }
                } catch (Exception e) {}
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LL_Physics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Guards against the placeholder entries. While ClassId is still null, equals
                    // throws and the outer catch ends the tap without any message.
                    if(!BoardId.equals("0") && !ClassId.equals("0"))
                    {
                        SelectedSubjectId = "0";
                        // Example: board "CBSE" gives BoardId "2" and class "12th Std" gives
                        // ClassId "12", so the query matches Physics rows with ClassId '12' and
                        // BoardId '2'. If their SubjectId is 3, SelectedSubjectId becomes "3".
                        // Only the first row is read, so if several distinct ids match, the one
                        // SQLite returns first is used.
                        String strQry = "SELECT distinct(SubjectId) FROM CHAPTER_MASTER_TABLE WHERE ClassId='" + ClassId + "' and BoardId='" + BoardId + "' and SubjectName='Physics' ";
                        Cursor cursor = sql.rawQuery(strQry, null);
                        if (cursor.moveToFirst()) {
                            SelectedSubjectId = String.valueOf(cursor.getInt(0));
                        }
                        cursor.close();

                        // No matching row leaves "0" and shows a toast instead of opening the
                        // chapter list. This Physics branch has no inner try, so a failing query
                        // skips both the toast and the navigation. The other three tiles catch the
                        // failure and fall through to the toast.
                        if (!SelectedSubjectId.equals("0"))
                        {
                            SaveSelectedSubjectId(SelectedSubjectId);
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Please Select All Options", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ChapterTestSelectionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                        dialog.setMessage("Please Select All Options");

                        dialog.setCancelable(false);
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog1, int which)
                            {
                                dialog1.cancel();
                            }
                        });

                        dialog.show();
                    }

                } catch (Exception e){}
            }
        });
        // Same flow as the Physics tile with SubjectName 'Chemistry'. The inner try means a query
        // error leaves SelectedSubjectId at "0" and ends in the toast.
        LL_Chemistry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!BoardId.equals("0") && !ClassId.equals("0"))
                    {
                        try {
                            SelectedSubjectId = "0";
                            String strQry = "SELECT distinct(SubjectId) FROM CHAPTER_MASTER_TABLE WHERE ClassId='" + ClassId + "' and BoardId='" + BoardId + "' and SubjectName='Chemistry' ";
                            Cursor cursor = sql.rawQuery(strQry, null);
                            if (cursor.moveToFirst()) {
                                SelectedSubjectId = String.valueOf(cursor.getInt(0));
                            }
                            cursor.close();
                        } catch (Exception e) {
                        }

                        if (!SelectedSubjectId.equals("0")) {
                            SaveSelectedSubjectId(SelectedSubjectId);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Select All Options", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ChapterTestSelectionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                        dialog.setMessage("Please Select All Options");

                        dialog.setCancelable(false);
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog1, int which)
                            {
                                dialog1.cancel();
                            }
                        });

                        dialog.show();
                    }

                } catch (Exception e){}
            }
        });

        // Same flow, matching rows whose SubjectName is exactly 'Botany'.
        LL_Botony.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    if(!BoardId.equals("0") && !ClassId.equals("0"))
                    {
                        try {
                            SelectedSubjectId = "0";
                            String strQry = "SELECT distinct(SubjectId) FROM CHAPTER_MASTER_TABLE WHERE ClassId='" + ClassId + "' and BoardId='" + BoardId + "' and SubjectName='Botany' ";
                            Cursor cursor = sql.rawQuery(strQry, null);
                            if (cursor.moveToFirst()) {
                                SelectedSubjectId = String.valueOf(cursor.getInt(0));
                            }
                            cursor.close();
                        } catch (Exception e) {
                        }

                        if (!SelectedSubjectId.equals("0")) {
                            SaveSelectedSubjectId(SelectedSubjectId);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Select All Options", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ChapterTestSelectionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                        dialog.setMessage("Please Select All Options");

                        dialog.setCancelable(false);
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog1, int which)
                            {
                                dialog1.cancel();
                            }
                        });

                        dialog.show();
                    }
                } catch (Exception e){}
            }
        });

        // Same flow for SubjectName 'Zoology'.
        LL_Zoology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    if(!BoardId.equals("0") && !ClassId.equals("0"))
                    {
                        try {
                            SelectedSubjectId = "0";
                            String strQry = "SELECT distinct(SubjectId) FROM CHAPTER_MASTER_TABLE WHERE ClassId='" + ClassId + "' and BoardId='" + BoardId + "' and SubjectName='Zoology' ";
                            Cursor cursor = sql.rawQuery(strQry, null);
                            if (cursor.moveToFirst()) {
                                SelectedSubjectId = String.valueOf(cursor.getInt(0));
                            }
                            cursor.close();
                        } catch (Exception e) {
                        }

                        if (!SelectedSubjectId.equals("0")) {
                            SaveSelectedSubjectId(SelectedSubjectId);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Select All Options", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ChapterTestSelectionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                        dialog.setMessage("Please Select All Options");

                        dialog.setCancelable(false);
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog1, int which)
                            {
                                dialog1.cancel();
                            }
                        });

                        dialog.show();
                    }
                } catch (Exception e){}
            }
        });

        // Maps the spinner's display text to the board code. The comparison is on exact text, so
        // an entry not listed here leaves BoardId at its previous value.
        board_Name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(board_Name.getSelectedItem().toString().equals("Please Select Board"))
                {
                    BoardId="0";
                }
                else if(board_Name.getSelectedItem().toString().equals("CBSE"))
                {
                    BoardId="2";
                }
                else if(board_Name.getSelectedItem().toString().equals("TN State Board"))
                {
                    BoardId="1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Same text-to-code mapping for the class. ClassId receives its first value only from this
        // callback.
        Class_Name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if(Class_Name.getSelectedItem().toString().equals("Please Select Class"))
                {
                    ClassId ="0";
                }
                else if(Class_Name.getSelectedItem().toString().equals("11th Std"))
                {
                    ClassId ="11";
                }
                else if(Class_Name.getSelectedItem().toString().equals("12th Std"))
                {
                    ClassId ="12";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Stores the tile's subject id under key "flag" in the "flag" preferences file, then opens
     * CBSEChapterListActivity. commit writes synchronously, so the value is stored before
     * startActivity runs. The BoardName extra is the fixed text "CBSE" whatever BoardId holds,
     * while ClassName is the class spinner's current text, e.g. "12th Std". This activity is not
     * finished, so going back returns here.
     */
    public  void SaveSelectedSubjectId(String chapterId)
    {
       try {
           SharedPreferences pref = getSharedPreferences("flag", MODE_PRIVATE);
           SharedPreferences.Editor editor = pref.edit();
           editor.putString("flag", chapterId);    // Storing string
           editor.commit();

           Intent i=new Intent(this,CBSEChapterListActivity.class);
           i.putExtra("BoardName","CBSE");
           i.putExtra("ClassName",Class_Name.getSelectedItem().toString());
           startActivity(i);

       }
       catch (Exception e){}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies the slide-right transition after the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.trans_right_in,R.animator.trans_right_out);
    }

    /**
     * Back or Home finishes the activity, and the key event is still passed on to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Downloads the full chapter list and rebuilds CHAPTER_MASTER_TABLE from it. The result is the
     * raw response text, "404" when the probe saw no Server header, or "" when a step failed
     * before the whole response was read.
     */
    class getChapterListDetails extends AsyncTask<String, String, String>
    {
        /**
         * Assigned only after the whole response is read, so a failure partway through still
         * returns the empty string.
         */
        String str = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Non-cancelable, so the user stays on this screen until onPostExecute dismisses it.
            pd = new ProgressDialog(ChapterTestSelectionActivity.this, AlertDialog.THEME_TRADITIONAL);
            pd.setCancelable(false);
            pd.setMessage("Please wait Synchronizing the Chapters...");
            pd.show();
        }

        @Override
        protected String  doInBackground(String... params)
        {
            URL url = null;
            BufferedReader reader = null;
            StringBuilder stringBuilder;

            try
            {
                url = new URL("http://exams.example/NEETModelExams.asmx/NEETSubjectChapterList?");
                // This first connection is only a probe. Reading the Server header makes the
                // request, and a missing header yields the "404" marker instead of a fetch.
                URLConnection conn = url.openConnection();
                String Host = conn.getHeaderField("Server");
                String data = "";

                if (Host != null && Host != "")
                {
                    URL url3 = new URL("http://exams.example/NEETModelExams.asmx/NEETSubjectChapterList?");
                    URLConnection conn1 = url3.openConnection();
                    // A timeout of zero means the connect attempt waits without limit.
                    conn1.setConnectTimeout(0);
                    // Enabling output on an HTTP connection makes the request a POST, whose body
                    // is the form string "&StudentRef=1" built below.
                    conn1.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(conn1.getOutputStream());
                    data += "&StudentRef=" + 1;
                    wr.write(data);
                    wr.flush();

                    // Requesting the input stream sends the written body and waits for the reply.
                    reader = new BufferedReader(new InputStreamReader(conn1.getInputStream()));

                    try
                    {
                        // Read server response...
                        stringBuilder = new StringBuilder();
                        String line = null;
                        // Lines are joined without separators, which is enough for the JSON text
                        // that onPostExecute parses.
                        while ((line = reader.readLine()) != null)
                        {
                            stringBuilder.append(line);
                        }
                        str = stringBuilder.toString();
                    }
                    catch (Exception ex)
                    { }
                } else {
                    str = "404";
                }
            } catch (Exception ex) {
            } finally {
                // When the connection fails before reader is assigned, close throws on null and
                // the empty catch absorbs it.
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }
            return str;
        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            try
            {
                // The probe's "404" marker shows a connectivity dialog and leaves the table
                // untouched.
                if (result.equals("404"))
                {
                    pd.dismiss();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ChapterTestSelectionActivity.this,AlertDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage("Internet connectivity is failed...Please check your internet connection.");

                    dialog.setCancelable(false);
                    dialog.setPositiveButton("Close", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog1, int which)
                        {
                            dialog1.cancel();
                        }
                    });
                    dialog.show();
                }
                else
                {
                    // Parsing comes before the delete. A response that is not a JSON array, such
                    // as the empty string after a failure, throws to the catch and the existing
                    // rows are kept.
                    JSONArray jArray = new JSONArray(result);
                    // From here the table is cleared and rebuilt row by row. An array with no
                    // elements leaves it empty, so the next onCreate downloads again.
                    sql.execSQL("delete from CHAPTER_MASTER_TABLE");
                    for (int i = 0; i < jArray.length(); i++)
                    {
                        JSONObject Subj = jArray.getJSONObject(i);

                        try
                        {
                            // Each element supplies BoardId and SubjectId (read as ints, stored as
                            // text), ClassId, CateId as ChapterId, SubjectName, and CateName as
                            // ChapterName. An element missing any of these throws, and only that
                            // element is skipped; the rest are still inserted.
                            sql.execSQL("insert into CHAPTER_MASTER_TABLE(BoardId ,ClassId ,SubjectId ,ChapterId ,SubjectName , ChapterName ) values(?,?,?,?,?,?)",
                                    new Object[]{String.valueOf(Subj.getInt("BoardId")), Subj.getString("ClassId"), String.valueOf(Subj.getInt("SubjectId")), Subj.getString("CateId"), Subj.getString("SubjectName"), Subj.getString("CateName")});
                        } catch (Exception e)
                        {
                        }
                    }
                    pd.dismiss();
                }

            } catch (Exception e) {
                pd.dismiss();
            }
            // Every path ends here with a dismiss. Calling dismiss on a dialog that is already
            // closed has no effect.
            pd.dismiss();
        }

    }
}
