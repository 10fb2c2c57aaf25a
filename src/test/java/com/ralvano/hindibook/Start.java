package com.ralvano.hindibook;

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
import java.util.List;
import java.util.concurrent.Callable;

import stubs.ScriptureApi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: MainActivity under Robolectric, its host here, against the stub API, and prints
 * what its screen shows. -Dtap=menu_text (or another view id) taps that view first; -Dtap=row taps
 * the first Old Testament row and prints the details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ScriptureApi api = startApi();
        MainActivity activity = startApp();
        String tap = System.getProperty("tap", "");
        if (tap.equals("row")) {
            list(Fragment_Old.mSwipeRefreshLayout).getChildAt(0).performClick();
            PostDetails_Activity details = Robolectric.buildActivity(PostDetails_Activity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            RecyclerView rows = details(details);
            waitFor(() -> rows.getChildCount() > 0);
            System.out.println("Details: " + rows(rows));
        } else {
            if (!tap.isEmpty()) {
                activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
                waitFor(() -> list(Fragment_Old.mSwipeRefreshLayout).getChildCount() > 0
                        && list(Fragment_New.mSwipeRefreshLayout).getChildCount() > 0);
            }
            TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
            System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()
                    + " | " + ((TextView) activity.findViewById(R.id.menu_text)).getText());
            System.out.println("Tab 0: " + tabs.getTabAt(0).getText() + ": " + rows(list(Fragment_Old.mSwipeRefreshLayout)));
            System.out.println("Tab 1: " + tabs.getTabAt(1).getText() + ": " + rows(list(Fragment_New.mSwipeRefreshLayout)));
        }
        api.stop();
    }

    /** Starts the stub API, and makes Retrofit and OkHttp behave as on a device. */
    static ScriptureApi startApi() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        return ScriptureApi.start();
    }

    /** Starts MainActivity and waits until both lists show their first rows. */
    static MainActivity startApp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> list(Fragment_Old.mSwipeRefreshLayout).getChildCount() > 0
                && list(Fragment_New.mSwipeRefreshLayout).getChildCount() > 0);
        return activity;
    }

    /** The list that the details screen shows as its content. */
    static RecyclerView details(PostDetails_Activity details) {
        return (RecyclerView) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
    }

    static RecyclerView list(View page) {
        return (RecyclerView) page.findViewById(R.id.recycler_view);
    }

    /** The texts of the rows that the list shows now. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}
