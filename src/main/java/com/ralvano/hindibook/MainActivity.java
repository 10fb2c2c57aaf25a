/*
 * Shows a two-tab pager of Old and New Testament lists, lets the user flip the content language
 * between Hindi and English, and offers share, review, contact and font-size actions from a
 * navigation drawer. The chosen language lives in the "LANGUAGE" preferences and in static
 * language fields on both list fragments. changelanguage updates both, relabels the tabs and the
 * toggle, then asks each fragment to refresh. The font-size dialog writes the "FONTSIZE"
 * preference and reloads both lists from page 0 through their static adapter, list and loader
 * members. onCreate must run first, since it builds the pager and tabs those later steps touch.
 */
package com.ralvano.hindibook;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvano.hindibook.tamilnew.Fragment_New;
import com.ralvano.hindibook.tamilold.Fragment_Old;
import com.rey.material.widget.Slider;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the drawer's item listener itself, so onNavigationItemSelected receives every drawer
 * tap.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private AlarmManager manager;
    private PendingIntent pendingIntent;
    /**
     * Holds the push setting read in onCreate: "on" unless the "PUSH" preference already holds
     * another value.
     */
    private String switchonoffvalue;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    DrawerLayout drawerLayout;
    private ImageView menu_image;
    private TextView menu_text,note_timer;
    private ProgressBar progressBar;

    Toolbar toolbar;
    public static String TAG = "MainActivity - ";
    private int timefinal;
    /**
     * Font size kept as a string and shared between the dialog's slider listener, which updates it
     * on each move, and the OK button, which persists it.
     */
    private String FontSize = null;

    NavigationView navigationView;

    /**
     * Order matters here: the pager gets its adapter before setupWithViewPager builds tabs from
     * it. Tab texts are set only after that, because the tabs start with the adapter's null page
     * titles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        // With just two pages, a limit of 3 keeps both fragments' views alive while swiping
        // between them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Reads the three "LANGUAGE" keys: "language" holds the label for the toggle, and the
        // other two hold the tab titles saved by changelanguage.
        SharedPreferences prefs = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String newtitle = prefs.getString("newlanguage", null);
        String oldtitle = prefs.getString("oldlanguage", null);
        String language = prefs.getString("language", null);
        // The stored "language" is the one offered for switching, so the content shows the other one
        if (newtitle != null ) {
            if (language.equals("Hindi")) {
                Fragment_New.language = "English";
                Fragment_Old.language = "English";
            } else {
                Fragment_New.language = "Hindi";
                Fragment_Old.language = "Hindi";

            }
        }else {
            // First run, with nothing stored: tab titles come from resources, the toggle reads
            // "English" and content is Hindi. Nothing is written until the toggle is first tapped.
            newtitle = getResources().getString(R.string.frag_new);
            oldtitle = getResources().getString(R.string.frag_old);
            language = "English";
            Fragment_New.language = "Hindi";
            Fragment_Old.language = "Hindi";
        }


        // Index 0 is the Old Testament tab and index 1 the New one, matching the order fragments
        // were added in setupViewPager. Each pass sets both.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(0).setText(oldtitle);
            tabLayout.getTabAt(1).setText(newtitle);
        }
        toolbar.setTitle(R.string.app_name);

        // The image and the text both act as the language toggle and call the same method.
        menu_image = findViewById(R.id.menu_image);
        menu_text = findViewById(R.id.menu_text);

        menu_text.setText(language);
        menu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changelanguage();
            }
        });
        menu_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changelanguage();
            }
        });

        // A missing, empty or literal "null" value is treated as a first run: push defaults to
        // "on" and is saved so later launches read it back.
        final SharedPreferences pushpref = getSharedPreferences("PUSH", MODE_PRIVATE);
        String pushonoff = pushpref.getString("onoroff", null);

        if (pushonoff == null || pushonoff.isEmpty() || pushonoff.equals("null")) {
            switchonoffvalue = "on";
            SharedPreferences.Editor editor = getSharedPreferences("PUSH", MODE_PRIVATE).edit();
            editor.putString("onoroff", "on");
            editor.apply();
        }else {
            switchonoffvalue = pushonoff;
        }
        Log.e("switchonoffvalue",String.valueOf(switchonoffvalue));
        Log.e(TAG,language);
    }


    /**
     * Flips the content language and saves the state that onCreate will restore. Stored "Hindi"
     * switches content to Hindi, labels the toggle "English" and stores "English". Any other
     * value, including none, switches content to English, labels the toggle "Hindi" and stores
     * "Hindi". Example: first launch shows Hindi with the label English. A tap finds nothing
     * stored, so content becomes English and "Hindi" is stored. The next tap finds "Hindi" and
     * switches back.
     */
    private void changelanguage(){
        SharedPreferences languagepref = getSharedPreferences("LANGUAGE",MODE_PRIVATE);
        String languagevalue = languagepref.getString("language", null);
        if (languagevalue == null || languagevalue.isEmpty() || languagevalue.equals("null")){
            Fragment_New.language = "English";
            Fragment_Old.language = "English";
            menu_text.setText("Hindi");
            menu_image.setImageDrawable(getResources().getDrawable(R.drawable.india));
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(0).setText("Old Testament");
                tabLayout.getTabAt(1).setText("New Testament");
            }
            SharedPreferences.Editor editor = getSharedPreferences("LANGUAGE", MODE_PRIVATE).edit();
            editor.putString("language","Hindi");
            editor.putString("newlanguage","New Testament");
            editor.putString("oldlanguage","Old Testament");
            editor.apply();
        }else {
            // The Hindi-content branch takes tab titles from string resources, while the English
            // branches use fixed English titles. Every branch stores its titles so onCreate can
            // reuse them on the next launch.
            if (languagevalue.equals("Hindi")) {
                Fragment_New.language = "Hindi";
                Fragment_Old.language = "Hindi";
                menu_text.setText("English");
                menu_image.setImageDrawable(getResources().getDrawable(R.drawable.usa));
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    tabLayout.getTabAt(0).setText(getResources().getString(R.string.frag_old));
                    tabLayout.getTabAt(1).setText(getResources().getString(R.string.frag_new));
                }
                SharedPreferences.Editor editor = getSharedPreferences("LANGUAGE", MODE_PRIVATE).edit();
                editor.putString("language","English");
                editor.putString("newlanguage",getResources().getString(R.string.frag_new));
                editor.putString("oldlanguage",getResources().getString(R.string.frag_old));
                editor.apply();
            } else {
                Fragment_New.language = "English";
                Fragment_Old.language = "English";
                menu_text.setText("Hindi");
                menu_image.setImageDrawable(getResources().getDrawable(R.drawable.india));
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    tabLayout.getTabAt(0).setText("Old Testament");
                    tabLayout.getTabAt(1).setText("New Testament");
                }
                SharedPreferences.Editor editor = getSharedPreferences("LANGUAGE", MODE_PRIVATE).edit();
                editor.putString("language","Hindi");
                editor.putString("newlanguage","New Testament");
                editor.putString("oldlanguage","Old Testament");
                editor.apply();
            }
        }

        // Runs after the static language fields are set, so each fragment refreshes in the newly
        // chosen language.
        Fragment_New.refereshfragment();
        Fragment_Old.refereshfragment();

    }

    /**
     * Adds Old first and New second with null titles; tab text is set separately in onCreate and
     * changelanguage.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Old(), null);
        adapter.addFragment(new Fragment_New(), null);
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in parallel lists, so index i of one matches index i of the
     * other. getItem and getPageTitle throw for any index outside the lists.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The settings item is consumed without any action; every other item goes to the framework.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each branch starts a separate action. The drawer closes afterward whatever was tapped, and
     * returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_share) {
           shareapp();
        }
        else if (id == R.id.nav_review) {
            Reviewnow();
        }
        else if (id == R.id.nav_contact) {

            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps, with subject and
            // body prefilled.
            Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto","contact@app-support.example", null));
            Email.putExtra(Intent.EXTRA_SUBJECT, "Hindi Bible App");
            Email.putExtra(Intent.EXTRA_TEXT, "Body");
            startActivity(Intent.createChooser(Email, "Send email..."));

        }

        else if (id == R.id.nav_font) {
            new ViewDialog().fontsizedialog(this, "Error de conexi\u00f3n al servidor");

        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Declared as an inner class, so it reads and writes the activity's preferences and its
     * FontSize field directly.
     */
    public class ViewDialog {

        /**
         * Opens the font-size dialog with the slider at the saved size, or 20 if none is saved.
         * Cancel dismisses without writing, and the next open reads the saved value again, so a
         * cancelled slider move is not kept. OK saves the current value.
         */
        public void fontsizedialog(Activity activity, String msg) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_fontsize);

            Slider seekBar = dialog.findViewById(R.id.seekbar);
            final TextView text_fontsize = dialog.findViewById(R.id.text_fontsize);
            TextView text_cancel = dialog.findViewById(R.id.text_cancel);
            TextView text_ok = dialog.findViewById(R.id.text_setvalue);


            SharedPreferences pref = getSharedPreferences("FONTSIZE", MODE_PRIVATE);
            FontSize = pref.getString("size", null);

            if (FontSize == null) {
                FontSize = "20";
            }

            // The stored string must parse as an integer, which holds for values the OK handler
            // writes with String.valueOf.
            seekBar.setValue(Integer.parseInt(FontSize),true);

            seekBar.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
                @Override
                public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {

                        FontSize = String.valueOf(newValue);
                        text_fontsize.setText(FontSize);

                }
            });

            text_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            text_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SharedPreferences.Editor editor = getSharedPreferences("FONTSIZE", MODE_PRIVATE).edit();
                    editor.putString("size",FontSize);
                    editor.apply();
                    dialog.dismiss();

                    // Reload both lists so the new font size is applied
                    Fragment_New.adapter.notifyDataChanged();
                    // Each list is cleared, shown as refreshing, reloaded from page 0 and marked
                    // as having more data, so paging starts over.
                    Fragment_New.latestlist.clear();
                    Fragment_New.mSwipeRefreshLayout.setRefreshing(true);
                    Fragment_New.load(0);
                    Fragment_New.adapter.setMoreDataAvailable(true);


                    Fragment_Old.adapter.notifyDataChanged();
                    Fragment_Old.latestlist.clear();
                    Fragment_Old.mSwipeRefreshLayout.setRefreshing(true);
                    Fragment_Old.load(0);
                    Fragment_Old.adapter.setMoreDataAvailable(true);
                }
            });

            dialog.show();
        }

    }


    /**
     * Starts the share intent directly as plain text, without a chooser.
     */
    private void shareapp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, " Check Tamil Bible app at https://play.google.com/store/apps/details?id=com.ralvano.hindibook");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Opens the store page through a market: URI. If no app can handle it, startActivity throws,
     * and the exception is caught and logged so the activity keeps running.
     */
    private void Reviewnow(){
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse("market://details?id=com.ralvano.hindibook"));
            startActivity(myIntent);
        } catch (Exception e) {
            Log.e("Ringdroid", "Couldn't show privacy dialog");
        }
    }


    /**
     * Back first closes an open drawer; only when the drawer is closed does it ask for
     * confirmation before leaving.
     */
    @Override
    public void onBackPressed() {

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("If you like this app please Review Now").setTitle("Exit App?").setCancelable(true).setPositiveButton("Exit",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Log.d("CDA", "onBackPressed Called");
                            finish();
                        }
                    }).setNegativeButton("Review Now",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // finish only marks the activity to close, so Reviewnow still runs
                            // afterwards and opens the store page.
                            finish();
                            Reviewnow();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            // The dialog's buttons exist only after show(), so their colours are set after that
            // call.
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

}
