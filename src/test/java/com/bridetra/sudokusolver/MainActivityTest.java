/*
 * Exercises MainActivity's board features through its views: cells are set with type, read with
 * board, and buttons pressed with click. START is the launch puzzle and START_SOLVED the board
 * Solve turns it into, both 81 digits read row by row with 0 for an empty cell. Every read first
 * idles the main looper so queued layout and updates have run, and board also asserts that the
 * cells and the adapter's grid agree, so each test checks the view and the model together.
 */
package com.bridetra.sudokusolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sudoku.SudokuGridAdapter;

/** The board jobs of MainActivity, through its real buttons, switches and cells. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String START =
            "010040005089070400002005070100906340300400050090700008001200006020060001930007200";
    static final String START_SOLVED =
            "713649825589172463642835179158926347367481952294753618471298536825364791936517284";
    static final String EMPTY = "0".repeat(81);

    static MainActivity launch() {
        // The step mode flag is static, so it outlives the activity of an earlier test.
        MainActivity.stepMode = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the GridView lay out its cells before any test reads them through getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** What the cells show, row by row, 0 for an empty cell. */
    static String board(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.Grid);
        StringBuilder digits = new StringBuilder();
        for (int position = 0; position < 81; position++) {
            // Reads positions 0 to 80 as direct children, which holds only while all 81 cells are
            // laid out at once.
            CharSequence cell = ((TextView) grid.getChildAt(position)).getText();
            digits.append(cell.length() == 0 ? "0" : cell);
        }
        // A mismatch here means a cell's text and the adapter's board have drifted apart.
        assertEquals(digits.toString(), digits(((SudokuGridAdapter) grid.getAdapter()).toGrid()));
        return digits.toString();
    }

    static String digits(int[][] grid) {
        StringBuilder digits = new StringBuilder();
        for (int[] row : grid) {
            for (int cell : row) {
                // Each cell is appended as its number, so a board of values 0–9 gives 81
                // characters.
                digits.append(cell);
            }
        }
        return digits.toString();
    }

    /** Types each digit of the 81 into its cell, emptying it for 0. */
    static void type(MainActivity activity, String digits) {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.Grid);
        for (int position = 0; position < 81; position++) {
            char digit = digits.charAt(position);
            ((TextView) grid.getChildAt(position)).setText(digit == '0' ? "" : String.valueOf(digit));
        }
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static TextView status(MainActivity activity) {
        return activity.findViewById(R.id.TV_Check);
    }

    @Test
    public void launchShowsTheStartingPuzzleAndControls() {
        MainActivity activity = launch();

        assertEquals(START, board(activity));
        for (int id : new int[]{R.id.B_Solve, R.id.B_Check, R.id.B_Clear, R.id.B_Save, R.id.B_Load,
                R.id.SW_step_by_step, R.id.SW_all_variants, R.id.TV_Check}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Prev and Next stay hidden until the all-variants switch is on, as the variants test
        // shows.
        assertEquals(View.GONE, activity.findViewById(R.id.B_Prev).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.B_Next).getVisibility());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.adView2) instanceof AdView);
    }

    @Test
    public void cellsTakeOneDigitOrAreEmptied() {
        MainActivity activity = launch();
        GridView grid = activity.findViewById(R.id.Grid);

        ((TextView) grid.getChildAt(0)).setText("7");
        ((TextView) grid.getChildAt(1)).setText("");
        ((TextView) grid.getChildAt(2)).setText("0");
        ((TextView) grid.getChildAt(3)).setText("38");

        // Against START's first row 010040005: 7 fills cell 1, the empty text clears the 1, "0" is
        // filtered out, and "38" keeps only the 3.
        assertTrue(board(activity).startsWith("700340005"));
    }

    @Test
    public void solveFillsTheStartingPuzzle() {
        MainActivity activity = launch();

        click(activity, R.id.B_Solve);

        assertEquals(START_SOLVED, board(activity));
    }

    @Test
    public void solveAfterEditingSolvesTheNewBoard() {
        MainActivity activity = launch();
        click(activity, R.id.B_Solve);

        // The starting puzzle with 1 and 2 swapped has the swapped solution.
        type(activity, START.replace('1', 'x').replace('2', '1').replace('x', '2'));
        click(activity, R.id.B_Solve);

        assertEquals(START_SOLVED.replace('1', 'x').replace('2', '1').replace('x', '2'), board(activity));
    }

    @Test
    public void solveShowsErrorOnARepeat() {
        MainActivity activity = launch();
        // Two 1s at the start of row 1.
        String repeat = "11" + START.substring(2);
        type(activity, repeat);
        ((Switch) activity.findViewById(R.id.SW_all_variants)).setChecked(true);

        click(activity, R.id.B_Solve);

        assertEquals("Error", status(activity).getText().toString());
        assertEquals(Color.RED, status(activity).getCurrentTextColor());
        // The board is left exactly as typed when the repeat is found.
        assertEquals(repeat, board(activity));
    }

    @Test
    public void solveStopsOnABoardWithNoSolution() {
        // A second 2, or a second 8, in the top-left block: no row or column repeats a digit, but
        // the fallback solver finds no cell for a digit, or a conflict in every cell it tries.
        for (String puzzle : new String[]{"2" + START.substring(1), "018" + START.substring(3)}) {
            MainActivity activity = launch();
            type(activity, puzzle);

            click(activity, R.id.B_Solve);

            String shown = board(activity);
            // Some cell must stay empty, and the loop below requires every given digit to be kept
            // in place.
            assertTrue(shown.contains("0"));
            for (int i = 0; i < 81; i++) {
                assertTrue(puzzle.charAt(i) == '0' || puzzle.charAt(i) == shown.charAt(i));
            }
        }
    }

    @Test
    public void solveOnAnEmptyBoardDoesNothing() {
        MainActivity activity = launch();
        type(activity, EMPTY);

        click(activity, R.id.B_Solve);

        // An empty board stays empty instead of being filled with some solution.
        assertEquals(EMPTY, board(activity));
    }

    @Test
    public void stepByStepChangesTheBoardByOneStep() {
        MainActivity activity = launch();
        ((Switch) activity.findViewById(R.id.SW_step_by_step)).setChecked(true);

        click(activity, R.id.B_Solve);
        String first = board(activity);
        click(activity, R.id.B_Solve);
        String second = board(activity);

        // The first step already changes the board, the second changes it again, and the board is
        // still not full.
        assertNotEquals(START, first);
        assertNotEquals(first, second);
        assertTrue(second.contains("0"));
        for (int i = 0; i < 81; i++) {
            // Every digit shown after one step matches START_SOLVED, so steps only place correct
            // digits.
            assertTrue(first.charAt(i) == '0' || first.charAt(i) == START_SOLVED.charAt(i));
        }
    }

    @Test
    public void allVariantsListsTheSolutionsWithPrevAndNext() {
        MainActivity activity = launch();
        // A puzzle with several solutions, which Solve lists as variants.
        String puzzle = "490350002010076000005002370506008790700560124001703650072604000000900006300100000";
        type(activity, puzzle);
        ((Switch) activity.findViewById(R.id.SW_all_variants)).setChecked(true);
        View prev = activity.findViewById(R.id.B_Prev);
        View next = activity.findViewById(R.id.B_Next);
        // Checking the switch shows Prev at once, before any solve.
        assertEquals(View.VISIBLE, prev.getVisibility());

        click(activity, R.id.B_Solve);
        // Counting starts at 1; Prev is off on the first variant and Next on the last.
        assertEquals("Variant 1/5", status(activity).getText().toString());
        assertFalse(prev.isEnabled());
        assertTrue(next.isEnabled());

        Set<String> solutions = new HashSet<>();
        solutions.add(board(activity));
        for (int i = 2; i <= 5; i++) {
            click(activity, R.id.B_Next);
            assertEquals("Variant " + i + "/5", status(activity).getText().toString());
            solutions.add(board(activity));
        }
        assertFalse(next.isEnabled());
        assertTrue(prev.isEnabled());
        // Five variants but four distinct boards, so one solution is listed twice.
        assertEquals(4, solutions.size());
        for (String solution : solutions) {
            // Each 0 of the puzzle becomes the class [1-9], so the match keeps every given digit
            // and fills every blank.
            assertTrue(solution.matches(puzzle.replace("0", "[1-9]")));
            // Typing each solution back and pressing Check must report it as good.
            assertEquals(activity.getString(R.string.TV_Check_text_good), checkMessage(activity, solution));
        }

        click(activity, R.id.B_Prev);
        // Prev from the fifth variant goes to the fourth and turns Next back on.
        assertEquals("Variant 4/5", status(activity).getText().toString());
        assertTrue(next.isEnabled());
    }

    static String checkMessage(MainActivity activity, String board) {
        type(activity, board);
        click(activity, R.id.B_Check);
        return status(activity).getText().toString();
    }

    @Test
    public void checkNamesTheFirstRepeatedRowOrColumn() {
        MainActivity activity = launch();
        String row = activity.getString(R.string.TV_Check_text_bad_row);
        String column = activity.getString(R.string.TV_Check_text_bad_column);

        assertEquals(activity.getString(R.string.TV_Check_text_good), checkMessage(activity, START));
        // Green for a clean board; red follows below for a repeat.
        assertEquals(Color.GREEN, status(activity).getCurrentTextColor());
        // A second 7 in row 3, and a second 5 in column 6.
        assertEquals(row + 3, checkMessage(activity, START.substring(0, 18) + "7" + START.substring(19)));
        assertEquals(Color.RED, status(activity).getCurrentTextColor());
        // Row 1 becomes 000005000, putting a 5 in column 6, where row 3 of START also has one; row
        // 1 itself has no repeat.
        assertEquals(column + 6, checkMessage(activity, "000005000" + START.substring(9)));
        // Both: the row wins.
        assertEquals(row + 1, checkMessage(activity, "110000000" + START.substring(9)));
    }

    @Test
    public void clearRestoresTheSolvedBoardThenEmptiesIt() {
        MainActivity activity = launch();
        click(activity, R.id.B_Solve);
        click(activity, R.id.B_Check);

        // After a solve, the first Clear goes back to the puzzle as it was before solving and
        // empties the status.
        click(activity, R.id.B_Clear);
        assertEquals(START, board(activity));
        assertEquals("", status(activity).getText().toString());

        // A second Clear, with no solve to undo, empties every cell.
        click(activity, R.id.B_Clear);
        assertEquals(EMPTY, board(activity));
    }
}
