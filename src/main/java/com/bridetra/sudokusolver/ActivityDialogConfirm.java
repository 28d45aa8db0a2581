/*
 * Asks a yes-or-no question whose text and window title come from the launching intent's extras,
 * then closes and reports the answer to the caller through the activity result.
 */
package com.bridetra.sudokusolver;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityDialogConfirm extends AppCompatActivity {
	Button yesButton;
	Button noButton;
	
	TextView titleView;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_confirm);
		
		// Portrait is locked on every API level except 26.
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		yesButton = findViewById(R.id.B_DialogConfirm_Yes);
		noButton = findViewById(R.id.B_DialogConfirm_No);
		
		yesButton.setOnClickListener(buttonClickListener);
		noButton.setOnClickListener(buttonClickListener);
		
		titleView = findViewById(R.id.tv_DialogConfirm_Title);
		titleView.setText(getIntent().getStringExtra("dialog confirm text"));
		
		this.setTitle(getIntent().getStringExtra("dialog confirm title"));
	}
	
	/**
	 * One listener serves both buttons and branches on the view id. Yes returns RESULT_OK with
	 * result extra 1. No stores 0 but never calls setResult, so the caller sees the default
	 * RESULT_CANCELED.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			switch (v.getId()){
					   case R.id.B_DialogConfirm_Yes:
						i.putExtra("dialog confirm result", 1);
						setResult(RESULT_OK, i);
						break;
					   case R.id.B_DialogConfirm_No:
						   i.putExtra("dialog confirm result", 0);
						   break;
					   default:
						   return;
			}
			finish();
		}
	};
}
