/*
 * Helpers shared with MainActivityTest, plus one run that prints the screen. tap and openDetails
 * pump the main looper through waitFor until lists have laid-out children. screen and rows read
 * only the children a RecyclerView has laid out, not every row its adapter holds. Everything here
 * reads the static fields of Fragment_Old and Fragment_New, so it works only after MainActivity
 * has created both fragments.
 */
package com.ralvano.hindibook;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvano.hindibook.postdetails.PostDetails_Activity;
import com.ralvano.hindibook.tamilnew.Fragment_New;
import com.ralvano.hindibook.tamilold.Fragment_Old;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.ScriptureApi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app, MainActivity under Robolectric (its host here) against the stub API, and prints
 * what its screen shows. -Dtap=menu_text (or another view's id) taps that view first; -Dtap=row
 * taps the first Old Testament row and prints the details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ScriptureApi api = startApi();
        MainActivity activity = startApp();
        // With no property, tap is empty, getIdentifier gives 0, and tap then clicks nothing and
        // only waits.
        String tap = System.getProperty("tap", "");
        if (tap.equals("row")) {
            System.out.println("Details: " + openDetails(activity));
        } else {
            tap(activity, activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
            System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()
                    + "\nTabs, menu text, first rows: " + screen(activity)
                    + "\nOld Testament: " + rows(list(Fragment_Old.mSwipeRefreshLayout))
                    + "\nNew Testament: " + rows(list(Fragment_New.mSwipeRefreshLayout)));
        }
        api.stop();
    }

    // java.vm.name "Dalvik" makes Retrofit and OkHttp behave as on a device.
    static ScriptureApi startApi() throws Exception {
        // This has to be set before Retrofit is first used in the JVM.
        System.setProperty("java.vm.name", "Dalvik");
        return ScriptureApi.start();
    }

    static MainActivity startApp() throws Exception {
        // setup() takes the activity through create, start, resume and visible; id 0 makes tap
        // only wait for both lists.
        return tap(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
    }

    // Taps the view with this id, if any, and waits until both lists show rows.
    static MainActivity tap(MainActivity activity, int id) throws Exception {
        if (id != 0) {
            // The click runs at once, but the loads it starts finish later, which is why waitFor
            // follows.
            activity.findViewById(id).performClick();
        }
        // The check uses child count, not item count, because rows must be laid out, which only
        // happens as the looper runs.
        waitFor(() -> list(Fragment_Old.mSwipeRefreshLayout).getChildCount() > 0
                && list(Fragment_New.mSwipeRefreshLayout).getChildCount() > 0);
        return activity;
    }

    // Taps the first Old Testament row and returns the rows of the screen it starts.
    static List<String> openDetails(MainActivity activity) throws Exception {
        list(Fragment_Old.mSwipeRefreshLayout).getChildAt(0).performClick();
        // Robolectric records the started Intent instead of starting the activity, so the details
        // screen is built from that Intent, which keeps its cat_id and post_id extras.
        PostDetails_Activity details = Robolectric.buildActivity(PostDetails_Activity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The details screen has no layout file, so its RecyclerView is the first child of
        // android.R.id.content.
        RecyclerView list = (RecyclerView) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getChildCount() > 0);
        return rows(list);
    }

    // The tab titles, the menu text and the first row of each list.
    static List<String> screen(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // get(0) throws if a list has no laid-out row, so callers rely on tap having waited first.
        return Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(),
                ((TextView) activity.findViewById(R.id.menu_text)).getText().toString(),
                rows(list(Fragment_Old.mSwipeRefreshLayout)).get(0), rows(list(Fragment_New.mSwipeRefreshLayout)).get(0));
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.recycler_view);
    }

    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so after a scroll the result starts at the first
        // visible row; each child must be a TextView, since row_post's root is cast to one.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    // Runs the main looper until the condition holds, for at most ten seconds.
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked after each pass and once more at the end, so one that turns
        // true on the last pass still passes.
        long deadline = System.currentTimeMillis() + 10000;
        do {
            // Retrofit under the Dalvik setting delivers replies on the main looper, so they run
            // only during these idles.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the network thread time to get the server's reply before the next
            // pass.
            Thread.sleep(10);
        } while (!condition.call() && System.currentTimeMillis() < deadline);
        assertTrue("timed out", condition.call());
    }
}
