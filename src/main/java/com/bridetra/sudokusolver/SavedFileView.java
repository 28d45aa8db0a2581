/*
 * Shows one saved board name with a delete button by inflating fragment_load_file and adding it as
 * a child view. A tap on the name or on the button passes the displayed text to the text-click or
 * delete listener.
 */
package com.bridetra.sudokusolver;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SavedFileView extends RelativeLayout {
    TextView nameText;
    Button deleteButton;

    private OnDeleteClickListener deleteListener;
    private OnTextClickListener textClickListener;
    Context context;

    public interface OnTextClickListener {
        void onTextClick(String fileName);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(String fileName);
    }

    public SavedFileView (Context context) {
        super(context);
        this.context = context;
        View view = inflate(context,R.layout.fragment_load_file,null);

        this.nameText = view.findViewById(R.id.tv_Fragment_Load_File_Name);
        this.deleteButton = view.findViewById(R.id.B_Fragment_Load_File_Delete);

        // Both listeners must be set before a tap, because an unset one makes the click throw
        // NullPointerException.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textClickListener.onTextClick(nameText.getText().toString());
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onDeleteClick(nameText.getText().toString());
            }
        });

        addView(view);
    }

    public void setName(String fileName) {
        nameText.setText(fileName);
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        textClickListener = listener;
    }

    public void setOnXButtonClicklistener (OnDeleteClickListener listener){
        deleteListener = listener;
    }
}
