package start;

import static com.symetra.manager.GameDriver.idle;
import static com.symetra.manager.GameDriver.pressBack;
import static com.symetra.manager.GameDriver.tap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.symetra.manager.GameActivity;
import com.symetra.manager.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs GameActivity under Robolectric, plays the steps given in -Dsteps (separated by
 * spaces) and saves a picture of the screen after each under target/screens/.
 * Steps: "x,y" taps at logical 800x480 coordinates, "back" presses the back key, "wait:ms" lets
 * the game run, "restart" closes the activity and starts it again (preferences and saves stay).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private ActivityController<GameActivity> controller;

    @Test
    public void play() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle(1000);
        snap(dir, 0, "start");
        String steps = System.getProperty("steps", "").trim();
        int n = 1;
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            if (step.equals("back")) {
                pressBack(controller.get());
            } else if (step.startsWith("wait:")) {
                idle(Long.parseLong(step.substring(5)));
            } else if (step.equals("restart")) {
                controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(GameActivity.class).setup();
            } else {
                String[] xy = step.split(",");
                tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            }
            idle(600);
            snap(dir, n++, step.replaceAll("[^a-z0-9]", "_"));
        }
    }

    private void snap(File dir, int n, String name) throws Exception {
        GameView view = GameView.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(GameView.getScreenWidth(), GameView.getScreenHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", n, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file + (controller.get().isFinishing() ? " (activity finished)" : ""));
    }
}
