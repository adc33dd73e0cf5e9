/*
 * Lists the current chapter's tutorial videos from the local SQLite database and plays a tapped
 * one in the VideoView on this page. onCreate reads the subject and chapter ids from two
 * preference files and loads the chapter title and the video rows into videoList. It then hands
 * the list to VideoMasterAdapter, with this activity as the click listener.
 * videoItemClickListerner chooses local playback or streaming. When it streams, it also starts
 * downloadVideo, which saves the file, records its path in the database and updates the matching
 * models so the next tap plays locally.
 */
package com.branelix.studentneet.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Adapter.VideoMasterAdapter;
import com.branelix.studentneet.Interface.VideoClickListener;
import com.branelix.studentneet.Models.PlayVideoTutorialURLListModel;
import com.branelix.studentneet.R;
import com.branelix.studentneet.Utilities.AppSharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Tutorial videos of the chosen subject (pref flag) and chapter (pref cflag) from
 * BranelixVideoTutorialMaster. A chosen video plays from its local file when it has one, else from
 * the server, and is then saved under files/videos with its path kept in LocalFileLocation.
 */
public class VideoTutorialActivity extends AppCompatActivity implements VideoClickListener {

    ImageView btnBack, btnHome;
    TextView headerName, video_name;
    RecyclerView recyclerView;
    LinearLayout no_record;
    VideoView videoView;
    /**
     * Opened once in onCreate and shared with downloadVideo's background thread for the path
     * update. If opening fails it stays null, and each later query throws into its own catch.
     */
    private SQLiteDatabase sql;
    /**
     * The same list instance the adapter displays; downloadVideo changes its models in place after
     * a successful save.
     */
    private List<PlayVideoTutorialURLListModel> videoList;
    private VideoMasterAdapter adapter;
    /**
     * Default to "" when the preference is missing; the queries then filter on the empty string.
     */
    String subjectid = "", chapterid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tutorial);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnHome = (ImageView) findViewById(R.id.btnHome);
        headerName = (TextView) findViewById(R.id.headerName);
        video_name = (TextView) findViewById(R.id.video_name);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        no_record = (LinearLayout) findViewById(R.id.no_record);
        videoView = (VideoView) findViewById(R.id.video_view);

        /*prevent Screenshot*/
        try {
            String Screenshot = new AppSharedPreferences(getApplicationContext()).getScreenshotFlag();
            if (Screenshot.equals("1")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
        }

        try {
            sql = openOrCreateDatabase("BraneLixStudentNeet", MODE_PRIVATE, null);
        } catch (Exception e) {
        }

        // The subject id is stored in preference file "flag" under key "flag", and the chapter id
        // in file "cflag" under key "cflag".
        SharedPreferences prefs = getSharedPreferences("flag", MODE_PRIVATE);
        subjectid = prefs.getString("flag", "");
        SharedPreferences cprefs = getSharedPreferences("cflag", MODE_PRIVATE);
        chapterid = cprefs.getString("cflag", "");

        try {
            // Only the first matching chapter name is used for the header; if no row matches, the
            // header keeps its layout text.
            Cursor rs = sql.rawQuery("select distinct(ChapterName) from CHAPTER_MASTER_TABLE where ChapterId=?", new String[]{chapterid});
            if (rs.moveToFirst()) {
                headerName.setText(rs.getString(0));
            }
            rs.close();
        } catch (Exception e) {
        }

        /*Videos of the chapter from local DB*/
        videoList = new ArrayList<>();
        try {
            // Rows are ordered by ID. The column order here must match the getInt and getString
            // indexes below.
            Cursor cursor = sql.rawQuery("select SubCateId,CateId,SubCategoryName,ServerFileLocation,LocalFileLocation from BranelixVideoTutorialMaster where SubjectId=? and CateId=? order by ID",
                    new String[]{subjectid, chapterid});
            if (cursor.moveToFirst()) {
                do {
                    PlayVideoTutorialURLListModel model = new PlayVideoTutorialURLListModel();
                    // The ids are read as integers and kept in the model as strings, the form the
                    // click callback and the update query take.
                    model.setSubCateId(String.valueOf(cursor.getInt(0)));
                    model.setCateId(String.valueOf(cursor.getInt(1)));
                    model.setSubCategoryName(cursor.getString(2));
                    model.setServerFileLocation(cursor.getString(3));
                    // Null when the video has never been saved; the click handler treats null and
                    // a missing file the same way.
                    model.setLocalFilePathLocation(cursor.getString(4));
                    videoList.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }

        adapter = new VideoMasterAdapter(VideoTutorialActivity.this, videoList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        // Exactly one of the list and the no_record placeholder is visible. An empty result,
        // including one from a failed query, shows the placeholder.
        if (videoList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            no_record.setVisibility(View.GONE);
        } else {
            no_record.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen before opening MenuActivity, so Back from the menu does not
                // come here.
                finish();
                startActivity(new Intent(getApplicationContext(), MenuActivity.class));
            }
        });
    }

    /**
     * VideoMasterAdapter passes (SubCateId, CateId, SubCategoryName, ServerFileLocation,
     * LocalFilePathLocation), whatever the interface's parameter names say.
     */
    @Override
    public void videoItemClickListerner(String subCateId, String cateId, String subCategoryName,
                                        String serverLocation, String localLocation) {
        // Only spaces are escaped for the streaming URI, e.g. "a b.mp4" becomes "a%20b.mp4". The
        // raw serverLocation is still passed on as the key for matching the database row and the
        // models.
        String serverURL = serverLocation.replaceAll(" ", "%20");
        videoView.setVisibility(View.VISIBLE);
        video_name.setVisibility(View.VISIBLE);
        video_name.setText(subCategoryName);
        // A new controller is attached on every tap and anchored to the VideoView, so its playback
        // bar sits over the player.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The stored path is used only if the file still exists. If it has been deleted, the video
        // streams again and is downloaded again.
        if (localLocation != null && new File(localLocation).exists()) {
            videoView.setVideoPath(localLocation);
            videoView.start();
        } else {
            videoView.setVideoURI(Uri.parse(serverURL));
            videoView.start();
            // The download runs alongside streaming. Its arguments are SubCateId, CateId, the raw
            // server location used for matching, and the escaped URL to fetch.
            new downloadVideo().execute(subCateId, cateId, serverLocation, serverURL);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys only finish this screen; the event still goes to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the server file (params: SubCateId, CateId, ServerFileLocation, its URL) into
     * files/videos and stores the path in LocalFileLocation of its row. Returns the path, or ""
     * when the download failed.
     */
    class downloadVideo extends AsyncTask<String, String, String> {
        /**
         * Kept from params[2] so onPostExecute, on the UI thread, knows which models to update.
         */
        String serverLocation = "";

        @Override
        protected String doInBackground(String... params) {
            serverLocation = params[2];
            File file = null;
            try {
                URL url = new URL(params[3]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 30-second limits on connecting and on each read. A timeout throws into the
                // catch, which deletes any partial file and returns "".
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                // Any status other than 200 returns "" before a file is created, so nothing is
                // deleted or recorded.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    conn.disconnect();
                    return "";
                }
                File dir = new File(getFilesDir(), "videos");
                dir.mkdirs();
                // The file name is SubCateId, an underscore and the last segment of the URL path.
                // For example, SubCateId 12 and a path ending in intro%20part.mp4 give
                // 12_intro%20part.mp4. The prefix keeps same-named files of different videos
                // apart.
                file = new File(dir, params[0] + "_" + new File(url.getPath()).getName());
                InputStream in = conn.getInputStream();
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
                conn.disconnect();

                // The path is stored only after the whole body is written, so this task does not
                // record a partial download. The row is matched on subject, chapter, video id and
                // raw server location.
                sql.execSQL("update BranelixVideoTutorialMaster set LocalFileLocation=? where SubjectId=? and CateId=? and SubCateId=? and ServerFileLocation=?",
                        new Object[]{file.getAbsolutePath(), subjectid, params[1], params[0], serverLocation});
                return file.getAbsolutePath();
            } catch (Exception e) {
                if (file != null) {
                    // Removes a partly written file so a later tap does not find it and play it as
                    // complete.
                    file.delete();
                }
                return "";
            }
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // An empty result means the download failed; the models keep their old path, and the
            // next tap streams again.
            if (path.length() > 0) {
                for (PlayVideoTutorialURLListModel model : videoList) {
                    // Models are matched by server location, so every list entry that shares that
                    // file gets the local path.
                    if (serverLocation.equals(model.getServerFileLocation())) {
                        model.setLocalFilePathLocation(path);
                    }
                }
                Toast.makeText(getApplicationContext(), "Video saved on the device", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
