package com.dratador.harayanagkinhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as the launcher does; scripts/start.sh runs this to show the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class HomeStartTest {

    @Test
    public void launcherOpensHomeWithEightCards() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest, so this fails if home stops being the launcher
        // activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(home.class.getName(), launch.getComponent().getClassName());

        home activity = Robolectric.buildActivity(home.class, launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(8, grid.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            // Each position is bound to a fresh holder, so all eight titles are checked however
            // many cards fit on screen.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            assertEquals(home.cardTitles[i], ((TextView) holder.itemView.findViewById(R.id.card_title)).getText().toString());
        }

        View root = activity.getWindow().getDecorView();
        // Native graphics mode makes draw produce real pixels, at the size given by the
        // w360dp-h800dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    @Test
    public void homeAsksForConsentWithoutError() throws Exception {
        home activity = Robolectric.buildActivity(home.class).setup().get();
        // Background threads hand the request to the main thread, where the consent platform answers.
        for (int i = 0; i < 100 && !UserMessagingPlatform.getConsentInformation(activity).canRequestAds(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(UserMessagingPlatform.getConsentInformation(activity).canRequestAds());
    }

    private static void printTexts(View view) {
        // isShown leaves out views that are hidden themselves or under a hidden parent. Blank
        // texts are skipped too.
        if (view instanceof TextView && view.isShown()) {
            if (((TextView) view).getText().toString().trim().isEmpty()) return;
            System.out.println("screen: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
