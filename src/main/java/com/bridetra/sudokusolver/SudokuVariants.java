/*
 * Branches a partly solved board into candidate completions. generateVariants tries each missing
 * digit in each cell where prepareBoard marks it as possible, then propagates single placements
 * from there. It keeps only conflict-free boards and prunes them with SudokuHelper.pruneBoards.
 * MainActivity calls it repeatedly, using setGrid between calls and allSolved to decide when to
 * stop.
 */
package com.bridetra.sudokusolver;

import sudoku.SudokuHelper;

import java.util.ArrayList;
import java.util.List;

public class SudokuVariants {

    private int[][] workingGrid = new int[9][9];
    private int[][] sourceGrid = new int[9][9];

    private List<String> emptyCells = new ArrayList<>();

    private int currentRow;
    private int currentCol;
    private int candidateCount = 0;

    /**
     * Both fields start out as the same array that was passed in.
     */
    SudokuVariants(int[][] board) {
        this.workingGrid = board;
        this.sourceGrid = board;
    }

    /**
     * True when each board's digits sum to 405, the total of a filled grid; an empty list also
     * gives true.
     */
    boolean allSolved(List<int[][]> variants) {
        int count = 0;

        for (int j = 0; j < variants.size(); j++) {
            int sum = 0;
            int[][] board = variants.get(j);

            for (int i = 0; i < 9; i++) {
                for (int r = 0; r < 9; r++) {
                    sum += board[i][r];
                }
            }

            if (sum == 405) count++;
        }

        return count == variants.size();
    }

    /**
     * A board is kept when it has no row or column conflict and either has no missing digits (the
     * counter stays at 1) or has at least one missing digit that still gets a marked cell from
     * prepareBoard.
     */
    List<int[][]> filterValid(List<int[][]> variants) {
        int unfulfilledRules;
        List<int[][]> validBoards = new ArrayList<>();

        for (int i = 0; i < variants.size(); i++) {
            boolean cleanBoard;
            int[][] board = SudokuHelper.clearMarks(variants.get(i));
            cleanBoard = true;

            if ((SudokuHelper.findColumnConflict(board) != 0) || (SudokuHelper.findRowConflict(board) != 0)) {
                cleanBoard = false;
            }

            // check board for empty cells
            unfulfilledRules = 1;
            int[] missingNumbers = SudokuHelper.missingDigits(board);

            if (missingNumbers.length > 0) {
                unfulfilledRules = 0;
            }

            for (int j = 0; j < missingNumbers.length; j++) {
                int[][] tempBoard = SudokuHelper.prepareBoard(board, missingNumbers[j]);

                for (int k = 0; k < 9; k++) {
                    for (int h = 0; h < 9; h++) {
                        if (tempBoard[k][h] == SudokuHelper.MARK) {
                            unfulfilledRules++;
                        }
                    }
                }
            }

            // keep boards without conflicts that are complete or still have candidate cells
            if (unfulfilledRules > 0) {
                if (cleanBoard) {
                    validBoards.add(board);
                }
            }
        }

        return validBoards;
    }

    List<int[][]> generateVariants() {
        List<int[][]> variants = new ArrayList<>();
        workingGrid = SudokuHelper.clearMarks(sourceGrid);

        int[] missingNumbers = SudokuHelper.missingDigits(sourceGrid);

        for (int i = 0; i < missingNumbers.length; i++) {
            int[] availableNumbers;
            int [][] tempBoard = SudokuHelper.prepareBoard(sourceGrid, missingNumbers[i]);

            emptyCells.clear();

            for (int h = 0; h < 9; h++) {
                for (int k = 0; k < 9; k++) {
                    if (tempBoard[h][k] == SudokuHelper.MARK) {
                        // A cell is stored as two digit characters, row then column, so row 3
                        // column 7 becomes "37", which charAt decodes below.
                        emptyCells.add(h + "" + k);
                    }
                }
            }

            candidateCount = emptyCells.size();

            for (int z = 0; z < candidateCount; z++) {
                currentRow = Integer.parseInt(String.valueOf(emptyCells.get(z).charAt(0)));
                currentCol = Integer.parseInt(String.valueOf(emptyCells.get(z).charAt(1)));
                // Trial placement of the digit; the cell is set back to MARK after the trial so
                // the next candidate starts from the same marked board.
                tempBoard[currentRow][currentCol] = missingNumbers[i];
                workingGrid = SudokuHelper.clearMarks(tempBoard);
                availableNumbers = SudokuHelper.missingDigits(workingGrid);

                // Propagates single placements until a pass changes nothing; the loop continues
                // while either the columns or the rows are free of conflicts.
                while ((SudokuHelper.findColumnConflict(workingGrid) == 0) || (SudokuHelper.findRowConflict(workingGrid) == 0)) {
                    int[][] tempGrid = SudokuHelper.clearMarks(workingGrid);

                    for (int j = 0; j < availableNumbers.length; j++) {
                        workingGrid = SudokuHelper.prepareBoard(workingGrid, availableNumbers[j]);
                        workingGrid = SudokuHelper.fillBlockSingles(workingGrid, availableNumbers[j]);
                        workingGrid = SudokuHelper.fillRowSingles(workingGrid, availableNumbers[j]);
                        workingGrid = SudokuHelper.fillColumnSingles(workingGrid, availableNumbers[j]);
                        workingGrid = SudokuHelper.clearMarks(workingGrid);
                    }

                    availableNumbers = SudokuHelper.missingDigits(workingGrid);

                    if (!SudokuHelper.hasChanges(workingGrid, tempGrid)) {
                        break;
                    }
                }

                variants.add(SudokuHelper.clearMarks(workingGrid));
                tempBoard[currentRow][currentCol] = SudokuHelper.MARK;
            }
        }

        // Boards with conflicts or with no way forward are dropped before pruning.
        return SudokuHelper.pruneBoards(filterValid(variants));
    }

    public void setGrid(int[][] board) {
        this.workingGrid = board;
        this.sourceGrid = board;
    }
}
