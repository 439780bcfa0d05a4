package com.zenmetro.games.crackthe10k.free;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.WindowManager;

public class GameMainActivity extends Activity {	

	/**
	 * 800 × 450 gives a 16:9 game area.
	 */
	public static final int GAME_WIDTH = 800 ;
	public static final int GAME_HEIGHT = 450 ;
	public static AssetManager assets ;
	public static SharedPreferences prefs ;	//Used to save data inorder to use the Highscore feature
	public static GameMainActivity instance ;
	public static GameView sGame ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this ;		//This = Activity : This is where a reference is made to the Activity so we can use it later
		// prefs and assets are set before GameView is created, so code it runs while being built
		// can read them. getPreferences keys the file to this activity's class name.
		prefs = getPreferences(Context.MODE_PRIVATE) ;
		assets = this.getAssets() ;
		sGame = new GameView(this, GAME_WIDTH, GAME_HEIGHT) ;
		setContentView(sGame) ;		//Show the game view
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onStart() { 	//-called on entering activity (even when not seen)
		super.onStart() ;
	}

	@Override
	protected void onPause() {		//Pauses the game when the player leaves the activity
		super.onPause() ;
		sGame.onPause() ;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The game is paused on destroy as well as on pause.
		sGame.onPause() ;
	}

	@Override
	protected void onResume() {		
		super.onResume() ;
	}
	

}
