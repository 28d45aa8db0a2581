/*
 * Unit tests for SudokuHelper on plain int boards, built from 81-character digit strings by grid
 * or all zeros by blank. Marks are written as the literal 123 to show that the conflict checks and
 * digit counts skip them.
 */
package sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The board rules that Solve, Check and the variants rest on. */
public class SudokuHelperTest {

    static final String SOLVED =
            "713649825589172463642835179158926347367481952294753618471298536825364791936517284";

    static int[][] grid(String digits) {
        int[][] grid = new int[9][9];
        for (int i = 0; i < 81; i++) {
            // Subtracting '0' turns each character into its digit, so the string is read row by
            // row.
            grid[i / 9][i % 9] = digits.charAt(i) - '0';
        }
        return grid;
    }

    static int[][] blank() {
        return new int[9][9];
    }

    @Test
    public void conflictsAreTheFirstRepeatingRowAndColumnCountedFromOne() {
        assertEquals(0, SudokuHelper.findRowConflict(grid(SOLVED)));
        assertEquals(0, SudokuHelper.findColumnConflict(grid(SOLVED)));

        int[][] board = blank();
        // Two marks in row 1 must not count as a repeat.
        board[0][0] = 123;
        board[0][1] = 123;
        board[5][2] = 4;
        board[5][7] = 4;
        board[8][2] = 4;
        // Row index 5 holds two 4s; column index 2 has 4 in row indexes 5 and 8 and is reached
        // before column index 7, which holds only one.
        assertEquals(6, SudokuHelper.findRowConflict(board));
        assertEquals(3, SudokuHelper.findColumnConflict(board));
    }

    @Test
    public void missingDigitsAreThosePlacedFewerThanNineTimes() {
        int[][] board = grid(SOLVED);
        board[4][4] = 0;
        board[0][0] = 123;

        assertArrayEquals(new int[]{7, 8}, SudokuHelper.missingDigits(board));
        assertArrayEquals(new int[0], SudokuHelper.missingDigits(grid(SOLVED)));
    }

    @Test
    public void prepareBoardMarksTheEmptyCellsThatMayTakeTheDigit() {
        int[][] board = blank();
        board[0][0] = 5;
        board[8][8] = 123;

        int[][] marked = SudokuHelper.prepareBoard(board, 5);

        // The caller's board keeps its mark, so prepareBoard worked on a copy.
        assertEquals(123, board[8][8]);
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                // The 5 at the top left blocks row 1, column 1 and the first block; the old mark
                // in the far corner is cleared and then marked again.
                boolean blocked = i == 0 || j == 0 || (i < 3 && j < 3);
                int expected = i == 0 && j == 0 ? 5 : blocked ? 0 : 123;
                assertEquals("cell " + i + j, expected, marked[i][j]);
            }
        }
    }

    @Test
    public void singlesFillOnlyUnitsThatLackTheDigitAndHoldOneMark() {
        int[][] board = blank();
        board[0][4] = 123;
        board[2][7] = 123;
        board[2][8] = 123;
        board[6][6] = 123;

        assertSame(board, SudokuHelper.fillBlockSingles(board, 9));
        // Block 2 and block 9 held one mark each; block 3 held two.
        assertEquals(9, board[0][4]);
        assertEquals(9, board[6][6]);
        assertEquals(123, board[2][7]);

        board = blank();
        board[3][1] = 123;
        board[4][1] = 123;
        board[4][5] = 123;
        board[5][0] = 9;
        board[5][6] = 123;
        assertSame(board, SudokuHelper.fillRowSingles(board, 9));
        // Row 4 held one mark, row 5 two, and row 6 has 9 already.
        assertEquals(9, board[3][1]);
        assertEquals(123, board[4][1]);
        assertEquals(123, board[5][6]);

        board = blank();
        board[1][3] = 123;
        board[2][3] = 123;
        board[7][4] = 123;
        board[0][5] = 9;
        board[8][5] = 123;
        assertSame(board, SudokuHelper.fillColumnSingles(board, 9));
        // Column 4 holds two marks, column 5 holds one, and column 6 already has a 9 in row 1.
        assertEquals(123, board[1][3]);
        assertEquals(9, board[7][4]);
        assertEquals(123, board[8][5]);
    }

    @Test
    public void pruneBoardsDropsLaterRepeatsAndKeepsTheOrder() {
        int[][] first = grid(SOLVED);
        int[][] second = blank();
        int[][] repeat = grid(SOLVED);

        List<int[][]> kept = SudokuHelper.pruneBoards(Arrays.asList(first, second, repeat, blank()));

        assertEquals(2, kept.size());
        // The kept entries are the very arrays passed in, the first of each group of equal boards.
        assertSame(first, kept.get(0));
        assertSame(second, kept.get(1));
    }
}
