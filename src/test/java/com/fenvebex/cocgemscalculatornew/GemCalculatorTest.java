/*
 * Drives the app through Robolectric: open builds MainActivity, clicks one of its buttons and
 * builds whichever screen the recorded Intent names, so every test reaches a calculator only
 * through the launcher. The type and time helpers fill fields, press the screen's button and read
 * textView, which the resource, time, dialog and back tests all share. The last test calls the
 * screens' static tables directly to pin the numbers the screens show.
 */
package com.fenvebex.cocgemscalculatornew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.DoubleUnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// Each job of the app, run from MainActivity as a user would, then the rules those jobs rest on.
@RunWith(RobolectricTestRunner.class)
public class GemCalculatorTest {
    /**
     * Its order matches the screens array in startOpensEachCalculator, which pairs them by index.
     */
    private static final int[] BUTTONS = {R.id.gold, R.id.elixir, R.id.darkElixir, R.id.time};
    /**
     * Views that are expected to stay GONE until a first result is shown.
     */
    private static final int[] RESULT = {R.id.imageView, R.id.textView, R.id.textView4};

    // Taps a button of MainActivity and starts the screen that the tap asks for.
    private ActivityController<? extends Activity> open(int button) throws Exception {
        // setup runs create, start and resume, so onCreate has attached the listeners before the
        // click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // The shadow records startActivity instead of launching, and getNextStartedActivity hands
        // back that Intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the started Intent gives the screen the same Intent the app would.
        return Robolectric.buildActivity(screen, started).setup();
    }

