package image.round;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rounded corners of the list images (news, chat, home): each list's transformation rounds with its own radius.
 * Drawn with the native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedCornerTransformationTest {

    @Test
    public void aTransformationKeepsItsRadiusWhenAnotherListMakesItsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        RoundedCornerTransformation small = new RoundedCornerTransformation(context, 1);
        new RoundedCornerTransformation(context, 20);
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);

        Bitmap rounded = small.transform(new BitmapPoolAdapter(), source, 100, 100);

        // a corner of radius 1 leaves the pixel a few pixels in from the corner drawn
        assertEquals(Color.RED, rounded.getPixel(4, 4));
    }
}
