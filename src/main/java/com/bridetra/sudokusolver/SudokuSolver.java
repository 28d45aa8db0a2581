/*
 * Solves a 9x9 board by guessing one missing digit in one candidate cell, then repeatedly filling
 * cells that are the only place left for a digit in a row, block or column. If that leads to a row
 * or column conflict, solve calls itself to try the next candidate cell, and after the last cell,
 * the next digit. The index and count fields keep their values between these recursive calls, so
 * each retry carries on from where the last one failed. In step mode it returns after the first
 * change, and the caller calls solve again.
 */
package com.bridetra.sudokusolver;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sudoku.SudokuHelper;

public class SudokuSolver {

    /**
     * Current grid, with 0 for empty cells. setBoard replaces it, and so does the end of solve,
     * which stores a copy with marks cleared.
     */
    private int[][] board = new int[9][9];

    private List<int[][]> history = new ArrayList();

    /**
     * Index into the board's missing digits. lastDigit remembers the digit at that index, so a
     * changed missing list sends the index back to 0.
     */
    private int digitIndex = 0;
    private int lastDigit = 0;
    private int row;
    private int column;
    /**
     * coordCount is the candidate count in this call, and lastCoordCount is the count when the
     * last conflict was recorded. If they differ, the candidate list is treated as new and
     * coordIndex restarts.
     */
    private int coordCount = 0;
    private int lastCoordCount = 0;
    private int coordIndex = 0;
    /**
     * Each cell is stored as row then column, so row 3, column 7 becomes "37". The parsing below
     * reads one character for each.
     */
    private List<String> coords = new ArrayList<>();

    SudokuSolver(int[][] board){
        this.board = board;
    }

    int[][] solve(){
        int[][] compBoard = new int[9][9];
        // Marks are cleared first, so missingDigits and prepareBoard see only digits.
        board = SudokuHelper.clearMarks(board);

        int[] missingDigits = SudokuHelper.missingDigits(board);
        // every candidate cell of every digit led to a conflict: no solution from this board
        if(digitIndex >= missingDigits.length){
            return board;
        }
        //this is to test for which digit had a change

        if(missingDigits[digitIndex] != lastDigit){
            digitIndex = 0;
        }
        lastDigit = missingDigits[digitIndex];

        Log.d("current_digit_index", "" + digitIndex);
        Log.d("current_digit_at_index", "" + missingDigits[digitIndex]);

        int[][] markedBoard = SudokuHelper.prepareBoard(board, missingDigits[digitIndex]);
        coords.clear();

        // cells marked with 123 are the candidate coordinates for the digit
        for(int i  = 0 ; i < 9 ; i++){
            for(int j  = 0 ; j < 9 ; j++){
                if(markedBoard[i][j] == SudokuHelper.MARK){
                    coords.add("" + i + j);
                }
            }
        }

        // no cell can take the digit: no solution from this board
        if(coords.isEmpty()){
            return board;
        }
        coordCount = coords.size();

        if(coordCount != lastCoordCount){
            coordIndex = 0;
        }

        Log.d("coord_count", "" + coordCount);
        Log.d("current_coord", "" + coordIndex);
        row = Integer.parseInt(String.valueOf(coords.get(coordIndex).charAt(0)));
        column = Integer.parseInt(String.valueOf(coords.get(coordIndex).charAt(1)));
        // The guess: the current digit is placed in the chosen candidate cell.
        markedBoard[row][column] = missingDigits[digitIndex];
        int[][] workBoard = SudokuHelper.clearMarks(markedBoard);

        Log.d("coordinates", "" + coords.get(coordIndex));

        // repeat until the board stops changing
        while(SudokuHelper.hasChanges(workBoard, compBoard)){
            compBoard = SudokuHelper.clearMarks(workBoard);
            missingDigits = SudokuHelper.missingDigits(workBoard);
            // For each missing digit: mark its candidates, fill single candidates, clear the
            // marks, then look for conflicts.
            for(int i = 0; i < missingDigits.length ; i++){
                workBoard = SudokuHelper.prepareBoard(workBoard, missingDigits[i]);
                workBoard = SudokuHelper.fillRowSingles(workBoard, missingDigits[i]);
                workBoard = SudokuHelper.fillBlockSingles(workBoard, missingDigits[i]);
                workBoard = SudokuHelper.fillColumnSingles(workBoard, missingDigits[i]);
                workBoard = SudokuHelper.clearMarks(workBoard);
                //then check for any conflicts.
                if(SudokuHelper.findColumnConflict(workBoard) != 0 || SudokuHelper.findRowConflict(workBoard) != 0){
                    Log.d("Recursion", "true");

                    //brute force part
                    // eliminate the possibility of this coordinate and start again
                    markedBoard[row][column] = SudokuHelper.MARK;

                    //move on to the next candidate coordinate
                    coordIndex++;
                    lastCoordCount = coordCount;

                    if(coordIndex == lastCoordCount){
                        //shift to next digit

                        digitIndex++;
                        coordIndex = 0;
                        // the same board goes on with the next digit, which the check at the top must not reset
                        if(digitIndex < SudokuHelper.missingDigits(board).length){
                            lastDigit = SudokuHelper.missingDigits(board)[digitIndex];
                        }
                    }
                    // The recursive call reads the index fields just updated. Its result replaces
                    // workBoard, and break ends this pass, so the while test compares that result
                    // with compBoard.
                    workBoard = solve();
                    break;

                }
                // Returns as soon as a pass changes the board, so each step shows one round of
                // fills.
                if(MainActivity.stepMode){
                    if(SudokuHelper.hasChanges(workBoard, compBoard)){
                        return workBoard;
                    }
                }
            }
        }

        // No missing digits means the board is complete.
        if (SudokuHelper.missingDigits(SudokuHelper.clearMarks(workBoard)).length == 0){
            return workBoard;
        }
        board = SudokuHelper.clearMarks(workBoard);
        // no complete solution was reached
        return board;
    }

    /**
     * Only the board is replaced; the index and count fields keep their values.
     */
    public void setBoard(int[][] board){
        this.board = board;
    }
}
