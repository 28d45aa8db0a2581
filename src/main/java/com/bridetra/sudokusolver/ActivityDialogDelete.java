/*
 * Confirms deletion of one saved file whose folder and name arrive as intent extras under the load
 * dialog's keys. Yes deletes it from the app's internal files directory, and No just closes.
 */
package com.bridetra.sudokusolver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class ActivityDialogDelete extends AppCompatActivity {
	Button positiveButton;
	Button negativeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_delete);
		
		negativeButton = findViewById(R.id.B_DeleteDialog_Negative);
		positiveButton = findViewById(R.id.B_DeleteDialog_Positive);
		
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file path is filesDir/folder/filename, the same layout the load dialog lists
				// from.
				String folder = getIntent().getStringExtra(ActivityDialogLoadFile.folderKey);
				String filename = getIntent().getStringExtra(ActivityDialogLoadFile.filenameKey);
				File filedir = getFilesDir();
				File folderDir = new File(filedir + "/" + folder);
				File deleteFile = new File(folderDir, filename);
				boolean deleted = deleteFile.delete();
				if(deleted) {
					Toast.makeText(ActivityDialogDelete.this, "File Deleted", Toast.LENGTH_LONG).show();
				}
			// RESULT_OK is returned even if the delete failed and no toast appeared, so the caller
			// refreshes its list either way.
			setResult(RESULT_OK);
			finish();
			}
		});
		
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
			}
		});
	}
	
	
}
