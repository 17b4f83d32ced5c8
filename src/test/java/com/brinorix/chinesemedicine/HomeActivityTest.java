/*
 * Drives HomeActivity under Robolectric against a temporary storage folder. Each test points the
 * static dictRootPath at that folder, starts the screen, waits for the background copy and the
 * delayed load, and then checks the entry list, search filtering, panel sliding, the banner's life
 * cycle, the stats calls or the launch counter. Stats and ads come from the stub SDKs. Stats
 * checks therefore read log lines under the tag "stats", and the banner test reaches the stub
 * AdView's private listener by reflection.
 */
package com.brinorix.chinesemedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.brinorix.chinesemedicine.dict.stardict.DictEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** The shipped dictionary's names, in .idx order. */
    static final List<String> NAMES = Arrays.asList("人参", "大枣", "山药", "川芎", "当归", "枸杞子", "桂枝", "甘草",
            "生姜", "白术", "茯苓", "莲子", "菊花", "薄荷", "金银花", "陈皮", "黄芪", "黄连");

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void emptyStorage() {
        // Without this, every test would share one dictionary location, and the first start in a
        // test could find files already copied.
        HomeActivity.dictRootPath = storage.getRoot() + File.separator + HomeActivity.dictDirName;
    }

    /** Starts the screen and waits for the copy thread and the delayed load, short of the 5 s banner. */
    private ActivityController<HomeActivity> start() throws InterruptedException {
        // setup() runs create, start, resume and makes the activity visible; the copy then runs on
        // its own thread.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Each round sleeps 50 ms of real time so the copy thread can progress, then runs 200 ms
        // of queued and delayed main-looper work; after at most 100 rounds (5 s of real time) it
        // returns whether or not loading finished.
        for (int i = 0; i < 100 && controller.get().progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return controller;
    }

    private static List<String> names(HomeActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            names.add(((DictEntry) activity.adapter.getItem(i)).getName());
        }
        return names;
    }

    private static boolean statsLogged(String message) {
        // ShadowLog keeps every Log call. The stub StatService logs each call's arguments under
        // "stats", so an exact match shows the call was made with those values.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("stats")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static int loginCount() {
        // Returns 0 when the counter was never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("milumofang", 0).getInt("loginCount", 0);
    }

    @Test
    public void firstStartCopiesUnzipsAndLoadsEveryEntry() throws Exception {
        // This first instance's main looper is never idled, so the posted load cannot run, and
        // after 1 s its list is still empty.
        HomeActivity loading = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Thread.sleep(1000);
        assertEquals(0, loading.adapter.getCount());
        HomeActivity activity = start().get();
        assertEquals(NAMES, names(activity));
        // The first entry's text is shown without the name and blank line that a tap adds.
        assertEquals("性微温，味甘、微苦。大补元气，补脾益肺，生津安神，用于气虚欲脱、久病体弱。", activity.contentText.getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_backgnd).getVisibility());
        // The archive is deleted once it is unpacked.
        assertFalse(new File(HomeActivity.dictRootPath, "alloveDict.zip").exists());
        assertEquals(1, loginCount());

        // newFile creates a regular file, so no folder can be made beneath it and the copy must
        // fail.
        HomeActivity.dictRootPath = storage.newFile() + File.separator + HomeActivity.dictDirName;
        // The progress bar is hidden on failure too, so start() does not wait its full 5 s.
        assertEquals(View.GONE, start().get().progressBar.getVisibility());
        assertEquals("词典文件复制失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterStartKeepsCompleteSetAndCopiesIncompleteOne() throws Exception {
        start();
        // A first start copied the set into this folder.
        File dir = new File(HomeActivity.dictRootPath, HomeActivity.allDictDirName);
        File own = new File(dir, "own.txt");
        try (FileOutputStream out = new FileOutputStream(own)) {
            out.write(new byte[200]);
        }
        // A set already in place is kept as it is, so the extra file survives.
        assertEquals(NAMES, names(start().get()));
        assertTrue(own.exists());

        // Overwriting the info file with 10 zero bytes makes the set incomplete.
        File ifo = new File(dir, "bcgm.ifo");
        try (FileOutputStream out = new FileOutputStream(ifo)) {
            out.write(new byte[10]);
        }
        assertEquals(NAMES, names(start().get()));
        // A recopy replaces the whole folder, so the extra file is gone.
        assertFalse(own.exists());
        // The info file is back at its full size.
        assertTrue(ifo.length() > 102);
    }

    @Test
    public void searchFiltersOnNameOrText() throws Exception {
        HomeActivity activity = start().get();
        // setText fires the search listener at once, so the filtered list can be checked on the
        // next line.
        activity.searchEdit.setText("人参");
        assertEquals(Arrays.asList("人参"), names(activity));
        // The query is no entry's name, so matches come from the texts, in index order.
        activity.searchEdit.setText("明目");
        assertEquals(Arrays.asList("枸杞子", "菊花"), names(activity));
        // With no match, the list is empty.
        activity.searchEdit.setText("咖啡");
        assertEquals(0, activity.nameList.getCount());
        activity.searchEdit.setText("");
        assertEquals(NAMES, names(activity));
    }

    @Test
    public void tapsShowEntriesSlideThePanelAndBackCloses() throws Exception {
        HomeActivity activity = start().get();
        // The panel shown in front is the parent's last child, which the checks below test to tell
        // which panel is in front.
        ViewGroup panels = (ViewGroup) activity.leftPanel.getParent();
        // Tapping position 1 shows the second entry's name and text and closes the panel, which
        // brings backgroundLayout to the front.
        activity.nameList.performItemClick(null, 1, 1);
        assertEquals("大枣\n\n性温，味甘。补中益气，养血安神，缓和药性。", activity.contentText.getText().toString());
        assertFalse(activity.panelOpen);
        assertSame(activity.backgroundLayout, panels.getChildAt(panels.getChildCount() - 1));

        activity.backgroundLayout.performClick();
        assertTrue(activity.panelOpen);
        assertSame(activity.leftPanel, panels.getChildAt(panels.getChildCount() - 1));
        activity.searchEdit.setText("明目");
        // Position 1 of the filtered list is 菊花, yet the heading shown is the query, not the
        // entry's name.
        activity.nameList.performItemClick(null, 1, 1);
        assertEquals("明目\n\n性微寒，味甘、苦。散风清热，平肝明目，可泡茶饮用。", activity.contentText.getText().toString());

        // With the panel open, the first tap on the content leaves it open and the second tap
        // closes it.
        activity.contentText.performClick();
        assertTrue(activity.panelOpen);
        activity.contentText.performClick();
        assertFalse(activity.panelOpen);
        assertSame(activity.backgroundLayout, panels.getChildAt(panels.getChildCount() - 1));

        // A Back key press finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerLoadsAndHandlesClickFailureAndSwitch() throws Exception {
        ActivityController<HomeActivity> controller = start();
        HomeActivity activity = controller.get();
        // Five more seconds of looper time let the delayed banner be added; the stub then posts
        // ready and shown at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, activity.adLayout.getChildCount());
        assertTrue(statsLogged("event 百度横幅展示 百度横幅展示"));

        // A click on the stub reports a click, and the activity takes the banner out.
        activity.adLayout.getChildAt(0).performClick();
        assertEquals(0, activity.adLayout.getChildCount());
        // The first return to the screen adds no banner; the second one does.
        controller.pause().stop().restart().resume();
        assertEquals(0, activity.adLayout.getChildCount());
        controller.pause().stop().restart().resume();
        assertEquals(1, activity.adLayout.getChildCount());

        // The stub has no getter for its listener, so it is read by reflection; this works only
        // with the stub class.
        Field field = AdView.class.getDeclaredField("listener");
        field.setAccessible(true);
        AdViewListener listener = (AdViewListener) field.get(activity.adLayout.getChildAt(0));
        // A failure removes the banner and hides its layout; a switch shows the layout again.
        listener.onAdFailed("no ad");
        assertEquals(0, activity.adLayout.getChildCount());
        assertEquals(View.GONE, activity.adLayout.getVisibility());
        listener.onAdSwitch();
        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
    }

    @Test
    public void statsGetSettingsStartEventAndLifecycle() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0);
        start();
        // These values are the ones the activity passes to setSendLogStrategy.
        assertTrue(statsLogged("strategy APP_START 2 false"));
        assertTrue(statsLogged("resume HomeActivity"));
        // With no adplatform value stored, the start event's label ends in Baidu.
        assertTrue(statsLogged("event 手机启动 手机启动Baidu"));
        // adplatform 1 selects GDT and 2 selects Baidu, as the labels below show.
        preferences.edit().putInt("adplatform", 1).commit();
        start();
        assertTrue(statsLogged("event 手机启动 手机启动GDT"));
        // The large screen qualifier switches to the tablet event names.
        RuntimeEnvironment.setQualifiers("large");
        start().pause();
        assertTrue(statsLogged("event 平板启动 平板启动GDT"));
        assertTrue(statsLogged("pause HomeActivity"));
        preferences.edit().putInt("adplatform", 2).commit();
        start();
        assertTrue(statsLogged("event 平板启动 平板启动Baidu"));
    }

    @Test
    public void launchCounterAddsOneAndWrapsToSeven() {
        // Robolectric already ran onCreate once for this test, so the count is 1 before this call
        // and 2 after it.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        assertEquals(2, loginCount());
        // Starting from Integer.MAX_VALUE - 1, one more onCreate must leave 7, not a larger or
        // negative number.
        app.getSharedPreferences("milumofang", 0).edit().putInt("loginCount", Integer.MAX_VALUE - 1).commit();
        app.onCreate();
        assertEquals(7, loginCount());
    }
}
