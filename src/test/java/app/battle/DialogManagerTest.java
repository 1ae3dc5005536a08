/*
 * Tests the shared DialogManager prompt and MessageDialogQueue by recording each answer the
 * listener gets in a list, true for OK and false for cancel. A prompt refuses a second show while
 * it is open. The back key answers cancel only when a cancel button is shown. The queue reports
 * once, after its last message.
 */
package app.battle;

import static com.symetra.manager.GameDriver.pressBack;
import static com.symetra.manager.GameDriver.tap;
import static com.symetra.manager.GameDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.event.MessageDialogQueue;

import com.symetra.manager.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The shared prompt and the queue of prompts, answered with taps and the back key. */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    /**
     * The singleton outlives each test, while each test gets a fresh activity in menu().
     */
    private final DialogManager dialog = DialogManager.getInstance();
    private final List<Boolean> answers = new ArrayList<>();

    private Activity activity;

    @Before
    public void menu() {
        activity = GameDriver.start().get();
    }

    @Test
    public void showsTheMessageWithTheButtonsAskedAndRefusesASecondPrompt() {
        // The booleans after the text choose which of the OK and cancel buttons are shown, and
        // show returns whether the prompt opened.
        assertTrue(dialog.show("[100]经验值换[增幅器]，怎样？", true, true, answers::add));
        assertSame(dialog, top());
        assertEquals("[100]经验值换[增幅器]，怎样？", dialog.messageBox.getText());
        assertTrue(dialog.okButton.visible && dialog.cancelButton.visible);

        // Refused while the first prompt is open: show returns false and the text stays.
        assertFalse(dialog.show("第二个", true, false, answers::add));
        assertEquals("[100]经验值换[增幅器]，怎样？", dialog.messageBox.getText());

        tap(dialog.cancelButton);
        assertEquals(List.of(false), answers);
        assertFalse(dialog.isShowing());

        dialog.show("只有确定", true, false, answers::add);
        assertFalse(dialog.cancelButton.visible);
        tap(dialog.okButton);
        assertEquals(List.of(false, true), answers);

        // an OK that does not exit keeps the prompt; the listener closes it when it is done
        dialog.show("[$15]就可以恢复[200]点生命，需要吗?", true, true, false, true, answers::add);
        tap(dialog.okButton);
        assertTrue(dialog.isShowing());
        tap(dialog.cancelButton);
        assertEquals(List.of(false, true, true, false), answers);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backKeyAnswersCancelOrKeepsAnOkOnlyPromptAndNeverEndsTheGame() {
        dialog.show("取消?", true, true, answers::add);
        pressBack(activity);
        assertEquals(List.of(false), answers);
        dialog.show("只有确定", true, false, answers::add);
        // With no cancel button, back does nothing: the prompt stays on top and the activity keeps
        // running.
        pressBack(activity);
        assertSame(dialog, top());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void queueShowsEachMessageInTurnThenCallsItsListener() {
        MessageDialogQueue.getInstance().show(new String[] {"一", "二", "三"}, answers::add);
        for (String msg : new String[] {"一", "二", "三"}) {
            assertEquals(msg, dialog.messageBox.getText());
            // No answer arrives before the last message; the listener fires once, with true, after
            // the third OK.
            assertTrue(answers.isEmpty());
            tap(dialog.okButton);
        }
        assertEquals(List.of(true), answers);
        assertFalse(dialog.isShowing());
    }
}
