/*
 * Runs a single-screen Sudoku solver. A 9×9 GridView backed by SudokuGridAdapter shows the board,
 * and the button handlers set up in onCreate read it back with toGrid, work on int[9][9] arrays,
 * and push results with setGrid plus notifyDataSetChanged. Solve first applies the SudokuHelper
 * single-placement passes in solveGrid, falls back to SudokuSolver when they stall, and can branch
 * into every completion with SudokuVariants, which Prev and Next then page through. Boards are
 * stored as nine lines of nine digits in a "Saved" folder under the app's files directory, picked
 * through the save and load dialog activities whose results arrive in onActivityResult.
 */
package com.bridetra.sudokusolver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sudoku.SudokuGridAdapter;
import sudoku.SudokuHelper;

public class MainActivity extends AppCompatActivity {

    final static String TAG = "file read ";
    /**
     * Mirrors stepBySwitch through its listener; the Solve handler reads this flag while solveGrid
     * reads the switch itself.
     */
    static boolean stepMode = false;

    /**
     * Board as it stood at the last Solve press, with marks cleared, which Clear restores;
     * onCreate preloads it with a starting puzzle.
     */
    int[][] initialGrid = new int[9][9];
    int[][] currentGrid = new int[9][9];
    /**
     * Result of solveGrid alone, before any SudokuSolver pass; SudokuVariants branches from this
     * board.
     */
    int[][] solution;

    /**
     * Index into variants of the board on screen; Prev and Next move it and updateNavButtons keeps
     * the arrow buttons in step with it.
     */
    int variantIndex = 0;
    /**
     * Set by solveGrid when a full pass over the missing digits places nothing, which sends Solve
     * on to SudokuSolver.
     */
    boolean stuck = false;
    Context context;

    private AdView bottomAdView;
    private AdView topAdView;

    GridView gridView;
    SudokuGridAdapter boardAdapter;

    Button solveButton;
    Button checkButton;
    Button clearButton;
    ImageButton prevButton;
    ImageButton nextButton;
    Button saveButton;
    Button loadButton;

    TextView statusText;

    Switch stepBySwitch;
    Switch allVariantsSwitch;

    /**
     * Boards that Prev and Next page through; after every Solve the final currentGrid is appended
     * as the last entry.
     */
    List<int[][]> variants = new ArrayList<>();

    /**
     * Row i comes from line i and column j from its j-th character, each parsed as one digit;
     * short or missing lines leave 0 in the remaining cells. A tenth line or tenth character
     * throws ArrayIndexOutOfBoundsException, and a non-digit character throws
     * NumberFormatException. An empty list shows an all-zero board.
     */
    private void loadBoardFromLines(List<String> lines) {
        int[][] loadedGrid = new int[9][9];

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);

