/*
 * Runs HomeActivity once as a hand-run check with no asserts. It waits until the dictionary list
 * is loaded and a banner is in place. It then prints every name and the shown text to standard
 * output and draws the window into a PNG file.
 */
package com.brinorix.chinesemedicine;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: prints the name list and the shown text, and
 * saves the window as target/screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Up to 60 rounds of 100 ms of real sleep plus 500 ms of looper time, which is 6 s of real
        // time at most. The loop stops once the progress bar is hidden and the banner layout has a
        // child; on timeout it goes on and prints whatever is loaded.
        for (int i = 0; i < 60 && (activity.progressBar.getVisibility() == View.VISIBLE || activity.adLayout.getChildCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        ListView names = activity.findViewById(R.id.lv_names);
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            System.out.println(((com.brinorix.chinesemedicine.dict.stardict.DictEntry) names.getAdapter().getItem(i)).getName());
        }
        System.out.println(((TextView) activity.findViewById(R.id.content)).getText());

        View decor = activity.getWindow().getDecorView();
        // In NATIVE graphics mode, draw renders real pixels; the window size is Robolectric's
        // default screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist;
        // PNG is lossless, so the quality argument of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
