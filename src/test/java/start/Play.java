/*
 * The play method clears target/screens and writes picture 00 at start. For each step it acts,
 * runs the game 600 ms and saves the next numbered PNG. Taps and the back key go to the newest
 * showing dialog when there is one, otherwise to GameView. Dialog taps are shifted by the same
 * centring offset that snap draws the dialog at, so a tap lands where the picture shows the
 * button. The controller field is replaced on restart. toastsSeen carries over between steps, so a
 * toast appears only in the picture of the step that raised it.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.os.Looper;
import android.os.SystemClock;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.symetra.manager.GameActivity;
import com.symetra.manager.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start: runs GameActivity under Robolectric, plays the steps given in -Dsteps (separated by
 * spaces) and saves a picture of the screen after each under target/screens/.
 * Steps: "x,y" taps at logical 800x480 coordinates, "back" presses the back key, "wait:ms" lets
 * the game run, "restart" closes the activity and starts it again (preferences and saves stay).
 * An Android dialog that is showing is drawn centred over the game and gets the taps and the back
 * key, as on a device; "text:WORD" types WORD into its text field. The Android toasts shown during
 * a step are drawn at the bottom of that step's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private ActivityController<GameActivity> controller;
    private int toastsSeen;

    @Test
    public void play() throws Exception {
        // Old pictures are deleted so a shorter run leaves no frames from an earlier one.
        File dir = new File("target/screens");
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        // setup runs create, start and resume; the idle lets the first screen appear before
        // picture 00.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle(1000);
        snap(dir, 0, "start");
        // With no property the step list is empty and only 00-start is written.
        String steps = System.getProperty("steps", "").trim();
        int n = 1;
        // Splitting on runs of whitespace after the trim means extra spaces never produce an empty
        // step.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            if (step.equals("back")) {
                pressBack(controller.get());
            } else if (step.startsWith("wait:")) {
                // For example, wait:1500 gives 1500 ms of game time, on top of the 600 ms every
                // step gets.
                idle(Long.parseLong(step.substring(5)));
            } else if (step.startsWith("text:")) {
                // The text goes to the first EditText found in the dialog's view tree; with no
                // dialog or no field the step does nothing.
                EditText field = findEditText(dialog() == null ? null : dialog().getWindow().getDecorView());
                if (field != null) {
                    field.setText(step.substring(5));
                }
            } else if (step.equals("restart")) {
                // dialog() returns only showing dialogs, so each dismiss moves the loop to the
                // next one until none is left.
                while (dialog() != null) {
                    dialog().dismiss(); // their windows go with the activity
                }
                controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(GameActivity.class).setup();
            } else {
                // Any other step is read as x,y; a malformed step throws and ends the run.
                String[] xy = step.split(",");
                tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            }
            idle(600);
            // Anything other than a-z and 0-9 becomes an underscore, so step 1 "400,240" is saved
            // as 01-400_240.png.
            snap(dir, n++, step.replaceAll("[^a-z0-9]", "_"));
        }
    }

    /**
     * Down and up are 100 ms of game time apart, with the looper run in between. For a 400x200
     * dialog on an 800x480 screen, the offset is (200,140), so a tap at (300,200) arrives at
     * (100,60).
     */
    private void tap(int x, int y) {
        Dialog dialog = dialog();
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            int dx = dialogLeft(decor), dy = dialogTop(decor);
            long t = SystemClock.uptimeMillis();
            dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - dx, y - dy, 0));
            idle(100);
            dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - dx, y - dy, 0));
            return;
        }
        GameView view = GameView.getInstance();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(100);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The newest Android dialog still showing over the game, or null. */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static int dialogLeft(View decor) {
        // Integer division: an odd width difference puts the dialog half a pixel left of centre,
        // the same in tap and in snap.
        return (GameView.getScreenWidth() - decor.getWidth()) / 2;
    }

    private static int dialogTop(View decor) {
        return (GameView.getScreenHeight() - decor.getHeight()) / 2;
    }

    /**
     * Depth first, in child order, so the first field in layout order wins.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The key goes to the same target a tap would, so a showing dialog sees back before the
     * activity does.
     */
    private void pressBack(Activity activity) {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Game time in 50 ms slices, each with 5 ms of real time for the threads (network, timers). */
    private void idle(long ms) {
        for (long left = ms; left > 0; left -= 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored instead of lost; the remaining slices still run.
                Thread.currentThread().interrupt();
            }
        }
        // Runs whatever the sleeping threads posted in the last slice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * GameView is drawn at full screen size; a showing dialog goes over a dimming layer, shifted
     * by the same offset tap uses.
     */
    private void snap(File dir, int n, String name) throws Exception {
        GameView view = GameView.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(GameView.getScreenWidth(), GameView.getScreenHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate(dialogLeft(decor), dialogTop(decor));
            decor.draw(canvas);
            canvas.restore();
        }
        // If a step raised several toasts, only the latest is drawn.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            // the newest toast of this step, as the device shows it: dark box near the bottom
            toastsSeen = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(18);
            float w = paint.measureText(text);
            // The text is centred horizontally with its baseline 112 px above the bottom; the box
            // reaches 16 px past each side, 24 px above and 12 px below the baseline.
            float x = (GameView.getScreenWidth() - w) / 2, y = GameView.getScreenHeight() - 112;
            paint.setColor(0xE0303030);
            canvas.drawRoundRect(x - 16, y - 24, x + w + 16, y + 12, 18, 18, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(text, x, y, paint);
        }
        // %02d pads to two digits, so names sort in step order up to step 99.
        File file = new File(dir, String.format("%02d-%s.png", n, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The note marks pictures taken after the activity finished, for example after back on the
        // main menu.
        System.out.println("screen: " + file + (controller.get().isFinishing() ? " (activity finished)" : ""));
    }
}
