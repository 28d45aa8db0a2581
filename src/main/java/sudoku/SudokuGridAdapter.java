/*
 * Keeps its own copy of a 9×9 int board and serves it to a GridView as 81 EditText cells, where
 * position p maps to row p / 9 and column p % 9. getView builds each cell from that copy, and
 * every edit writes back into the same copy, so toGrid reflects typing without any other call.
 * setGrid and toGrid copy row by row, so neither the caller's array nor a returned one shares rows
 * with the adapter's board.
 */
package sudoku;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

/**
 * Shows a 9×9 board in a nine-column GridView, one editable cell a position, read row by row.
 * A cell takes one digit 1–9 or is emptied, and what it shows is what toGrid returns.
 */
public class SudokuGridAdapter extends BaseAdapter {

    private final Context context;
    private final int textSize;
    private int[][] grid;

    public SudokuGridAdapter(Context context, int[][] grid, int textSize) {
        this.context = context;
        this.textSize = textSize;
        setGrid(grid);
    }

    /**
     * Shows a copy of the board once notifyDataSetChanged is called; 0 is an empty cell.
     */
    public void setGrid(int[][] grid) {
        this.grid = copy(grid);
    }

    /**
     * A copy of the board that the cells show, 0 for an empty cell.
     */
    public int[][] toGrid() {
        return copy(grid);
    }

    /**
     * Reads the first nine rows and clones each, so a grid with fewer than nine rows throws; each
     * row keeps its given length.
     */
    private static int[][] copy(int[][] grid) {
        int[][] copy = new int[9][];

        for (int i = 0; i < 9; i++) {
            copy[i] = grid[i].clone();
        }

        return copy;
    }

    @Override
    public int getCount() {
        return 81;
    }

    @Override
    public Object getItem(int position) {
        return grid[position / 9][position % 9];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call and convertView is not reused, so each view carries
        // its own watcher bound to this position.
        EditText cell = new EditText(context);
        int value = grid[position / 9][position % 9];

        cell.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The digit filter drops any character outside 1–9 and the length filter keeps one, so
        // typing "0" leaves the cell empty and setting "38" shows "3".
        cell.setFilters(new InputFilter[]{DigitsKeyListener.getInstance("123456789"), new InputFilter.LengthFilter(1)});
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(textSize);
        cell.setTextColor(Color.BLACK);
        cell.setBackgroundColor(Color.WHITE);
        cell.setPadding(0, 0, 0, 0);
        cell.setText(value == 0 ? "" : String.valueOf(value));

        // The watcher is added after setText, so filling the cell from the board does not write
        // back; from then on every edit, clearing included, updates the board.
        cell.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The filters leave s empty or one digit 1–9, so parseInt gets only a single digit
                // here.
                grid[position / 9][position % 9] = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
            }
        });

        return cell;
    }
}
