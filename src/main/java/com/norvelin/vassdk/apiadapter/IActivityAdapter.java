/*
 * Declares callbacks that mirror Android Activity lifecycle and event methods, plus an
 * application-init hook that takes a Context instead of an Activity event.
 */
package com.norvelin.vassdk.apiadapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityAdapter {
	
	void onCreate(Bundle savedInstanceState);
	
	/**
	 * Returns a boolean, unlike the void Activity callback it mirrors; implementations decide what
	 * the value means.
	 */
	boolean onBackPressed();
	
	void onStart();
	
	void onRestart();
	
	void onResume();
	
	void onPause();
	
	void onStop();
	
	void onDestroy();

	void onConfigurationChanged(Configuration newConfig);

	void onActivityResult(int requestCode, int resultCode, Intent data);
    
    void onNewIntent (Intent intent);

	void onApplicationInit(Context context);

}
