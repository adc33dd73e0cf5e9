/*
 * Shows one page of a paged note in a WebView, with a "current/total" page counter beside it.
 * addfrag packs the page position, total page count and note HTML into the fragment's arguments,
 * and onCreateView reads them back. It then decodes the content with Html.fromHtml and loads the
 * result into the WebView.
 */
package com.branelix.studentneet.Fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branelix.studentneet.R;

public class NotesFragment extends Fragment {
    View view;
    int val, totalPageNo;
   TextView pageNo;
    WebView Web_Notes_Contents;
    String noteContent = "";
    /**
     * Static, so every NotesFragment shares it, and each onCreateView overwrites it with the page
     * it just rendered.
     */
    static String afterDecode="";
    int PageNumber;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notes, container, false);
        // The position is zero-based and the counter adds one, so position 2 with totalPageNo 5
        // shows "3/5".
        val = getArguments().getInt("position", 0);
        totalPageNo=getArguments().getInt("totalPageNo", 0);
        noteContent = getArguments().getString("noteContent");
        Web_Notes_Contents = view.findViewById(R.id.Web_Notes_Contents);
        pageNo=view.findViewById(R.id.pageNo);
        pageNo.setText((val+1)+"/"+totalPageNo);
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older devices use the one-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // toString() drops tags and decodes entities, so escaped markup such as
            // "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>", which the WebView then renders as HTML.
            afterDecode= Html.fromHtml(noteContent,Html.FROM_HTML_MODE_COMPACT).toString();
        } else {
            afterDecode= Html.fromHtml(noteContent).toString();
        }
        // "%" and "#" are percent-encoded, so loadData neither decodes nor cuts the note at them.
        Web_Notes_Contents.loadData(afterDecode.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
        // Consume long clicks so the note text cannot be selected
        Web_Notes_Contents.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Paired with the consuming listener above, this leaves long presses with no effect on the
        // page.
        Web_Notes_Contents.setLongClickable(false);

        return view;
    }

    /**
     * Values go into the arguments Bundle rather than a constructor, so the framework can restore
     * them when it recreates the fragment.
     */
    public static NotesFragment addfrag(int position, String noteContent, int totalPageNo) {
        NotesFragment notesFragment = new NotesFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("totalPageNo", totalPageNo);
        args.putString("noteContent", noteContent);
        notesFragment.setArguments(args);
        return notesFragment;
    }
}
