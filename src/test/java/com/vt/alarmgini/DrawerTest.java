/*
 * Walks the home screen's side drawer through its six entries in order: Settings, a store review,
 * mail, share, More App and About. Tapping Settings must also start the drawer closing. The store
 * links are checked twice: once with no store app installed, to reach the web fallback, and once
 * with launches left unchecked.
 */
package com.vt.alarmgini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vt.alarmgini.ui.AboutUsActivity;
import com.vt.alarmgini.ui.HomeActivity;
import com.vt.alarmgini.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The side drawer's entries and the About screen.
 */
public class DrawerTest extends AppTest {

    @Test
    public void drawerEntries() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        RecyclerView entries = home.findViewById(R.id.rcvHome);
        assertEquals(6, entries.getAdapter().getItemCount());
        View settings = row(entries, 0);
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.tvName)).getText().toString());
        assertNotNull(((ImageView) settings.findViewById(R.id.ivIcons)).getDrawable());

        // Opens without animation, so the drawer is fully open before the tap.
        drawer.openDrawer(Gravity.START, false);
        clickRow(entries, 0, 0);
        next(home, SettingActivity.class);
        for (int frame = 0; frame < 60; frame++) { // the frames that draw the closing drawer
            idle(16);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // no store app: the review falls back to the web page
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.vt.alarmgini"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checking on, starting an intent that no registered activity resolves throws. Only
        // the web intent given to the browser entry can start, so the market link falls back to
        // it.
        shadowOf(app).checkActivities(true);
        clickRow(entries, 1, 0);
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
        clickRow(entries, 4, 0); // More App
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
        // With checking off again, any intent starts, so the later taps record the market link
        // itself.
        shadowOf(app).checkActivities(false);

        clickRow(entries, 2, 0);
        // The started intent wraps the actual mail intent in its EXTRA_INTENT extra, and the share
        // tap below does the same.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("AlarmGini", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        clickRow(entries, 3, 0);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the https store page, while the review fallback opened the http one.
        assertEquals("https://play.google.com/store/apps/details?id=com.vt.alarmgini",
                share.getStringExtra(Intent.EXTRA_TEXT));

        clickRow(entries, 4, 0);
        assertEquals("market://details?id=com.vt.alarmgini",
                shadowOf(home).getNextStartedActivity().getDataString());

        clickRow(entries, 5, 0);
        AboutUsActivity about = next(home, AboutUsActivity.class);
        // The About screen's ivAbout view closes it.
        about.findViewById(R.id.ivAbout).performClick();
        assertTrue(about.isFinishing());
    }
}
