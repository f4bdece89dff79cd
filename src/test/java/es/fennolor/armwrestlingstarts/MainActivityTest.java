/*
 * Tests MainActivity under Robolectric. Each test builds a fully set-up activity, drives its
 * sliders, checkboxes and buttons through ordinary view calls, then checks the shown text, the
 * start button's enabled state and which raw sounds were played. The activity's private SoundPool
 * is read by reflection and wrapped in its Robolectric shadow, which records every playback by
 * resource id. Delayed start behaviour is observed by repeatedly idling the main looper.
 */
package es.fennolor.armwrestlingstarts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ShadowSoundPool sounds;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The field name "soundPool" must match MainActivity's field exactly, or every test fails
        // here in setUp.
        sounds = shadowOf(ReflectionHelpers.<android.media.SoundPool>getField(activity, "soundPool"));
    }

    private SeekBar seekBar(int id) {
        return (SeekBar) activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets both sliders before clicking, so the click sees these values rather than the opening 10
     * and 10.
     */
    private void clickStart(int sb1, int sb2) {
        seekBar(R.id.sb1).setProgress(sb1);
        seekBar(R.id.sb2).setProgress(sb2);
        activity.findViewById(R.id.boton).performClick();
    }

    @Test
    public void opensWithBothSlidersAtTenOfTwenty() {
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals("10", text(R.id.tv1));
        assertEquals("10", text(R.id.tv2));
        assertEquals(20, seekBar(R.id.sb1).getMax());
        assertEquals(20, seekBar(R.id.sb2).getMax());
    }

    @Test
    public void slidersShowTheirValueInTwoDigits() {
        // A single-digit value is expected to be zero-padded, so 7 shows as "07" while 20 stays
        // "20".
        seekBar(R.id.sb1).setProgress(7);
        seekBar(R.id.sb2).setProgress(20);
        assertEquals("07", text(R.id.tv1));
        assertEquals("20", text(R.id.tv2));
    }

    @Test
    public void soundButtonPlaysItsSound() {
        // Sound buttons are found by their view tag; the button tagged "3" must play only
        // ready_go_rapida.
        activity.getWindow().getDecorView().findViewWithTag("3").performClick();
        assertTrue(sounds.wasResourcePlayed(R.raw.ready_go_rapida));
        assertFalse(sounds.wasResourcePlayed(R.raw.ready_go_medio_rapida));
    }

    @Test
    public void destroyReleasesTheSoundPool() {
        // Builds its own controller instead of using the setUp activity, because destroy needs the
        // controller. The pool reference is taken before destroy so it can still be inspected
        // afterwards.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Object pool = ReflectionHelpers.getField(controller.get(), "soundPool");
        controller.destroy();
        assertEquals(0, (int) ReflectionHelpers.<Integer>getField(pool, "mState"));
    }

    @Test
    public void startPlaysACheckedSoundAfterTheDelay() throws InterruptedException {
        ((CheckBox) activity.findViewById(R.id.cb2)).setChecked(true);
        clickStart(0, 0);
        // With both sliders at 0 the delay is 0 ms, and the log names checkbox 2's sound.
        assertEquals("Delay: 0 ms\nSonido elegido: 2", text(R.id.log));
        assertFalse(activity.findViewById(R.id.boton).isEnabled());
        // Polls up to 500 times at 10 ms, about 5 s in all, idling the main looper each round so
        // posted delayed work runs. It stops as soon as the button is enabled again.
        for (int i = 0; i < 500 && !activity.findViewById(R.id.boton).isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(sounds.wasResourcePlayed(R.raw.ready_go_medio_rapida));
        assertTrue(activity.findViewById(R.id.boton).isEnabled());
    }

    @Test
    public void startWithNoSoundCheckedDoesNothing() {
        clickStart(0, 0);
        assertEquals("", text(R.id.log));
        assertTrue(activity.findViewById(R.id.boton).isEnabled());
        assertTrue(sounds.getResourcePlaybacks(R.raw.ready_go_lento).isEmpty());
    }

    @Test
    public void delayFallsBetweenSlidersWhenFirstIsHigher() {
        ((CheckBox) activity.findViewById(R.id.cb0)).setChecked(true);
        clickStart(12, 5);
        // The regex keeps only the digits after "Delay: "; [\s\S]* also swallows the newline and
        // sound line. For example, "Delay: 7300 ms\nSonido elegido: 0" gives 7300.
        int delay = Integer.parseInt(text(R.id.log).replaceAll("Delay: (\\d+) ms[\\s\\S]*", "$1"));
        // Sliders at 12 and 5 are expected to give a delay of at least 5000 ms and under 12000 ms,
        // which is 1000 ms per slider step. The message shows the actual delay when the check
        // fails.
        assertTrue(delay + " ms", delay >= 5000 && delay < 12000);
    }
}
