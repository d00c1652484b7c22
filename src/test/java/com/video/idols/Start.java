/*
 * Runs the app from its launcher intent under Robolectric as a scripted user and prints each
 * screen to standard output. follow() starts each activity the app asks for, keeps them on a
 * stack, passes RESULT_OK back to the activity below when one finishes, and waits out loading
 * dialogs through settle(). act() applies one step from the steps property to the top activity.
 * print() walks the view tree, writing check boxes, texts and list sizes.
 */
package com.video.idols;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): launches the app as Android launches the manifest's launcher, against the
 * stand-in server, starts each activity it asks for, and prints each screen. -Dsteps takes what a
 * user does, ';'-separated: "tick NAME", "tap TEXT", "scroll", "row N", "tab N", "end" (the video
 * ends), "back".
 */
public class Start extends AppTest {
    /**
     * Activities started so far, top first; follow() pops them as they finish.
     */
    final Deque<Activity> stack = new ArrayDeque<>();
    /**
     * The last toast printed, kept so the same toast is not printed again with each screen.
     */
    String lastToast = null;

    @Test
    public void launch() throws Exception {
        System.out.println("stand-in server at " + server.url());
        follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // An empty steps property splits into one empty step, which is skipped; any step after the
        // app has closed is skipped too.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty() || stack.isEmpty()) {
                continue;
            }
            System.out.println("> " + step.trim());
            // The step is split only at the first space, so the text for tap can contain spaces.
            act(stack.peek(), step.trim().split(" ", 2));
            // follow(null) picks up whatever this step made the app start or finish.
            follow(null);
        }
    }

    void act(Activity top, String[] step) throws Exception {
        String arg = step.length > 1 ? step[1] : "";
        // The first RecyclerView on the top screen, used by scroll and row; it is null when the
        // screen has none.
        RecyclerView list = find(top.getWindow().getDecorView(), RecyclerView.class, null);
        switch (step[0]) {
            case "tick":
            case "tap":
                // tick and tap both click the first TextView (a CheckBox is one) whose text equals
                // the argument exactly.
                find(top.getWindow().getDecorView(), TextView.class, arg).performClick();
                break;
            case "scroll":
                // Brings the last row into view; in MainAct's list this makes the adapter ask for
                // the next page.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                break;
            case "row":
                list.scrollToPosition(Integer.parseInt(arg));
                // The row has to be laid out before its view holder exists to be clicked.
                AppTest.await(() -> list.findViewHolderForAdapterPosition(Integer.parseInt(arg)) != null);
                list.findViewHolderForAdapterPosition(Integer.parseInt(arg)).itemView.performClick();
                break;
            case "tab":
                TabLayout tabs = find(top.getWindow().getDecorView(), TabLayout.class, null);
                tabs.getTabAt(Integer.parseInt(arg)).select();
                break;
            case "end":
                ((YouTubePlayer.PlayerStateChangeListener) top).onVideoEnded();
                break;
            case "back":
                top.onBackPressed();
                break;
            default:
                System.out.println("unknown step");
        }
    }

    /** Starts the intent, if any, then each activity the app asks for, printing each screen. */
    void follow(Intent intent) throws Exception {
        while (true) {
            settle();
            // Pops each finished activity. If it finished with RESULT_OK and an activity lies
            // below, that one receives the result, with the finished activity's own intent
            // standing for the request.
            while (!stack.isEmpty() && stack.peek().isFinishing()) {
                Activity done = stack.pop();
                if (!stack.isEmpty() && shadowOf(done).getResultCode() == Activity.RESULT_OK) {
                    shadowOf(stack.peek()).receiveResult(done.getIntent(), Activity.RESULT_OK, shadowOf(done).getResultIntent());
                    settle();
                }
            }
            // With no intent given, this takes the next one the app started, if any.
            if (intent == null) {
                intent = AppTest.nextStarted();
            }
            if (intent == null) {
                break;
            }
            // The class comes from the intent's component, so only intents with an explicit
            // component can be followed.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(cls, intent).setup().get());
            intent = null;
            settle();
            // If the new activity has already asked for another, its screen is printed now, before
            // the next one covers it.
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                print(stack.peek());
            }
        }
        // Once nothing more is started, prints the final screen, or the closing line when the
        // stack is empty.
        print(stack.isEmpty() ? null : stack.peek());
    }

    /** Runs the main looper until no loading dialog has shown for a while. */
    void settle() throws InterruptedException {
        // quiet counts 10 ms rounds with no loading dialog showing, and a showing dialog resets it
        // to 0. The loop ends after ten quiet rounds in a row, about 100 ms.
        for (int quiet = 0; quiet < 10; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Dialog dialog = ShadowDialog.getLatestDialog();
            quiet = dialog != null && dialog.isShowing() ? 0 : quiet + 1;
        }
    }

    void print(Activity top) {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
        if (top == null) {
            System.out.println("== the app has closed ==");
            return;
        }
        System.out.println("== " + top.getClass().getSimpleName() + " ==");
        print(top.getWindow().getDecorView());
    }

    void print(View view) {
        // A hidden view is skipped along with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof CheckBox) {
            CheckBox box = (CheckBox) view;
            System.out.println((box.isChecked() ? "[x] " : "[ ] ") + box.getText() + (box.isEnabled() ? "" : " (locked)"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof RecyclerView) {
            System.out.println("list of " + ((RecyclerView) view).getAdapter().getItemCount() + " rows:");
        }
        // Depth first: a parent prints before its children, and the children print in layout
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    static <T extends View> T find(View view, Class<T> type, String text) {
        // A text is compared only when one is given, and then the view is read as a TextView; the
        // match is exact against the shown text.
        if (type.isInstance(view) && (text == null || text.equals(String.valueOf(((TextView) view).getText())))) {
            return type.cast(view);
        }
        // Depth first, so the first match in child order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