    private String type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
        screen.findViewById(R.id.button).performClick();
        // After a rejected input textView still holds its earlier text, which is what the
        // validation tests compare against.
        return ((TextView) screen.findViewById(R.id.textView)).getText().toString();
    }

    private String time(Activity screen, String day, String hrs, String min) {
        ((EditText) screen.findViewById(R.id.day)).setText(day);
        ((EditText) screen.findViewById(R.id.hrs)).setText(hrs);
        // Day and hours are set first, then type fills minutes and presses the button.
        return type(screen, R.id.min, min);
    }

    private void assertShown(Activity screen, int visibility) {
        for (int id : RESULT) {
            assertEquals(visibility, screen.findViewById(id).getVisibility());
        }
    }

    // Types each amount and reads the gems shown; an empty field or text that is no number only
    // shows a toast.
    private void resourceToGems(int button, String... amountThenGems) throws Exception {
        Activity screen = open(button).get();
        assertShown(screen, View.GONE);
        for (int i = 0; i < amountThenGems.length; i += 2) {
            assertEquals(amountThenGems[i + 1], type(screen, R.id.editText, amountThenGems[i]));
        }
        assertShown(screen, View.VISIBLE);
        // Valid amounts raise no toast, so these two bad inputs are the only toasts counted.
        type(screen, R.id.editText, "");
        type(screen, R.id.editText, ".");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Enter Value", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startOpensEachCalculator() throws Exception {
        Class<?>[] screens = {GoldCal.class, Elixir2.class, DarkElixirCal.class, TimeCalc.class};
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals(screens[i], open(BUTTONS[i]).get().getClass());
        }
    }

    @Test
    public void goldToGems() throws Exception {
        // 20000000 gives 6333, which is 2 × 2467 for two full 8001000 storages from resourceRules
        // plus 1399 for the 3998000 left over.
        resourceToGems(R.id.gold, "500000", "336", "20000000", "6333");
    }

    @Test
    public void elixirToGems() throws Exception {
        resourceToGems(R.id.elixir, "5000", "14", "10000000", "3333");
    }

    @Test
    public void darkElixirToGems() throws Exception {
        // 450000 gives 13001, which is 2 × 5667 for two full 200000 storages plus 1667 for the
        // remaining 50000.
        resourceToGems(R.id.darkElixir, "50", "14", "150000", "4333", "450000", "13001");
    }

    @Test
    public void timeToGems() throws Exception {
        Activity screen = open(R.id.time).get();
        assertShown(screen, View.GONE);
        // Each call fills only one field: 30 minutes gives 10, 5 hours gives 61, 1 day gives 259
        // and 2 days gives 383.
        assertEquals("10", time(screen, "", "", "30"));
        assertEquals("61", time(screen, "", "5", ""));
        assertEquals("259", time(screen, "1", "", ""));
        assertEquals("383", time(screen, "2", "", ""));
        assertShown(screen, View.VISIBLE);
    }

    @Test
    public void instructionsOpenTheStorePages() throws Exception {
        for (int button : BUTTONS) {
            Activity screen = open(button).get();
            screen.findViewById(R.id.imageView).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Instructions", shadowOf(dialog).getTitle());
            // textView5 in the dialog starts a VIEW Intent for the store page.
            dialog.findViewById(R.id.textView5).performClick();
            Intent rate = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.example.gemscalculator", rate.getDataString());
            View notice = dialog.findViewById(R.id.textView6);
            assertEquals(View.GONE, notice.getVisibility());
            dialog.findViewById(R.id.button6).performClick();
            assertEquals(View.VISIBLE, notice.getVisibility());
            // The paused main looper runs posted work only when its clock advances, so at 3499 ms
            // nothing has started yet and the next millisecond starts the developer page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3499));
            assertNull(shadowOf(screen).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps", shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }

    // Back starts MainActivity and finishes the screen; pausing hands on to the ad stand-in.
    @Test
    public void backReturnsToMainActivity() throws Exception {
        for (int button : BUTTONS) {
            ActivityController<? extends Activity> screen = open(button);
            screen.get().onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.get().isFinishing());
            // Running pause, stop and destroy exercises each screen's remaining lifecycle handlers
            // after back.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void timeChecksItsFields() throws Exception {
        Activity screen = open(R.id.time).get();
        // The expected text equals the gems for the in-range field alone, 61 for 5 hours here and
        // 10 for 30 minutes below, while a toast names the bad field.
        assertEquals("61", time(screen, "", "5", "60"));
        assertEquals("Enter Minutes Correctly(0-59)", ShadowToast.getTextOfLatestToast());
        assertEquals("10", time(screen, "", "24", "30"));
        assertEquals("Enter Hours Correctly(0-23)", ShadowToast.getTextOfLatestToast());
        time(screen, "", "", "");
        assertEquals("Enter at least 1 Value", ShadowToast.getTextOfLatestToast());
        // An 11-digit minute count gets the unreadable-input toast rather than the range message.
        time(screen, "", "", "99999999999");
        assertEquals("Enter Value", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeBracketsUpToAnHour() throws Exception {
        Activity screen = open(R.id.time).get();
        // Zero minutes costs 0 gems, one minute 1 and one hour 19.
        assertEquals("0", time(screen, "", "", "0"));
        assertEquals("1", time(screen, "", "", "1"));
        assertEquals("19", time(screen, "", "1", ""));
    }

    private void assertGems(DoubleUnaryOperator table, double... amountThenGems) {
        for (int i = 0; i < amountThenGems.length; i += 2) {
            // A delta of 0 makes every table value match exactly.
            assertEquals(amountThenGems[i + 1], table.applyAsDouble(amountThenGems[i]), 0);
        }
    }

    // Nothing at zero or below, 1 gem up to the first range, a range's own gems at its end, and a
    // full storage's price for each whole storage.
    @Test
    public void resourceRules() {
        // Pairs of amount and gems: -5 and 0 give 0, 100 gives 1, 1000 gives 5, 1000000 gives 600,
        // and 16002000 gives 4934, twice the 2467 of one 8001000 storage.
        double[] goldAndElixir = {-5, 0, 0, 0, 100, 1, 1000, 5, 1000000, 600, 8001000, 2467, 16002000, 4934};
        assertGems(GoldCal::doCalcResourceToGems, goldAndElixir);
        assertGems(Elixir2::doCalcResourceToGems, goldAndElixir);
        // Dark elixir charges 1 gem even for half a unit, and 400000 gives 11334, twice the 5667
        // of one 200000 storage.
        assertGems(DarkElixirCal::doCalcResourceToGems, -5, 0, 0.5, 1, 10, 5, 100000, 3000, 200000, 5667, 400000, 11334);
    }
}
