/*
 * Prints the launched board as nine lines, with a dot for each empty cell, and then the status
 * text, without asserting anything.
 */
package com.bridetra.sudokusolver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches MainActivity from the manifest's launcher intent and
 * prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is looked up from the package manager, so the activity starts the
        // way the manifest declares.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        // Idling lets the grid lay out its cells so getChildAt finds all 81.
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = activity.findViewById(R.id.Grid);
        StringBuilder screen = new StringBuilder();
        for (int position = 0; position < 81; position++) {
            CharSequence cell = ((TextView) grid.getChildAt(position)).getText();
            // position % 9 == 8 marks the last cell of a row: position 8 ends row 1 with a
            // newline, and other cells get a space.
            screen.append(cell.length() == 0 ? "." : cell).append(position % 9 == 8 ? "\n" : " ");
        }
        screen.append("Status: ").append(((TextView) activity.findViewById(R.id.TV_Check)).getText());
        System.out.println(screen);
    }
}
