/*
 * Lists the files saved under one subfolder of the app's internal storage, named by the folderKey
 * extra, as rows the user can pick or delete. Tapping a name ends the dialog with RESULT_OK and
 * the name under filenameKey. Tapping a row's delete button opens ActivityDialogDelete with
 * request code 1, and a RESULT_OK back from it rebuilds the list from disk.
 */
package com.bridetra.sudokusolver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class ActivityDialogLoadFile extends AppCompatActivity {
	/**
	 * These keys are shared: callers pass the folder under folderKey, and the chosen filename is
	 * returned under filenameKey, which the delete dialog also reads.
	 */
	public static String folderKey = "key_folder_load";
	static String filenameKey = "key_filename_load";
	String folderName;
	LinearLayout fileContainer;
	
	Context context;
	
	private final SavedFileView.OnDeleteClickListener deleteListener = new SavedFileView.OnDeleteClickListener() {
		@Override
		public void onDeleteClick(String fileName) {
			Intent i = new Intent(getApplicationContext(), ActivityDialogDelete.class);
			i.putExtra(filenameKey, fileName);
			i.putExtra(folderKey, folderName);
			startActivityForResult(i, 1);
		}
	};
	
	private final SavedFileView.OnTextClickListener fileClickListener = new SavedFileView.OnTextClickListener() {
		@Override
		public void onTextClick(String fileName) {
			Intent i = new Intent();
			i.putExtra(filenameKey, fileName);
			setResult(RESULT_OK, i);
			finish();
		}
	};
	
	@SuppressWarnings("deprecation")
	private void populateFileList(File[] fileArray){
		
		// Old rows are cleared first so a refresh after a deletion does not duplicate entries.
		fileContainer.removeAllViews();
		
		// An empty folder shows a single bold, centered NONE label instead of rows.
		if(fileArray.length == 0){
			final TextView noSavedFiles = new TextView(context);
			noSavedFiles.setText("NONE");
			noSavedFiles.setTypeface(Typeface.DEFAULT_BOLD);
			noSavedFiles.setGravity(Gravity.CENTER);
			noSavedFiles.setTextColor(getResources().getColor(R.color.color_text_white));
			
			fileContainer.addView(noSavedFiles);
		}else {
			
			for(int i = 0; i < fileArray.length; i++){
				
				SavedFileView fileView = new SavedFileView(this);
				fileView.setName(fileArray[i].getName());
				fileView.setOnTextClickListener(fileClickListener);
				fileView.setOnXButtonClicklistener(deleteListener);
				fileContainer.addView(fileView);
			}
			
		}
		
	}
	
	
	private File[] listSavedFiles(){
		
		File filedir = getFilesDir();
		
		File savedFileFolder = new File(filedir + "/" + folderName);
		// listFiles gives null when the folder is missing or is not a directory; an empty array
		// replaces it so the list shows NONE.
		File[] fileArray = savedFileFolder.listFiles();
		
		if(fileArray == null)
			fileArray = new File[]{};
		
		return fileArray;
	
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if(resultCode == RESULT_OK){
				populateFileList(listSavedFiles());
			}
		}
	}
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_file_dialog);
		setTitle(getResources().getString(R.string.B_Load));
		context = getApplicationContext();
		folderName = getIntent().getStringExtra(folderKey);
		fileContainer = findViewById(R.id.Fragment_Load_File_Container);
		
		populateFileList(listSavedFiles());
	
	}
}
