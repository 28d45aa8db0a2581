/*
 * Shows the static about screen from activity_about and keeps it in portrait orientation; it holds
 * no state and returns no result.
 */
package com.bridetra.sudokusolver;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate( Bundle savedInstanceState ){
		
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_about );
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
