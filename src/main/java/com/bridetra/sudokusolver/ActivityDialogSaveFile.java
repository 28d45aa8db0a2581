/*
 * Collects a filename from a text field and hands it back to the caller without writing anything
 * itself. It returns RESULT_OK with the name under fileNameKey, or RESULT_CANCELED on cancel.
 */
package com.bridetra.sudokusolver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityDialogSaveFile extends AppCompatActivity {
	
	static String fileNameKey = "key_filename";
	
	Button saveButton;
	Button cancelButton;
	EditText fileNameInput;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_save_file_dialog);
		setTitle(getResources().getString(R.string.B_Save));
		
		saveButton = findViewById(R.id.B_File_Save);
		cancelButton = findViewById(R.id.B_File_Cancel);
		fileNameInput = findViewById(R.id.Display_FileName);
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String fileName = fileNameInput.getText().toString();
				
				Intent i = new Intent();
				// Only an exactly empty name is rejected, with a toast that keeps the dialog open;
				// a name of just spaces passes through unchanged.
				if(!(fileName.equals(""))){
					i.putExtra(fileNameKey, fileName);
					setResult(RESULT_OK, i);
					finish();
				}else{
					Toast.makeText(ActivityDialogSaveFile.this, "Empty filename!", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel sets no extras, so the caller gets no filename.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
