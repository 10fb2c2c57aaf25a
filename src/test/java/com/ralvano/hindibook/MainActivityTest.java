/*
 * Robolectric tests of the whole app against a local ScriptureApi server, which setUp starts
 * through Start's helpers and tearDown stops for each test. Each test drives MainActivity as a
 * user would, by tapping views, drawer items and Back. It then checks what the screens show, the
 * SharedPreferences written and the requests the server counted. HINDI and ENGLISH hold what
 * screen returns: both tab titles, the language menu text and the first row of each list.
 */
package com.ralvano.hindibook;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvano.hindibook.tamilnew.Fragment_New;
import com.ralvano.hindibook.tamilold.Fragment_Old;
import com.rey.material.widget.Slider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubs.ScriptureApi;

import static com.ralvano.hindibook.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final List<String> HINDI = Arrays.asList("पुराना नियम", "नया नियम", "English", "उत्पत्ति", "मत्ती");
    private static final List<String> ENGLISH = Arrays.asList("Old Testament", "New Testament", "Hindi", "Genesis", "Matthew");
    private ScriptureApi api;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server and its proxy properties must be up before startApp, because its first loads
        // go through them.
        api = startApi();
        activity = startApp();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void firstRunShowsHindiAndStoresPushOn() {
        assertEquals(HINDI, screen(activity));
        // Robolectric resets app state between tests, so every test here starts as a first run.
        assertEquals("on", prefs("PUSH", "onoroff"));
    }

    @Test
    public void oldListPagesUntilAnEmptyPage() throws Exception {
        pagesUntilEmpty(Fragment_Old.mSwipeRefreshLayout, "old.php", "नहेम्याह");
    }

    @Test
    public void newListPagesUntilAnEmptyPage() throws Exception {
        pagesUntilEmpty(Fragment_New.mSwipeRefreshLayout, "new.php", "2 तीमुथियुस");
    }

    /**
     * With PAGE 8, end is 15. The first request gives rows 0-7; scrolling to row 7 binds the last
     * row and asks for startrow 8, and scrolling to row 15 asks for startrow 16. That third reply
     * must end paging, because fifty more scrolls between both ends may not send a fourth request.
     */
    private void pagesUntilEmpty(View page, String file, String lastRow) throws Exception {
        RecyclerView list = list(page);
        int end = 2 * ScriptureApi.PAGE - 1;
        assertEquals(1, requests(file)); // the first page fills more than the screen
        list.scrollToPosition(ScriptureApi.PAGE - 1);
        // Row 15 exists only once the second page has been appended, so the test waits before
        // scrolling on.
        waitFor(() -> list.getAdapter().getItemCount() > ScriptureApi.PAGE);
        list.scrollToPosition(end);
        waitFor(() -> rows(list).contains(lastRow) && requests(file) == 3);
        for (int i = 0; i < 50; i++) {
            list.scrollToPosition(i % 2 == 0 ? 0 : end);
            idle();
            Thread.sleep(10);
        }
        assertEquals(3, requests(file));
    }

    @Test
    public void languageTapSwitchesBothListsAndIsKept() throws Exception {
        // menu_text switches the language, and tap waits until both lists show rows again.
        tap(activity, R.id.menu_text);
        assertEquals(ENGLISH, screen(activity));
        tap(activity, R.id.menu_image);
        assertEquals(HINDI, screen(activity));
        tap(activity, R.id.menu_text);
        // A newly started MainActivity must still come up in English.
        assertEquals(ENGLISH, screen(startApp()));
    }

    @Test
    public void fontSizeCancelStoresNothingAndOkReloadsRowsInTheSize() throws Exception {
        openFontDialog().findViewById(R.id.text_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // prefs gives null for a key never written, so this shows that Cancel stored no size.
        assertNull(prefs("FONTSIZE", "size"));
        openFontDialog().findViewById(R.id.text_setvalue).performClick();
        assertEquals("30", prefs("FONTSIZE", "size"));
        RecyclerView list = list(Fragment_Old.mSwipeRefreshLayout);
        // getTextSize is in pixels; it equals 30 because one sp is one pixel at Robolectric's
        // default mdpi density.
        waitFor(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0)).getTextSize() == 30);
    }

    private Dialog openFontDialog() {
        selectInDrawer(R.id.nav_font);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Slider slider = dialog.findViewById(R.id.seekbar);
        // The slider opens at 20, the adapter's size when none is stored, and the label must read
        // 30 before either button is pressed.
        assertEquals(20, slider.getValue(), 0);
        slider.setValue(30, false);
        assertEquals("30", ((TextView) dialog.findViewById(R.id.text_fontsize)).getText().toString());
        return dialog;
    }

    @Test
    public void drawerItemsStartTheirIntents() {
        Intent share = selectInDrawer(R.id.nav_share);
        assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
        assertEquals("market://details?id=com.ralvano.hindibook", selectInDrawer(R.id.nav_review).getDataString());
        // Contact goes through a chooser, so the mail intent is the chooser's EXTRA_INTENT.
        Intent email = selectInDrawer(R.id.nav_contact).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO + " Hindi Bible App", email.getAction() + " " + email.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(activity.getApplication()).checkActivities(true);
        // Nothing is started, and the test passes only if MainActivity handles that throw without
        // finishing.
        assertNull(selectInDrawer(R.id.nav_review));
        assertFalse(activity.isFinishing());
    }

    private Intent selectInDrawer(int id) {
        // Passing false opens the drawer without animation, so it is open at once.
        drawer().openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        assertDrawerClosed();
        // getNextStartedActivity also removes the intent, so each call sees only what this
        // selection started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backClosesTheDrawerThenAsksAndExits() {
        drawer().openDrawer(GravityCompat.START, false);
        // The first Back only closes the open drawer; the second one shows the exit dialog.
        activity.onBackPressed();
        assertDrawerClosed();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the click's posted work before isFinishing is checked.
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowTapOpensItsDetailsInTheContentLanguage() throws Exception {
        // The app starts in Hindi, so the details come from the Hindi base URL.
        assertEquals("1 आदि में परमेश्वर ने आकाश और पृथ्वी की सृष्टि की।", openDetails(activity).get(0));
    }

    // Robolectric steps the drawer's close animation only on draw.
    private void assertDrawerClosed() {
        idle();
        // computeScroll advances the drawer's settle; the idles around it run whatever the close
        // posted.
        drawer().computeScroll();
        idle();
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
    }

    private DrawerLayout drawer() {
        return activity.findViewById(R.id.drawer_layout);
    }

    private String prefs(String name, String key) {
        return activity.getSharedPreferences(name, 0).getString(key, null);
    }

    private long requests(String file) {
        // This counts the recorded requests whose path or query contains file, such as "old.php".
        return api.requests.stream().filter(request -> request.contains(file)).count();
    }

    private static void idle() {
        // idleFor moves the looper clock one second on and runs everything due, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
