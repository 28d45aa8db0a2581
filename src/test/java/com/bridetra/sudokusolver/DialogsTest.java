/*
 * Drives MainActivity's save, load and delete dialogs and the about and confirm activities under
 * Robolectric, clicking the real views. Each dialog is an activity: a click queues an intent,
 * started builds the next activity from it, and returnResult hands the finished dialog's result
 * back so the starter's result handling runs. Saved boards land in a Saved folder under the app's
 * files directory, one file per name, and later tests read them back through the load list.
 */
package com.bridetra.sudokusolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The file and dialog jobs, through the real buttons, rows and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /** Starts the activity that the last click asked for, with that intent. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // Pops the next queued start request, so calls here must follow the clicks in the same
        // order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the very intent that was queued keeps its extras and lets returnResult
        // match the result to that request.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished dialog's result to the activity that started it. */
    static void returnResult(Activity from, Activity dialog) {
        ShadowActivity shadow = shadowOf(dialog);
        // A result is handed back only after the dialog has finished.
        assertTrue(dialog.isFinishing());
        // receiveResult finds the request by the intent that started the dialog and delivers the
        // dialog's result code and data to the starter's onActivityResult.
        shadowOf(from).receiveResult(dialog.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    static ActivityDialogSaveFile openSave(MainActivity main) {
        main.findViewById(R.id.B_Save).performClick();
        return started(main, ActivityDialogSaveFile.class);
    }

    static ActivityDialogLoadFile openLoad(MainActivity main) {
        main.findViewById(R.id.B_Load).performClick();
        return started(main, ActivityDialogLoadFile.class);
    }

    static void save(MainActivity main, String name) {
        ActivityDialogSaveFile dialog = openSave(main);
        ((TextView) dialog.findViewById(R.id.Display_FileName)).setText(name);
        dialog.findViewById(R.id.B_File_Save).performClick();
        returnResult(main, dialog);
    }

    static LinearLayout rows(ActivityDialogLoadFile dialog) {
        return dialog.findViewById(R.id.Fragment_Load_File_Container);
    }

    @Test
    public void saveWritesTheBoardAsNineLinesOfDigits() throws Exception {
        MainActivity main = MainActivityTest.launch();
        // Changes only the first cell, from 0 to 7, so the saved file must differ from the
        // starting puzzle.
        String edited = "7" + MainActivityTest.START.substring(1);
        MainActivityTest.type(main, edited);

        save(main, "edited");

        // The file carries exactly the typed name, with no extension, inside the Saved folder.
        List<String> lines = Files.readAllLines(new File(main.getFilesDir(), "Saved/edited").toPath());
        // The nine lines joined together must give the 81 digits in row order, with 0 for empty
        // cells.
        assertEquals(edited, String.join("", lines));
        assertEquals(9, lines.size());
        assertEquals("File saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveRefusesAnEmptyNameAndCancelWritesNothing() {
        MainActivity main = MainActivityTest.launch();
        ActivityDialogSaveFile dialog = openSave(main);

        dialog.findViewById(R.id.B_File_Save).performClick();
        assertEquals("Empty filename!", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal, so the user can still type a name or cancel.
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.B_File_Cancel).performClick();
        returnResult(main, dialog);
        // list() returns null when the folder does not exist, so neither the refused save nor the
        // cancel created it.
        assertNull(new File(main.getFilesDir(), "Saved").list());
    }

    @Test
    public void loadListsTheSavedFilesAndLoadsTheTappedOne() {
        MainActivity main = MainActivityTest.launch();
        // With nothing saved, the list holds a single placeholder row reading NONE.
        assertEquals("NONE", ((TextView) rows(openLoad(main)).getChildAt(0)).getText().toString());
        save(main, "start");
        // Emptying the board before loading makes sure the START board seen afterwards came from
        // the file.
        MainActivityTest.type(main, MainActivityTest.EMPTY);

        ActivityDialogLoadFile dialog = openLoad(main);
        assertEquals(1, rows(dialog).getChildCount());
        SavedFileView row = (SavedFileView) rows(dialog).getChildAt(0);
        assertEquals("start", row.nameText.getText().toString());
        // Tapping the name text, not the whole row, chooses the file.
        row.nameText.performClick();
        returnResult(main, dialog);

        assertEquals(MainActivityTest.START, MainActivityTest.board(main));
        assertEquals("File loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileOnlyWhenConfirmed() {
        MainActivity main = MainActivityTest.launch();
        save(main, "start");
        File file = new File(main.getFilesDir(), "Saved/start");
        ActivityDialogLoadFile load = openLoad(main);
        SavedFileView row = (SavedFileView) rows(load).getChildAt(0);

        row.deleteButton.performClick();
        ActivityDialogDelete delete = started(load, ActivityDialogDelete.class);
        delete.findViewById(R.id.B_DeleteDialog_Negative).performClick();
        returnResult(load, delete);
        assertTrue(file.exists());
        // After a declined delete, the same row object is still first in the list.
        assertEquals(row, rows(load).getChildAt(0));

        row.deleteButton.performClick();
        delete = started(load, ActivityDialogDelete.class);
        delete.findViewById(R.id.B_DeleteDialog_Positive).performClick();
        returnResult(load, delete);
        assertFalse(file.exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        // Deleting the only file brings the NONE placeholder back into the open list.
        assertEquals("NONE", ((TextView) rows(load).getChildAt(0)).getText().toString());
    }

    @Test
    public void aboutMenuItemOpensAboutActivity() {
        MainActivity main = MainActivityTest.launch();

        // The PopupMenu serves only as a source of an empty Menu for the activity to inflate its
        // options into.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.B_Solve)).getMenu();
        assertTrue(main.onCreateOptionsMenu(menu));
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.menu_about)));

        AboutActivity about = started(main, AboutActivity.class);
        // The about text is the first child of the content view.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(main.getString(R.string.TV_About), text.getText().toString());
    }

    static ActivityDialogConfirm confirm() {
        // The text extra is shown in the view with id tv_DialogConfirm_Title, while the title
        // extra becomes the activity's title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDialogConfirm.class)
                .putExtra("dialog confirm text", "Clear the board?")
                .putExtra("dialog confirm title", "Clear");
        return Robolectric.buildActivity(ActivityDialogConfirm.class, intent).setup().get();
    }

    @Test
    public void confirmShowsItsExtrasAndReturnsTheAnswer() {
        ActivityDialogConfirm dialog = confirm();
        assertEquals("Clear the board?", ((TextView) dialog.findViewById(R.id.tv_DialogConfirm_Title)).getText().toString());
        assertEquals("Clear", dialog.getTitle().toString());

        dialog.findViewById(R.id.B_DialogConfirm_Yes).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // Yes reports 1 in the result extra; a missing extra would read as the default 0.
        assertEquals(1, shadowOf(dialog).getResultIntent().getIntExtra("dialog confirm result", 0));

        dialog = confirm();
        dialog.findViewById(R.id.B_DialogConfirm_No).performClick();
        assertTrue(dialog.isFinishing());
        // No finishes with RESULT_CANCELED; its result intent is not checked.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }
}