            for (int j = 0; j < line.length(); j++) {
                loadedGrid[i][j] = Integer.parseInt(String.valueOf(line.charAt(j)));
            }
        }

        boardAdapter.setGrid(loadedGrid);
        boardAdapter.notifyDataSetChanged();
    }

    /**
     * Adds every cell; with cell values from 0 to 9 the sum is 0 only when each cell is 0.
     */
    boolean isEmptyGrid(int[][] grid) {
        int sum = 0;

        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 9; j++) {
                sum += grid[i][j];
            }
        }

        return sum == 0;
    }

    /**
     * Returns 0 when the index is strictly inside the list, 2 when it is the last index, and 1
     * when it is below 1. The last-index test runs before the first-index one, so with a single
     * variant and index 0 it returns 2 and disables Next. Prev's handler uses the result 1 to
     * clamp a negative index back to 0.
     */
    int updateNavButtons() {
        if (variantIndex > 0 && variantIndex < variants.size() - 1) {
            nextButton.setEnabled(true);
            prevButton.setEnabled(true);
            return 0;
        } else if (variantIndex == variants.size() - 1) {
            nextButton.setEnabled(false);
            prevButton.setEnabled(true);
            return 2;
        } else if (variantIndex < 1) {
            nextButton.setEnabled(true);
            prevButton.setEnabled(false);
            return 1;
        }

        return 0;
    }

    /**
     * Reads files/<folder>/<filename> line by line and logs each line. On IOException, including a
     * missing file, the stack trace is printed, no toast appears, and the lines read so far (often
     * none) are returned.
     */
    List<String> readBoardFile(String filename, String folder) {
        List<String> lines = new ArrayList<>();
        File internalDir = getFilesDir();
        File dir = new File(internalDir + "/" + folder);
        File file = new File(dir, filename);
        String line = "";
        BufferedReader reader;

        try {
            reader = new BufferedReader(new FileReader(file));

            while( (line = reader.readLine()) != null) {
                Log.d(TAG + folder + "/" + filename + " ", line);
                lines.add(line);
            }
            reader.close();
            Toast.makeText(context, "File loaded", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return lines;
    }

    /**
     * Repeats passes over the digits missing from the grid. For each digit, SudokuHelper marks the
     * board, fills cells that are the only place for that digit in a block, row or column, and
     * clears the marks again. Each helper returns the board the next one works on, so the order of
     * the calls matters.
     */
    int[][] solveGrid(int[][] grid) {
        int[] numbers = SudokuHelper.missingDigits(grid);

        while (numbers.length > 0) {
            // Board as it stood at the start of the pass, compared with the result afterwards to
            // tell whether the pass placed anything.
            int[][] previousState = SudokuHelper.clearMarks(grid);

            for (int i = 0; i < numbers.length; i++) {
                grid = SudokuHelper.prepareBoard(grid, numbers[i]);
                grid = SudokuHelper.fillBlockSingles(grid, numbers[i]);
                grid = SudokuHelper.fillRowSingles(grid, numbers[i]);
                grid = SudokuHelper.fillColumnSingles(grid, numbers[i]);
                grid = SudokuHelper.clearMarks(grid);

                // In step mode the first digit that changes the board ends the call, so each Solve
                // press shows one step; variants is emptied so the step result becomes its only
                // entry.
                if (stepBySwitch.isChecked()) {
                    if (SudokuHelper.hasChanges(grid, previousState)) {
                        variants.clear();
                        return grid;
                    }
                }
            }

            // An empty result ends the outer loop, because every digit has then been placed.
            numbers = SudokuHelper.missingDigits(grid);

            // A whole pass with no change means these single-placement rules can go no further;
            // stuck tells Solve to continue with SudokuSolver.
            if (!SudokuHelper.hasChanges(grid, previousState)) {
                this.stuck = true;
                break;
            }
        }

        return grid;
    }

    /**
     * Writes the nine rows of the board on screen as nine lines of digits, the layout
     * loadBoardFromLines reads back; mkdirs creates the folder when it is absent. An IOException
     * only prints a stack trace and shows no toast.
     */
    void saveBoardFile(String filename, String folder) {
        try {
            File internalDir = getFilesDir();
            File dir = new File(internalDir + "/" + folder);
            dir.mkdirs();
            File file = new File(dir, filename);
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));

            int[][] grid = boardAdapter.toGrid();

            for (int i = 0; i < 9; i++) {
                StringBuilder line = new StringBuilder();

                for (int j = 0; j < 9; j++) {
                    line.append(grid[i][j]);
                }
                writer.write(line.toString());
                writer.newLine();
            }
            writer.close();
            Toast.makeText(context, "File saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request codes 1 and 2 match the save and load dialogs started by the Save and Load
        // buttons; a cancelled dialog leaves the board as it is. Both cases use the folder
        // "Saved", which Load also passes to its dialog.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                case 1:
                    saveBoardFile(intent.getStringExtra(ActivityDialogSaveFile.fileNameKey), "Saved");
                    break;
                case 2:
                    loadBoardFromLines(readBoardFile(intent.getStringExtra(ActivityDialogLoadFile.filenameKey), "Saved"));
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The completion listener is empty; the ad requests below do not wait for initialization
        // to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        this.topAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        this.topAdView.loadAd(adRequest);

        context = getApplicationContext();

        // Any exception while finding or loading the bottom ad is caught and ignored, so setup
        // continues without it.
        try {
            this.bottomAdView = findViewById(R.id.adView2);
            AdRequest adRequest2 = new AdRequest.Builder().build();
            this.bottomAdView.loadAd(adRequest2);
        } catch (Exception e) {}

        // Starting puzzle shown on launch, where 0 marks an empty cell.
        initialGrid[0][0] = 0; initialGrid[0][1] = 1; initialGrid[0][2] = 0; initialGrid[0][3] = 0; initialGrid[0][4] = 4; initialGrid[0][5] = 0; initialGrid[0][6] = 0; initialGrid[0][7] = 0; initialGrid[0][8] = 5;
        initialGrid[1][0] = 0; initialGrid[1][1] = 8; initialGrid[1][2] = 9; initialGrid[1][3] = 0; initialGrid[1][4] = 7; initialGrid[1][5] = 0; initialGrid[1][6] = 4; initialGrid[1][7] = 0; initialGrid[1][8] = 0;
        initialGrid[2][0] = 0; initialGrid[2][1] = 0; initialGrid[2][2] = 2; initialGrid[2][3] = 0; initialGrid[2][4] = 0; initialGrid[2][5] = 5; initialGrid[2][6] = 0; initialGrid[2][7] = 7; initialGrid[2][8] = 0;
        initialGrid[3][0] = 1; initialGrid[3][1] = 0; initialGrid[3][2] = 0; initialGrid[3][3] = 9; initialGrid[3][4] = 0; initialGrid[3][5] = 6; initialGrid[3][6] = 3; initialGrid[3][7] = 4; initialGrid[3][8] = 0;
        initialGrid[4][0] = 3; initialGrid[4][1] = 0; initialGrid[4][2] = 0; initialGrid[4][3] = 4; initialGrid[4][4] = 0; initialGrid[4][5] = 0; initialGrid[4][6] = 0; initialGrid[4][7] = 5; initialGrid[4][8] = 0;
        initialGrid[5][0] = 0; initialGrid[5][1] = 9; initialGrid[5][2] = 0; initialGrid[5][3] = 7; initialGrid[5][4] = 0; initialGrid[5][5] = 0; initialGrid[5][6] = 0; initialGrid[5][7] = 0; initialGrid[5][8] = 8;
        initialGrid[6][0] = 0; initialGrid[6][1] = 0; initialGrid[6][2] = 1; initialGrid[6][3] = 2; initialGrid[6][4] = 0; initialGrid[6][5] = 0; initialGrid[6][6] = 0; initialGrid[6][7] = 0; initialGrid[6][8] = 6;
        initialGrid[7][0] = 0; initialGrid[7][1] = 2; initialGrid[7][2] = 0; initialGrid[7][3] = 0; initialGrid[7][4] = 6; initialGrid[7][5] = 0; initialGrid[7][6] = 0; initialGrid[7][7] = 0; initialGrid[7][8] = 1;
        initialGrid[8][0] = 9; initialGrid[8][1] = 3; initialGrid[8][2] = 0; initialGrid[8][3] = 0; initialGrid[8][4] = 0; initialGrid[8][5] = 7; initialGrid[8][6] = 2; initialGrid[8][7] = 0; initialGrid[8][8] = 0;

        solveButton = findViewById(R.id.B_Solve);
        checkButton = findViewById(R.id.B_Check);
        clearButton = findViewById(R.id.B_Clear);
        prevButton = findViewById(R.id.B_Prev);
        nextButton = findViewById(R.id.B_Next);
        saveButton = findViewById(R.id.B_Save);
        loadButton = findViewById(R.id.B_Load);

        stepBySwitch = findViewById(R.id.SW_step_by_step);
        allVariantsSwitch = findViewById(R.id.SW_all_variants);

        // The two switches exclude each other: turning one on calls setChecked(false) on the
        // other, which then runs that switch's own listener.
        stepBySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    stepMode = true;
                    allVariantsSwitch.setChecked(false);
                } else {
                    stepMode = false;
                }
            }
        });

        // Prev and Next are shown only while all-variants mode is on.
        allVariantsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    stepBySwitch.setChecked(false);
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    statusText.setText("");
                } else {
                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                }
            }
        });

        // The 3-pixel spacing over a black background draws the grid lines between cells.
        gridView = findViewById(R.id.Grid);
        boardAdapter = new SudokuGridAdapter(this, initialGrid, getResources().getInteger(R.integer.table_text_size));
        gridView.setAdapter(boardAdapter);
        gridView.setBackgroundColor(Color.BLACK);
        gridView.setHorizontalSpacing(3);
        gridView.setVerticalSpacing(3);

        statusText = findViewById(R.id.TV_Check);

        // Order of Solve: reset state, read the board, reject empty or conflicting boards, run
        // solveGrid, then SudokuSolver if stuck, then variant expansion if chosen, and finally
        // show entry 0 of variants.
        solveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                statusText.setText("");
                stuck = false;
                variants.clear();
                currentGrid = boardAdapter.toGrid();
                // Saved for Clear before any solving changes currentGrid.
                initialGrid = SudokuHelper.clearMarks(currentGrid);

                if (isEmptyGrid(currentGrid)) {
                    return;
                } else if (SudokuHelper.findRowConflict(currentGrid) != 0 || SudokuHelper.findColumnConflict(currentGrid) != 0) {
                    statusText.setTextColor(Color.RED);
                    statusText.setText("Error");
                    return;
                } else {
                    currentGrid = solveGrid(currentGrid);
                    solution = currentGrid;
                }

                // 405 is 9 rows × (1+2+…+9 = 45), the digit sum of a filled grid. The solver is
                // called until that sum is reached or a call changes nothing, or just once in step
                // mode.
                if (stuck) {
                    // One solver object is reused, reset to the latest board before each call.
                    SudokuSolver sudokuSolver = new SudokuSolver(currentGrid);
                    while (SudokuHelper.sumCells(currentGrid) != 405) {
                        sudokuSolver.setBoard(currentGrid);
                        int[][] previousGrid = currentGrid;
                        currentGrid = sudokuSolver.solve();

                        if (stepMode) {
                            variants.clear();
                            break;
                        }
                        // A board the solver cannot change has no solution from here.
                        if (!SudokuHelper.hasChanges(currentGrid, previousGrid)) {
                            break;
                        }
                    }
                }

                // Each round expands every variant with SudokuVariants and prunes the combined
                // list, stopping once each remaining board has a digit sum of 405.
                if (allVariantsSwitch.isChecked()) {
                    variantIndex = 0;
                    prevButton.setEnabled(false);
                    nextButton.setEnabled(false);

                    // Branching starts from solution, the solveGrid result, not from the
                    // SudokuSolver output.
                    SudokuVariants sudokuVariants = new SudokuVariants(solution);
                    variants = sudokuVariants.generateVariants();

                    while(!sudokuVariants.allSolved(variants)) {
                        List<int[][]> nextVariants = new ArrayList<>();

                        for (int i = 0; i < variants.size(); i++) {
                            sudokuVariants.setGrid(SudokuHelper.clearMarks(variants.get(i)));
                            nextVariants.addAll(sudokuVariants.generateVariants());
                        }

                        Log.d("nextVariants size ", nextVariants.size() + "");
                        nextVariants = SudokuHelper.pruneBoards(nextVariants);
                        Log.d("nextVariants size2 ", nextVariants.size() + "");
                        variants = nextVariants;
                    }

                    statusText.setText("Variant " + (variantIndex + 1) + "/" + (variants.size()+1));
                    if (variants.size() > 0) {
                        nextButton.setEnabled(true);
                    }
                }

                // Without all-variants mode the list is empty at this point, so currentGrid
                // becomes entry 0 and is what gets shown. In that mode the first generated variant
                // is shown and currentGrid sits at the end of the list.
                variants.add(currentGrid);
                boardAdapter.setGrid(variants.get(0));
                boardAdapter.notifyDataSetChanged();
            }
        });

        // Columns are checked first and rows second, so a row conflict replaces a column message,
        // and green is shown only when both return 0. The nonzero value returned is appended to
        // the message text.
        checkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int[][] grid = boardAdapter.toGrid();
                String badRowMessage = getResources().getString(R.string.TV_Check_text_bad_row);
                String badColumnMessage = getResources().getString(R.string.TV_Check_text_bad_column);
                String resultMessage = getResources().getString(R.string.TV_Check_text_good);

                int columnResult = SudokuHelper.findColumnConflict(grid);

                if (columnResult != 0) {
                    statusText.setTextColor(Color.RED);
                    statusText.setText(badColumnMessage + columnResult);
                } else {
                    statusText.setTextColor(Color.GREEN);
                    statusText.setText(resultMessage);
                }

                int rowResult = SudokuHelper.findRowConflict(grid);

                if (rowResult != 0) {
                    statusText.setTextColor(Color.RED);
                    statusText.setText(badRowMessage + rowResult);
                } else if (columnResult == 0) {
                    statusText.setTextColor(Color.GREEN);
                    statusText.setText(resultMessage);
                }
            }
        });

        // First press restores the board from the last Solve. Once currentGrid is the same array
        // as initialGrid, a second press zeros it in place, which also empties initialGrid, so
        // later presses keep the board empty.
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (currentGrid != initialGrid) {
                    currentGrid = initialGrid;
                } else {
                    for (int i = 0; i < 9; i++) {
                        for (int r = 0; r < 9; r++) {
                            currentGrid[i][r] = 0;
                        }
                    }
                }

                statusText.setText("");
                variants.clear();
                boardAdapter.setGrid(currentGrid);
                boardAdapter.notifyDataSetChanged();
            }
        });

        // Nav buttons are updated after the decrement; a result of 1 means the index dropped below
        // 1, and it is clamped back to 0.
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                variantIndex--;

                if (updateNavButtons() == 1) {
                    variantIndex = 0;
                }

                statusText.setTextColor(Color.GRAY);
                statusText.setText("Variant " + (variantIndex + 1) + "/" + variants.size());
                boardAdapter.setGrid(variants.get(variantIndex));
                boardAdapter.notifyDataSetChanged();
            }
        });

        // The increment is not bounded here; the index stays in range only while Next is disabled
        // at the last index.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                variantIndex++;
                updateNavButtons();

                statusText.setTextColor(Color.GRAY);
                statusText.setText("Variant " + (variantIndex + 1) + "/" + variants.size());
                boardAdapter.setGrid(variants.get(variantIndex));
                boardAdapter.notifyDataSetChanged();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 1 routes the dialog's result to saveBoardFile in onActivityResult.
                Intent saveIntent = new Intent(context, ActivityDialogSaveFile.class);
                startActivityForResult(saveIntent, 1);
            }
        });

        loadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 2 routes the chosen name to readBoardFile, which reads from the
                // same "Saved" folder passed here.
                Intent loadIntent = new Intent(context, ActivityDialogLoadFile.class);
                loadIntent.putExtra(ActivityDialogLoadFile.folderKey, "Saved");
                startActivityForResult(loadIntent, 2);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The About item opens AboutActivity; other items go to the default handling.
        if (item.getItemId() == R.id.menu_about) {
            Intent aboutIntent = new Intent(this, AboutActivity.class);
            startActivity(aboutIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
