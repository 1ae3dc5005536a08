/*
 * Writes one-byte files xmt0 and xmt1 into app storage, starts GameActivity and checks that the
 * files are gone and the isUpdate preference is false. It then writes the files again and starts a
 * new activity in the same process. Because the preference now reads false, the files must stay.
 */
package com.symetra.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** The first start deletes the save files of an older version, once. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private static void writeOldSaves(Context context) throws Exception {
        for (String name : new String[] {"xmt0", "xmt1"}) {
            // openFileOutput writes into the app's files directory, the same getFilesDir the
            // assertions check.
            try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
                out.write(1);
            }
        }
    }

    @Test
    public void firstStartDeletesTheOldSavesAndALaterStartKeepsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        writeOldSaves(context);
        ActivityController<GameActivity> controller = GameDriver.start();
        GameActivity first = controller.get();
        assertFalse(new File(context.getFilesDir(), "xmt0").exists());
        assertFalse(new File(context.getFilesDir(), "xmt1").exists());
        // getBoolean returns the default true only when the key is absent, so false proves that
        // the first start stored the flag.
        assertFalse(first.prefs.getBoolean("isUpdate", true));

        writeOldSaves(context);
        // The files are written again before the first activity is destroyed, so any later
        // deletion could only come from the second start.
        controller.pause().stop().destroy();
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(new File(context.getFilesDir(), "xmt0").exists());
        assertTrue(new File(context.getFilesDir(), "xmt1").exists());
    }
}
