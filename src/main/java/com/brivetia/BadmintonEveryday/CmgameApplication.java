/*
 * Loads the native library megjb when the application object is created.
 */
package com.brivetia.BadmintonEveryday;

import android.app.Application;

public class CmgameApplication extends Application 
{
	// for cmgame
	@Override
	public void onCreate() 
	{
		System.loadLibrary("megjb");
	}
}
