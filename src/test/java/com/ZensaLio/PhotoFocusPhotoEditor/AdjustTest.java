/*
 * Robolectric tests of the adjust screen. MainActivity opens it as a SubActivity for a result, and
 * the tests drive its bars, compare and reset buttons, reading the filter chain from the GL view's
 * private filterConfig by reflection. The first test feeds the SubActivity's result back to
 * MainActivity and checks that MainFrag takes the same chain.
 */
package com.ZensaLio.PhotoFocusPhotoEditor;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;

import com.ZensaLio.PhotoFocusPhotoEditor.ui.AdjustFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainActivity;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.MainFrag;
import com.ZensaLio.PhotoFocusPhotoEditor.ui.SubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.wysaid.view.ImageGLSurfaceView;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdjustTest {
    private static final Pattern BRIGHTNESS = Pattern.compile("@adjust brightness (-?[0-9.]+)");

    /**
     * Reads a private field declared on type and turns it into a string, so a null field comes
     * back as "null".
     */
    private static String field(Object target, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return String.valueOf(field.get(target));
    }

    private static String config(SubActivity sub) throws Exception {
        return field(sub.findViewById(R.id.ivMain), ImageGLSurfaceView.class, "filterConfig");
    }

    /**
     * Takes the first brightness value in the chain; the assertion message is the chain itself, so
     * a failure shows what the chain held.
     */
    private static float brightness(String config) {
        Matcher matcher = BRIGHTNESS.matcher(config);
        assertTrue(config, matcher.find());
        return Float.parseFloat(matcher.group(1));
    }

    /** The user drags the bar to four fifths of its width. */
    private static void slide(SubActivity sub) {
        View bar = sub.findViewById(R.id.sbValue);
        Flow.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.8f, bar.getHeight() / 2f);
        Flow.touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.8f, bar.getHeight() / 2f);
    }

    private MainActivity activity;
    private IntentForResult adjust;
    private SubActivity sub;

    @Before
    public void openAdjust() throws Exception {
        activity = Flow.edit(R.id.btnCollage, Flow.image(80, 60));
        Flow.tap(activity, R.id.actionAdjust);
        adjust = shadowOf(activity).getNextStartedActivityForResult();
        // 104 and AdjustFrag's class name are what MainActivity must send, since SubActivity picks
        // its fragment from the action.
        assertEquals(104, adjust.requestCode);
        assertEquals(AdjustFrag.class.getName(), adjust.intent.getAction());
        // The same intent builds the SubActivity, as the system would.
        sub = Robolectric.buildActivity(SubActivity.class, adjust.intent).setup().get();
        Flow.idle();
    }

    @Test
    public void barsChangeTheChainAndDoneHandsItToTheEditor() throws Exception {
        assertEquals(5, ((TabLayout) sub.findViewById(R.id.tlBottomLayout)).getTabCount());
        assertEquals(0f, brightness(config(sub)), 0);

        slide(sub);
        float moved = brightness(config(sub));
        // Any value above 0.3 passes, so the check holds whatever exact mapping the bar uses, as
        // long as it moves brightness that far.
        assertTrue(moved > 0.3f);

        View compare = sub.findViewById(R.id.ivCompare);
        Flow.touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        // While compare is held the chain is empty, and on release the exact earlier value comes
        // back.
        assertEquals("", config(sub));
        Flow.touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(moved, brightness(config(sub)), 0);

        Flow.tap(sub, R.id.ivReset);
        assertEquals(0f, brightness(config(sub)), 0);

        slide(sub);
        String adjusted = config(sub);
        shadowOf(sub).clickMenuItem(R.id.action_done);
        assertTrue(sub.isFinishing());
        ShadowActivity result = shadowOf(sub);
        assertEquals(Activity.RESULT_OK, result.getResultCode());

        // Passes SubActivity's result code and intent to MainActivity as the answer to the adjust
        // request.
        shadowOf(activity).receiveResult(adjust.intent, result.getResultCode(), result.getResultIntent());
        Flow.idle();
        // MainFrag must hold the exact chain string that was on screen when Done was pressed.
        assertEquals(adjusted, field(Flow.shown(activity), MainFrag.class, "filterParams"));
    }

    @Test
    public void leavingBeforeEditingStartsIsSafe() throws Exception {
        // A second SubActivity is taken through its whole lifecycle at once; the test passes when
        // nothing throws.
        Robolectric.buildActivity(SubActivity.class, adjust.intent).setup().pause().stop().destroy();
        Flow.idle();
    }

    @Test
    public void backReturnsTheImage() throws Exception {

        sub.onBackPressed();
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        // Back also ends with RESULT_OK and returns the request's source path as the PATH extra.
        assertEquals(adjust.intent.getStringExtra("source"), shadowOf(sub).getResultIntent().getStringExtra("PATH"));
    }
}
