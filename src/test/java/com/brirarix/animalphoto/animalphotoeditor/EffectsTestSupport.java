/*
 * Test helpers shared by the effects screen tests. countTasks puts every AsyncTask on a counted
 * real thread. settle then alternates between the main looper and those threads until both are
 * quiet, so a test runs it after each action before checking anything. picture writes a gradient
 * PNG whose colours are easy to predict, open starts the screen on it, and shown and same let the
 * tests compare what the photo view draws.
 */
package com.brirarix.animalphoto.animalphotoeditor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared by the effects screen tests: test pictures, starting EDIT_Activity as LaunchActivity
 * does, and waiting for its AsyncTasks, which run on real background threads.
 */
final class EffectsTestSupport {
    /**
     * Tasks started since the last countTasks; tests compare it before and after an action.
     */
    static final AtomicInteger started = new AtomicInteger();
    /**
     * Tasks whose threads have not finished. countTasks does not reset it, so a task left from an
     * earlier test still counts until it ends.
     */
    private static final AtomicInteger running = new AtomicInteger();

    private EffectsTestSupport() {
    }

    /** Counts the app's AsyncTasks; each still runs on a thread of its own. */
    static void countTasks() {
        started.set(0);
        // Replaces the executor used by Robolectric's paused AsyncTask shadow, so doInBackground
        // runs on a real thread while results still come back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                // Counted before the thread starts, so settle never sees zero while a task is
                // about to run.
                started.incrementAndGet();
                running.incrementAndGet();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            running.decrementAndGet();
                        }
                    }
                }).start();
            }
        });
    }

    /** Runs the main looper until no task is left running and no message is pending. */
    static void settle() throws InterruptedException {
        // Gives up after 30 s without failing; the test's own assertions then report what did not
        // happen.
        long end = System.currentTimeMillis() + 30000;
        do {
            // Idle first so messages that start tasks are delivered, then wait for those tasks,
            // then idle again to deliver their results. The loop repeats because a result may
            // start another task.
            shadowOf(getMainLooper()).idle();
            while (running.get() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            shadowOf(getMainLooper()).idle();
        } while ((running.get() > 0 || !shadowOf(getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
    }

    /** A colourful w x h PNG in the app's cache dir: red grows to the right, green downwards. */
    static File picture(String name, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Opaque, with red x * 255 / w, green y * 255 / h and blue always 60; in a
                // 160-wide picture, x = 80 gives red 127.
                bitmap.setPixel(x, y, 0xff000000 | (x * 255 / w) << 16 | (y * 255 / h) << 8 | 60);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG ignores the quality value and keeps every pixel exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    static EDIT_Activity open(File file) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EDIT_Activity.class);
        intent.setData(Uri.fromFile(file));
        // setup runs create, start and resume and makes the view visible; settle then waits for
        // the photo to load.
        EDIT_Activity activity = Robolectric.buildActivity(EDIT_Activity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** What the photo view shows. */
    static Bitmap shown(EDIT_Activity activity) {
        View view = activity.findViewById(R.id.fg_mainimageview);
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    static boolean same(Bitmap a, Bitmap b) {
        // Both size and every ARGB value must match exactly, with no tolerance.
        return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight()
                && Arrays.equals(pixels(a), pixels(b));
    }
}
