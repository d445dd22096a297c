/*
 * Drives home, settings and the theme grid twice, picking swatch 5 and then swatch 7. After each
 * OK it checks that a new settings screen carries the chosen style and that the database row holds
 * it. It then sets the application's theme field back to the base style and starts home again, so
 * the last check passes only if the saved theme is read back.
 */
package com.vt.alarmgini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vt.alarmgini.ui.HomeActivity;
import com.vt.alarmgini.ui.SettingActivity;
import com.vt.alarmgini.ui.ThemeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen and choosing a theme, first saved and later updated.
 */
public class ThemeActivityTest extends AppTest {

    /** Settings -> Theme, taps a swatch and OK; returns the settings screen that opens next. */
    private static SettingActivity choose(SettingActivity settings, int swatch, int colour) {
        settings.findViewById(R.id.tvTheme).performClick();
        ThemeActivity themes = next(settings, ThemeActivity.class);
        RecyclerView grid = themes.findViewById(R.id.rcvTheme);
        assertEquals(20, grid.getAdapter().getItemCount());
        clickRow(grid, swatch, 0);
        assertEquals(View.VISIBLE, row(grid, swatch).findViewById(R.id.ivThemeTick).getVisibility());
        // Row 0 stands for an unpicked swatch, so this check only holds when swatch is not 0.
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.ivThemeTick).getVisibility());
        ColorDrawable preview = (ColorDrawable) themes.findViewById(R.id.ivTheme).getBackground();
        assertEquals(themes.getResources().getColor(colour), preview.getColor());
        themes.findViewById(R.id.ivThemeOk).performClick();
        assertEquals("Theme change successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(themes.isFinishing());
        // OK finishes the picker, and the settings screen it opens next is a new instance, which
        // replaces the caller's.
        return next(themes, SettingActivity.class);
    }

    @Test
    public void chosenThemeIsSavedThenUpdatedAndUsedOnNextStart() {
        HomeActivity home = startHome();
        home.findViewById(R.id.ivSetngs).performClick();
        SettingActivity settings = next(home, SettingActivity.class);

        settings = choose(settings, 5, R.color.color5);
        // callGetThemeResId gives the theme id that the new settings activity was created with.
        assertEquals(R.style.AppTheme5, (int) shadowOf(settings).callGetThemeResId());
        assertEquals(R.style.AppTheme5, AppApplication.getDBInstance().getThemeFromDb().getThemeId());

        settings = choose(settings, 7, R.color.color7);
        assertEquals(R.style.AppTheme7, (int) shadowOf(settings).callGetThemeResId());
        assertEquals(R.style.AppTheme7, AppApplication.getDBInstance().getThemeFromDb().getThemeId());

        // Resetting this field first means the assertion below can only pass if starting home
        // reloads the stored theme.
        AppApplication.getInstance().mThemeID = R.style.AppTheme;
        startHome();
        assertEquals(R.style.AppTheme7, AppApplication.getInstance().mThemeID);

        settings.findViewById(R.id.ivSettingBack).performClick();
        assertTrue(settings.isFinishing());
    }
}
