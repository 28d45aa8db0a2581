/*
 * Works on one digit at a time: prepareBoard marks every empty cell that could legally hold it,
 * and the fill methods then place it wherever a block, row or column has a single mark left. Marks
 * use 123, outside 1–9, so the conflict checks and digit counts skip them, and prepareBoard strips
 * them before marking for a new digit. The remaining methods inspect a board for progress, repeats
 * and duplicates.
 */
package sudoku;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Board rules shared by the solvers. A board is 9×9: 0 is an empty cell, 1–9 a digit, and 123
 * marks a cell where the digit being worked on may go.
 */
public class SudokuHelper {

    /**
     * Lies outside 1–9, so missingDigits and the conflict checks ignore marked cells, though
     * sumCells adds 123 for each.
     */
    public static final int MARK = 123;

    /**
     * The digits 1–9 placed fewer than nine times, ascending.
     */
    public static int[] missingDigits(int[][] grid) {
        // Indexed by digit, with index 0 unused. On a solved board with one 8 emptied and one 7
        // overwritten by a mark, 7 and 8 reach only eight and the result is {7, 8}.
        int[] counts = new int[10];

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (grid[i][j] >= 1 && grid[i][j] <= 9) {
                    counts[grid[i][j]]++;
                }
            }
        }

        return IntStream.rangeClosed(1, 9).filter(d -> counts[d] < 9).toArray();
    }

    /**
     * A new copy of the board with every mark set to 0.
     */
    public static int[][] clearMarks(int[][] grid) {
        int[][] copy = new int[9][9];

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                copy[i][j] = grid[i][j] == MARK ? 0 : grid[i][j];
            }
        }

        return copy;
    }

    /**
     * A new board with the marks cleared, then a mark in every empty cell whose row, column and
     * 3×3 block all lack the digit. The given board is left untouched.
     */
    public static int[][] prepareBoard(int[][] grid, int digit) {
        // Marks from an earlier digit are cleared first, so those cells count as empty again; the
        // new marks are 123, never the digit itself, so marking one cell cannot stop the next from
        // being marked.
        int[][] board = clearMarks(grid);

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                if (board[i][j] == 0 && !rowHas(board, i, digit) && !columnHas(board, j, digit)
                        && !blockHas(board, i / 3 * 3, j / 3 * 3, digit)) {
                    board[i][j] = MARK;
                }
            }
        }

        return board;
    }

    /**
     * Puts the digit in each 3×3 block that lacks it and holds exactly one mark. Changes the given
     * board and returns it.
     */
    public static int[][] fillBlockSingles(int[][] grid, int digit) {
        for (int top = 0; top < 9; top += 3) {
            for (int left = 0; left < 9; left += 3) {
                if (blockHas(grid, top, left, digit)) {
                    continue;
                }
                // row and column keep the last mark seen, which is the only one when marks ends at
                // 1.
                int marks = 0;
                int row = 0;
                int column = 0;

                for (int i = top; i < top + 3; i++) {
                    for (int j = left; j < left + 3; j++) {
                        if (grid[i][j] == MARK) {
                            marks++;
                            row = i;
                            column = j;
                        }
                    }
                }

                // With no mark the block is left as it is, and with two or more the place is still
                // open.
                if (marks == 1) {
                    grid[row][column] = digit;
                }
            }
        }

        return grid;
    }

    /**
     * Puts the digit in each row that lacks it and holds exactly one mark. Changes the given board
     * and returns it.
     */
    public static int[][] fillRowSingles(int[][] grid, int digit) {
        for (int i = 0; i < 9; i++) {
            if (rowHas(grid, i, digit)) {
                continue;
            }
            int marks = 0;
            int column = 0;

            for (int j = 0; j < 9; j++) {
                if (grid[i][j] == MARK) {
                    marks++;
                    column = j;
                }
            }

            if (marks == 1) {
                grid[i][column] = digit;
            }
        }

        return grid;
    }

    /**
     * Puts the digit in each column that lacks it and holds exactly one mark. Changes the given
     * board and returns it.
     */
    public static int[][] fillColumnSingles(int[][] grid, int digit) {
        for (int j = 0; j < 9; j++) {
            if (columnHas(grid, j, digit)) {
                continue;
            }
            int marks = 0;
            int row = 0;

            for (int i = 0; i < 9; i++) {
                if (grid[i][j] == MARK) {
                    marks++;
                    row = i;
                }
            }

            if (marks == 1) {
                grid[row][j] = digit;
            }
        }

        return grid;
    }

    /**
     * True when some cell differs between the two boards.
     */
    public static boolean hasChanges(int[][] a, int[][] b) {
        // deepEquals compares the rows element by element, so two separate arrays with the same
        // cells count as unchanged.
        return !Arrays.deepEquals(a, b);
    }

    /**
     * The sum of all 81 cells.
     */
    public static int sumCells(int[][] grid) {
        // Marks add 123 each; a solved board without marks sums to 405, nine rows of 1 to 9 at 45
        // each.
        int sum = 0;

        for (int[] row : grid) {
            for (int cell : row) {
                sum += cell;
            }
        }

        return sum;
    }

    /**
     * The 1-based number of the first row in which a digit 1–9 repeats, else 0.
     */
    public static int findRowConflict(int[][] grid) {
        for (int i = 0; i < 9; i++) {
            // A fresh array for each row, indexed by digit; repeats skips 0 and marks, so only
            // real digits can clash.
            boolean[] seen = new boolean[10];

            for (int j = 0; j < 9; j++) {
                if (repeats(seen, grid[i][j])) {
                    return i + 1;
                }
            }
        }

        return 0;
    }

    /**
     * The 1-based number of the first column in which a digit 1–9 repeats, else 0.
     */
    public static int findColumnConflict(int[][] grid) {
        for (int j = 0; j < 9; j++) {
            boolean[] seen = new boolean[10];

            for (int i = 0; i < 9; i++) {
                if (repeats(seen, grid[i][j])) {
                    return j + 1;
                }
            }
        }

        return 0;
    }

    /**
     * A new list without the boards that equal an earlier one cell for cell, order kept.
     */
    public static List<int[][]> pruneBoards(List<int[][]> boards) {
        List<int[][]> kept = new ArrayList<>();

        for (int[][] board : boards) {
            // Each board is compared against every kept one, so the cost grows with the square of
            // the list length; the kept entries are the given arrays, not copies.
            if (kept.stream().noneMatch(earlier -> Arrays.deepEquals(board, earlier))) {
                kept.add(board);
            }
        }

        return kept;
    }

    private static boolean repeats(boolean[] seen, int cell) {
        if (cell < 1 || cell > 9) {
            return false;
        }
        // Reads the old flag before setting it, so the first sighting of a digit returns false and
        // the second returns true.
        boolean repeated = seen[cell];
        seen[cell] = true;
        return repeated;
    }

    private static boolean rowHas(int[][] grid, int row, int digit) {
        for (int j = 0; j < 9; j++) {
            if (grid[row][j] == digit) {
                return true;
            }
        }
        return false;
    }

    private static boolean columnHas(int[][] grid, int column, int digit) {
        for (int i = 0; i < 9; i++) {
            if (grid[i][column] == digit) {
                return true;
            }
        }
        return false;
    }

    private static boolean blockHas(int[][] grid, int top, int left, int digit) {
        for (int i = top; i < top + 3; i++) {
            for (int j = left; j < left + 3; j++) {
                if (grid[i][j] == digit) {
                    return true;
                }
            }
        }
        return false;
    }
}
