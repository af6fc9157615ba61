/*
 * Builds the view from an attribute set that holds only drawBackground. It checks that the view's
 * background matches the drawable the attribute names.
 */
package blue.capture.recent.wrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hyh.ph.bn.R;

/**
 * The drawn-help view: a layout's drawBackground attribute is the view's background.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectorMediaTest {

    @Test
    public void aLayoutsDrawBackgroundIsTheBackground() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawBackground, "@drawable/add_btn")
                .build();

        // The two-argument constructor is the one a layout inflater calls with the layout's
        // attributes.
        DirectorMedia view = new DirectorMedia(context, attrs);

        Drawable background = view.getBackground();
        assertNotNull(background);
        // The expected drawable is loaded separately from the view's, so the two are compared by
        // intrinsic width and height rather than by reference.
        Drawable expected = context.getDrawable(R.drawable.add_btn);
        assertEquals(expected.getIntrinsicWidth(), background.getIntrinsicWidth());
        assertEquals(expected.getIntrinsicHeight(), background.getIntrinsicHeight());
    }
}
