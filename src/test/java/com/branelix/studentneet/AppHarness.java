package com.branelix.studentneet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branelix.studentneet.Activity.LoginOptionsActivity;
import com.branelix.studentneet.Activity.MenuActivity;
import com.branelix.studentneet.Activity.OtpActivity;
import com.branelix.studentneet.Fragment.NewUserLoginFragment;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Request;
import backend.Route;

/**
 * Runs the app under Robolectric against the backend replacement (stubs/server), which the build points the
 * app's host names at. Screens are started the way the app starts them: each test follows the intents that
 * the screens send.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    @BeforeClass
    public static void startBackend() {
        BackendServer.startDefault();
    }

    private static volatile Throwable crash;

    /**
     * The screens install ExceptionHandler, which ends the process on a crash; in a test a crash on a
     * background thread fails the test instead.
     */
    private static void watchCrashes() {
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        }
        if (crash != null) {
            Throwable e = crash;
            crash = null;
            throw new AssertionError("crash on thread of the app", e);
        }
    }

    /** Lets the main thread run what the screens and their network threads post, until done says so. */
    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            watchCrashes();
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent pending;

    /** The next screen that the app starts, waited for; other screens started before it are passed over. */
    public static Intent nextStarted(Class<? extends Activity> screen) {
        waitUntil(screen.getSimpleName() + " to be started", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    pending = i;
                    return true;
                }
            }
            return false;
        });
        return pending;
    }

    /** Opens the next screen of the given class that the app starts, as Android would. */
    public static <T extends Activity> T follow(Class<T> screen) {
        return open(screen, nextStarted(screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        watchCrashes();
        return activity;
    }

    /** The last OTP that the SMS gateway's stand-in "sent" to a mobile number. */
    public static String lastOtp(String mobile) throws Exception {
        Path log = Paths.get(System.getProperty("backend.otplog", "target/stub-otp.log"));
        String otp = null;
        for (String line : Files.readAllLines(log)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length >= 2 && parts[0].equals(mobile)) otp = parts[parts.length - 1];
        }
        assertNotNull("no OTP sent to " + mobile, otp);
        return otp;
    }

    private static int serial;

    /** A mobile number that no earlier test has registered with the server, which keeps its students. */
    public static String newMobile() {
        return String.format("9%04d%05d", (int) (System.nanoTime() % 10000), ++serial);
    }

    /** The fragment of the given class that a screen hosts, with its views. */
    public static <F extends Fragment> F fragment(FragmentActivity host, Class<F> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Registers a new student as the student does it, from the launcher to the dashboard; gives the dashboard. */
    public static MenuActivity registerNewStudent(String name, String mobile) throws Exception {
        View form = signUpForm(name, mobile);
        Spinner preparation = form.findViewById(R.id.spn_preparationmethods);
        assertTrue("preparation methods listed", preparation.getCount() > 1);
        preparation.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btnsignup).performClick();
        return enterOtp(mobile);
    }

    /** The sign-up form from the launcher, filled in but for the preparation method: the first state and district. */
    public static View signUpForm(String name, String mobile) {
        Robolectric.buildActivity(Welcome.class).setup();
        LoginOptionsActivity login = follow(LoginOptionsActivity.class);
        View form = fragment(login, NewUserLoginFragment.class).getView();
        Spinner state = form.findViewById(R.id.spn_statename);
        Spinner district = form.findViewById(R.id.districtName);
        // the states' reply asks for the preparation methods, and once laid out the state spinner reports its prompt,
        // which asks for the prompt's districts: each request shows a progress dialog until its reply, which is
        // awaited, else the prompt's districts may come after the chosen state's and replace them
        waitUntil("states, preparation methods and the prompt's districts", () -> state.getCount() > 1 && noneShowing());
        state.setSelection(1);
        waitUntil("districts of the state", () -> district.getCount() > 1 && noneShowing());
        district.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.studnetName)).setText(name);
        ((EditText) form.findViewById(R.id.phone_ed)).setText(mobile);
        ((EditText) form.findViewById(R.id.email_ed)).setText(name.toLowerCase().replace(' ', '.') + "@mail.example");
        ((EditText) form.findViewById(R.id.cityName)).setText("Chennai");
        ((EditText) form.findViewById(R.id.pinCode)).setText("600001");
        ((EditText) form.findViewById(R.id.schoolName)).setText("Green Valley School");
        return form;
    }

    /** Serves endpoint with route instead of the server's own route until closed. */
    public static AutoCloseable serve(String endpoint, Route route) throws Exception {
        BackendServer server = BackendServer.startDefault();
        Route own = server.route(endpoint, route);
        return () -> server.route(endpoint, own);
    }

    /** Keeps each request to endpoint in seen, still answered by the server's own route, until closed. */
    public static AutoCloseable watch(String endpoint, List<Request> seen) {
        BackendServer server = BackendServer.startDefault();
        Route[] own = new Route[1];
        own[0] = server.route(endpoint, r -> {
            seen.add(r);
            return own[0].handle(r);
        });
        return () -> server.route(endpoint, own[0]);
    }

    /** True when requests were seen and each came over TLS. */
    public static boolean allOverTls(List<Request> seen) {
        return !seen.isEmpty() && seen.stream().allMatch(r -> r.secure);
    }

    private static boolean noneShowing() {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing);
    }

    /** The OTP screen that sign-up or login opens: the OTP that the server "sent" leads to the dashboard. */
    public static MenuActivity enterOtp(String mobile) throws Exception {
        OtpActivity otpScreen = follow(OtpActivity.class);
        ((EditText) otpScreen.findViewById(R.id.otp)).setText(lastOtp(mobile));
        otpScreen.findViewById(R.id.btnsignin).performClick();
        return follow(MenuActivity.class);
    }

    /**
     * A chapter tile of the menu (self_chapter, practice_chapter, study_notes, study_videos) as a student uses it:
     * ChapterTestSelectionActivity (chapters synced when none are kept, board CBSE, the given class) and a subject
     * tile (subPhysics, subChemistry, subBotony, subZoology); gives the CBSEChapterListActivity with its chapters.
     */
    public static com.branelix.studentneet.Activity.CBSEChapterListActivity chapterList(
            MenuActivity menu, int tile, String className, int subject) {
        return chapterList(menu, tile, "CBSE", className, subject);
    }

    /** The same under the given board (CBSE, TN State Board). */
    public static com.branelix.studentneet.Activity.CBSEChapterListActivity chapterList(
            MenuActivity menu, int tile, String board, String className, int subject) {
        menu.findViewById(tile).performClick();
        ChapterTestSelectionActivity selection = follow(ChapterTestSelectionActivity.class);
        waitUntil("the chapters synced",
                () -> ExamScreens.count(ExamScreens.db(selection), "SELECT count(*) FROM CHAPTER_MASTER_TABLE") > 0);
        selectSpinnerItem(selection.findViewById(R.id.board_Name), board);
        selectSpinnerItem(selection.findViewById(R.id.Class_Name), className);
        selection.findViewById(subject).performClick();
        return follow(com.branelix.studentneet.Activity.CBSEChapterListActivity.class);
    }

    /** Selects the item of a spinner that shows the given text. */
    public static void selectSpinnerItem(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " to choose");
    }

    /** Item i of a list, scrolled into view. */
    public static View card(RecyclerView list, int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("item " + i, () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** All the text that a screen shows, in order, for assertions on what a person sees. */
    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** All the text that a view and its children show, in order (e.g. a popup's content). */
    public static String screenText(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    /** All the text of the dialogs that are showing now (titles, messages, buttons). */
    public static String dialogText() {
        StringBuilder sb = new StringBuilder();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) collect(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
