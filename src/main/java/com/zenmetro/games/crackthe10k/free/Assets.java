/*
 * Loads every image, animation, sound clip, music track, font, colour and help-text word the game
 * uses into static fields, so other code can read them directly. load() first works out the device
 * language in upper-case English, such as "GERMAN", because spoken sounds and help text sit in a
 * folder of that name. All asset reads go through GameMainActivity.assets, so load() must run
 * after that field is set. loadProperties and saveProperties move the highscore and the sound and
 * music switches to and from GameMainActivity.prefs. update drives the looper wrappers each frame,
 * and finish releases the three audio objects that load() created.
 */
package com.zenmetro.games.crackthe10k.free;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.zenmetro.games.framework.animation.Animation;
import com.zenmetro.games.framework.animation.Frame;
import com.zenmetro.games.game.androidjavawrapper.AudioClip;
import com.zenmetro.games.game.androidjavawrapper.Font;
import com.zenmetro.games.game.main.AudioWrapper;
import com.zenmetro.games.game.main.MediaPlayerAddOn;
import com.zenmetro.games.game.main.ResourcesString;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class Assets {

	/**
	 * Keys in the activity's shared preferences. loadProperties and saveProperties must use the
	 * same three names or saved values are lost.
	 */
	private static final String HIGHSCORE_KEY = "HIGHSCORE" ;
	private static final String SOUND_KEY = "SOUND" ;
	private static final String MUSIC_KEY = "MUSIC" ;
	public static Bitmap backgroundBRIDGE, backgroundBRIDGEshadow, ballCharacter, ballCrazy, ballExploded,
			flash1, flash2, flash3, slowMo, hazard, weight, tileCoin1_1, tileCoin1_2, tileCoin1_3,
			tileCoin1_4, tileCoin1_5, tileCoin1_6, tileCoin3_1, tileCoin3_2, tileCoin3_3,
			tileCoin3_4, tileCoin3_5, tileCoin3_6, tileCoin5_1, tileCoin5_2, tileCoin5_3,
			tileCoin5_4, tileCoin5_5, tileCoin5_6, points10, points30, points50, tileDirt,
			points210, points230, points250, tick, tickBox, gameOverScreen, tickBoxPressed, tileBox,
			gadgetCrazyBall, gadgetDoubleGravity, gadgetDoublePoints, gadgetDoublePower,
			gadgetInfinityPower, gadgetSlowMotion, gadgetNoGravity, gadgetGravityUp,
			gadgetGravityLeft, gadgetGravityRight, mainMenu, tickClicked, helpBG, btArrowClicked,
			btArrowUnclicked, btArrowDown, btArrowUp, image, coral1red, coral1redINV,
			coral1yellow, coral1yellowINV, coral2, coral2INV, jellyfishBlue, jellyfishBlueINV,
			jellyfishRed, jellyfishRedINV, octopus, octopusINV, rock, rockINV, shark, sharkINV,
			bt1, bt1clicked, bt1unclicked, bt2, bt2clicked, bt2unclicked, bt4, bt4clicked,
			bt4unclicked ;
	/**
	 * Each of these holds the AudioWrapper that loadSound returns. It is built from the SoundPool
	 * clip ID and the path that was finally used.
	 */
	public static AudioClip ballBounce, coinRing, infinitePower, gameOverSound,
							doublePower, crazyBall, doublePoints, differentG, doubleG, slowMoSound ;
	public static SoundPool soundPool ;		//_Used to play shortSounds (rather than music)
	public static MediaPlayerAddOn bgMusic, flashSound ;
	public static boolean sound, music ;		//True/False: Music is on/off. Sound is on or off
	public static int highscore ;
	/**
	 * Built in load() from frames with set durations. They share the tile and flash bitmaps loaded
	 * just before them.
	 */
	public static Animation goldCoinAnim, silverCoinAnim, bronzeCoinAnim, flashAnim ;
	private static Font font1 ;
	/**
	 * Colour values as packed ARGB ints from android.graphics.Color. seaGroundC is parsed from a
	 * hex string.
	 */
	public static int blackC, greenC, redC, whiteC, seaGroundC ;
	/**
	 * Help text split into words, with a "\n" entry marking each line end of the source file.
	 */
	public static ArrayList<String> helpText ;

	/**
	 * Replaced in load() by the device language's English name in upper case. It is also the
	 * folder name inside the localized sound paths.
	 */
	public static String language = "ENGLISH" ;

	// list of audio wrappers updated every frame by update(deltaTime)
	public static List<AudioWrapper> looper = new ArrayList<AudioWrapper>() ;

	public static void load(){

		Locale localeEN = new Locale("en");
		// Asks for the language name in English, so a German device gives "German" rather than
		// "Deutsch". Upper-casing with the same locale then gives "GERMAN" whatever the device
		// locale.
		language = Locale.getDefault().getDisplayLanguage(localeEN);
		language = language.toUpperCase(localeEN) ;
		Log.d("Assets", "Found language:" + language);
		ResourcesString.load() ;
		// Logged again after ResourcesString.load() so both values show in the log.
		Log.d("Assets", "Use language:" + language);

		ballCharacter = loadBitmap("data/Ball.png", true) ;
		// False selects RGB_565 in loadBitmap, at two bytes per pixel with no alpha. This is used
		// for opaque full-screen images and tiles such as this background, dirt, box and the main
		// menu.
		backgroundBRIDGE = loadBitmap("data/bgBRIDGE2.png", false) ;
		backgroundBRIDGEshadow = loadBitmap("data/bgBRIDGE3.png", true) ;
		ballCrazy = loadBitmap("data/BallCrazy.png", true) ;
		ballExploded = loadBitmap("data/exploded.png", true) ;

		flash1 = loadBitmap("data/Flash1.png", true) ;					//_Pictures for electric arch animation
		flash2 = loadBitmap("data/Flash2.png", true) ;
		flash3 = loadBitmap("data/Flash3.png", true) ;
		Frame[] electricFlash = new Frame[] { new Frame(flash1, 0.05f),		//_This is the first frame and lasts for 0.05 secs
										 	  new Frame(flash2, 0.05f),		//_The second fram lasts for 0.05 secs
										 	  new Frame(flash3, 0.05f) };	//_The last frame lasts for 0.05 secs
		// Three frames of 0.05 s each, so one pass of the arc takes 0.15 s.
		flashAnim = new Animation(electricFlash) ;

		slowMo = loadBitmap("data/SlowMoPic.png", true) ;
		hazard = loadBitmap("data/hazard.png", true) ;
		weight = loadBitmap("data/weightFour.png", true) ;
		gameOverScreen = loadBitmap("data/gameoverScr.png", true) ;
		tileCoin1_1 = loadBitmap("data/Coins ver2/GOLD1.png", true) ;
		tileCoin1_2 = loadBitmap("data/Coins ver2/GOLD2.png", true) ;
		tileCoin1_3 = loadBitmap("data/Coins ver2/GOLD3.png", true) ;
		tileCoin1_4 = loadBitmap("data/Coins ver2/GOLD4.png", true) ;
		tileCoin1_5 = loadBitmap("data/Coins ver2/GOLD5.png", true) ;
		tileCoin1_6 = loadBitmap("data/Coins ver2/GOLD6.png", true) ;
		//---------------------------------------------------< Durations for Coin Animation--|
		Frame[] goldCoin = new Frame[] { new Frame(tileCoin1_1, 0.75),	//_0.75
									 	 new Frame(tileCoin1_2, 0.10f),
									 	 new Frame(tileCoin1_3, 0.10f),
									 	 new Frame(tileCoin1_4, 0.10f),
									 	 new Frame(tileCoin1_5, 0.10f),
									 	 new Frame(tileCoin1_6, 0.10f),
									 	 new Frame(tileCoin1_5, 0.10f),
									 	 new Frame(tileCoin1_4, 0.10f),
									 	 new Frame(tileCoin1_3, 0.10f),
									 	 new Frame(tileCoin1_2, 0.10f) };
		// The coin runs frames 1 to 6 and back down to 2, so frame 1 would follow the last frame
		// without a jump. Frame 1 holds for 0.75 s and the nine others for 0.10 s each: one pass
		// is 0.75 + 9 × 0.10 = 1.65 s.
		goldCoinAnim = new Animation(goldCoin) ;

		tileCoin3_1 = loadBitmap("data/Coins ver2/SILVER1.png", true) ;
		tileCoin3_2 = loadBitmap("data/Coins ver2/SILVER2.png", true) ;
		tileCoin3_3 = loadBitmap("data/Coins ver2/SILVER3.png", true) ;
		tileCoin3_4 = loadBitmap("data/Coins ver2/SILVER4.png", true) ;
		tileCoin3_5 = loadBitmap("data/Coins ver2/SILVER5.png", true) ;
		tileCoin3_6 = loadBitmap("data/Coins ver2/SILVER6.png", true) ;
		Frame[] silverCoin = new Frame[] { new Frame(tileCoin3_1, 0.75),
									 	 new Frame(tileCoin3_2, 0.10f),
									 	 new Frame(tileCoin3_3, 0.10f),
									 	 new Frame(tileCoin3_4, 0.10f),
									 	 new Frame(tileCoin3_5, 0.10f),
									 	 new Frame(tileCoin3_6, 0.10f),
									 	 new Frame(tileCoin3_5, 0.10f),
									 	 new Frame(tileCoin3_4, 0.10f),
									 	 new Frame(tileCoin3_3, 0.10f),
									 	 new Frame(tileCoin3_2, 0.10f) };
		// Same ping-pong order and 1.65 s timing as the gold coin.
		silverCoinAnim = new Animation(silverCoin) ;

		tileCoin5_1 = loadBitmap("data/Coins ver2/BRONZE1.png", true) ;
		tileCoin5_2 = loadBitmap("data/Coins ver2/BRONZE2.png", true) ;
		tileCoin5_3 = loadBitmap("data/Coins ver2/BRONZE3.png", true) ;
		tileCoin5_4 = loadBitmap("data/Coins ver2/BRONZE4.png", true) ;
		tileCoin5_5 = loadBitmap("data/Coins ver2/BRONZE5.png", true) ;
		tileCoin5_6 = loadBitmap("data/Coins ver2/BRONZE6.png", true) ;
		Frame[] bronzeCoin = new Frame[] { new Frame(tileCoin5_1, 0.75),
									 	 new Frame(tileCoin5_2, 0.10f),
									 	 new Frame(tileCoin5_3, 0.10f),
									 	 new Frame(tileCoin5_4, 0.10f),
									 	 new Frame(tileCoin5_5, 0.10f),
									 	 new Frame(tileCoin5_6, 0.10f),
									 	 new Frame(tileCoin5_5, 0.10f),
									 	 new Frame(tileCoin5_4, 0.10f),
									 	 new Frame(tileCoin5_3, 0.10f),
									 	 new Frame(tileCoin5_2, 0.10f) };
		// Same ping-pong order and 1.65 s timing as the gold coin.
		bronzeCoinAnim = new Animation(bronzeCoin) ;

		points10 = loadBitmap("data/10points.png", true) ;
		points30 = loadBitmap("data/30points.png", true) ;
		points50 = loadBitmap("data/50points.png", true) ;
		points210 = loadBitmap("data/2x10points.png", true) ;
		points230 = loadBitmap("data/2x30points.png", true) ;
		points250 = loadBitmap("data/2x50points.png", true) ;

		tileDirt = loadBitmap("data/dirt.png", false) ;
		tileBox = loadBitmap("data/Box.png", false) ;
		gadgetCrazyBall = loadBitmap("data/gadgets/crazyBall.png", true) ;
		gadgetDoubleGravity = loadBitmap("data/gadgets/doubleGravity.png", true) ;
		gadgetDoublePoints = loadBitmap("data/gadgets/doublePoints.png", true) ;
		gadgetDoublePower = loadBitmap("data/gadgets/doublePower.png", true) ;
		gadgetGravityLeft = loadBitmap("data/gadgets/gravityLeft.png", true) ;
		gadgetGravityRight = loadBitmap("data/gadgets/gravityRight.png", true) ;
		gadgetGravityUp = loadBitmap("data/gadgets/gravityUp.png", true) ;
		gadgetInfinityPower = loadBitmap("data/gadgets/infinityPower.png", true) ;
		gadgetNoGravity = loadBitmap("data/gadgets/noGravity.png", true) ;
		gadgetSlowMotion = loadBitmap("data/gadgets/slowMotion.png", true) ;

		//----------< Background object Bitmaps:
		coral1red = loadBitmap("Background Pics/Coral1Red.png", true) ;
		coral1redINV = loadBitmap("Background Pics/Coral1RedINV.png", true) ;
		coral1yellow = loadBitmap("Background Pics/Coral1Yellow.png", true) ;
		coral1yellowINV = loadBitmap("Background Pics/Coral1YellowINV.png", true) ;
		coral2 = loadBitmap("Background Pics/Coral2.png", true) ;
		coral2INV = loadBitmap("Background Pics/Coral2INV.png", true) ;
		jellyfishBlue = loadBitmap("Background Pics/JellyfishBlue.png", true) ;
		jellyfishBlueINV = loadBitmap("Background Pics/JellyfishBlueINV.png", true) ;
		jellyfishRed = loadBitmap("Background Pics/JellyfishRed.png", true) ;
		jellyfishRedINV = loadBitmap("Background Pics/JellyfishRedINV.png", true) ;
		octopus = loadBitmap("Background Pics/Octopus.png", true) ;
		octopusINV = loadBitmap("Background Pics/OctopusINV.png", true) ;
		rock = loadBitmap("Background Pics/Rock.png", true) ;
		rockINV = loadBitmap("Background Pics/RockINV.png", true) ;
		shark = loadBitmap("Background Pics/Shark.png", true) ;
		sharkINV = loadBitmap("Background Pics/SharkINV.png", true) ;
		//----------------
		bt1 = loadBitmap("BT1.png", true) ;
		bt1clicked = loadBitmap("BT1clicked.png", true) ;
		bt1unclicked = loadBitmap("BT1unclicked.png", true) ;
		bt2 = loadBitmap("BT2.png", true) ;
		bt2clicked = loadBitmap("BT2clicked.png", true) ;
		bt2unclicked = loadBitmap("BT2unclicked.png", true) ;
		tickBox = loadBitmap("TickBox.png", true) ;
		tickBoxPressed = loadBitmap("TickBoxPressed.png", true) ;
		tick = loadBitmap("Tick.png", true) ;
		tickClicked = loadBitmap("TickClicked.png", true) ;
		bt4 = loadBitmap("BT4.png", true) ;
		bt4clicked = loadBitmap("BT4clicked.png", true) ;
		bt4unclicked = loadBitmap("BT4unclicked.png", true) ;
		btArrowUp = loadBitmap("BTarrowUp.png", true) ;
		btArrowDown = loadBitmap("BTarrowDown.png", true) ;
		btArrowClicked = loadBitmap("BTarrowClicked.png", true) ;
		btArrowUnclicked = loadBitmap("BTarrowUnclicked.png", true) ;
		mainMenu = loadBitmap("Menu3.png", false) ;
		helpBG = loadBitmap("HelpBG.png", true) ;

		ballBounce = loadSound("BallBounce.wav") ;
		coinRing = loadSound("Coin.wav") ;
		// The electric sound goes through MediaPlayerAddOn like the background music, not through
		// the SoundPool. finish() releases it separately.
		flashSound = loadMusic("Sounds/Elec.wav") ;
		gameOverSound = loadSound("Sounds/ElecEnd.wav") ;
		// Localized path: with language "GERMAN" this reads "Sounds/GERMAN/2G.wav". If that file
		// is missing, loadSound retries under ENGLISH.
		doubleG = loadSound("Sounds/"+language+"/2G.wav") ;
		crazyBall = loadSound("Sounds/"+language+"/CrazyBall.wav") ;
		differentG = loadSound("Sounds/"+language+"/DifferentG.wav") ;
		doublePoints = loadSound("Sounds/"+language+"/DoublePoints.wav") ;
		doublePower = loadSound("Sounds/"+language+"/DoublePower.wav") ;
		infinitePower = loadSound("Sounds/"+language+"/InfinitePower.wav") ;
		slowMoSound = loadSound("Sounds/"+language+"/SlowMo.wav") ;
		bgMusic = loadMusic("Sounds/Crack10KTune.mp3") ;

		font1 = loadFont("ALGER.TTF") ;

		blackC = Color.BLACK ;
		greenC = Color.GREEN ;
		redC = Color.RED ;
		whiteC = Color.WHITE ;
		// "#629DA5" has no alpha digits, so the colour is fully opaque.
		seaGroundC = Color.parseColor("#629DA5") ;

		helpText = new ArrayList<String>() ;
		// Read through the class loader as a resource under /assets, not through the AssetManager
		// that the other loaders use.
		String path = "/assets/Sounds/"+language+"/HelpText.txt";
		InputStream helpInputStream = Assets.class.getResourceAsStream(path);
		Scanner sc = new Scanner( helpInputStream, "UTF-8");
		while (sc.hasNextLine()){
			String nextStr = sc.nextLine() ;
			// Splits on single spaces, so two spaces in a row give an empty-string entry. For
			// example, "Tap to jump" adds "Tap", "to", "jump" and then "\n".
			List<String> addStr = Arrays.asList(nextStr.split(" ")) ;
			helpText.addAll(addStr) ;
			helpText.add("\n");
		}
		sc.close();
	}

	/** return font form file in assets folder **/
	private static Font loadFont (String f) {
		// Reads the font file from the assets folder. getFont1 builds its Fonts from this one,
		// which has size 28.
		Typeface typeface = Typeface.createFromAsset(GameMainActivity.assets, f) ;
		return new Font(typeface, 28f) ;
	}

	private static MediaPlayerAddOn loadMusic (String f) {
		return new MediaPlayerAddOn(f) ;
	}

	/** return image form file in assets folder **/
	private static Bitmap loadBitmap (String f, boolean transparency) {
		// Stays null if the asset cannot be opened. The stack trace is printed and decoding still
		// goes ahead with that null stream.
		InputStream in = null ;
		try {
			in = GameMainActivity.assets.open(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapFactory.Options options = new BitmapFactory.Options() ;
		// ARGB_8888 keeps an alpha channel at four bytes per pixel, for sprites drawn over other
		// images.
		if (transparency)
			options.inPreferredConfig = Bitmap.Config.ARGB_8888 ;
		else
			options.inPreferredConfig = Bitmap.Config.RGB_565 ;
		Bitmap newImage = BitmapFactory.decodeStream(in, null, options) ;
		// The stream is closed after decoding whether or not the decode produced a bitmap.
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return newImage ;
	}

	/** return audio clip for sound in assets folder, falling back to the English version **/
	private static AudioClip loadSound (String f) {
		// Stays 0 if both the first and the fallback load fail. That 0 is then stored in the
		// returned wrapper.
		int clipID = 0 ;
		// The pool is created on the first loadSound call and shared by all clips. It allows up to
		// 25 streams at once on the music stream.
		if (soundPool == null)
			soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
		try {
			AssetFileDescriptor afd = GameMainActivity.assets.openFd(f);
			clipID = soundPool.load(afd, 1) ;
			afd.close();
		} catch (FileNotFoundException e) {
			// Swaps the first match of the language name for ENGLISH. For example,
			// "Sounds/GERMAN/SlowMo.wav" becomes "Sounds/ENGLISH/SlowMo.wav". Paths with no
			// language folder, such as "Coin.wav", stay unchanged.
			f = f.replaceFirst(language, "ENGLISH") ;
			try {
				AssetFileDescriptor afd = GameMainActivity.assets.openFd(f);
				clipID = soundPool.load(afd, 1) ;
				afd.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (IOException e) {		
			e.printStackTrace();
		}
		
		
		// Holds the path actually loaded, which is the English one after a fallback.
		return new AudioWrapper(clipID, f) ;
	}

	/** play sound in selected ID **/
	public static void playSound (int soundID) {
		// Plays once at full left and right volume, priority 1, no loop, normal rate. soundPool
		// must exist, which means load() has already run.
		soundPool.play(soundID, 1.0f, 1.0f, 1, 0, 1.0f);
	}

	/** Load up saved (HIGHSCORE, SOUND, MUSIC) data saved to shared preferences **/
	public static void loadProperties() {
		// With nothing saved yet, the highscore starts at 0 and both sound and music start on.
		highscore = GameMainActivity.prefs.getInt(HIGHSCORE_KEY, 0) ;
		sound = GameMainActivity.prefs.getBoolean(SOUND_KEY, true) ;
		music = GameMainActivity.prefs.getBoolean(MUSIC_KEY, true) ;
	}

	/** Saving data to shared preferences **/
	public static void saveProperties() {
		SharedPreferences.Editor newPrefs = GameMainActivity.prefs.edit() ;
		newPrefs.putInt(HIGHSCORE_KEY, highscore) ;
		newPrefs.putBoolean(SOUND_KEY, sound) ;
		newPrefs.putBoolean(MUSIC_KEY, music) ;
		// commit() writes the three values synchronously before returning.
		newPrefs.commit() ;
	}

	/**
	 * Each call builds a separate Font object from font1, so one caller's changes to its Font do
	 * not reach another caller's.
	 */
	public static Font getFont1 () { return new Font(font1) ;}
	
	public static void update (float deltaTime) {
		// Reads the size again on every pass and calls each wrapper's update with the same frame
		// delta.
		for (int i=0; i<looper.size(); i++) {
			looper.get(i).update(deltaTime) ;
		}
	}

	/**
	 * Calls soundPool, bgMusic and flashSound directly. All three are set only in load(), so
	 * calling this before load() throws a NullPointerException.
	 */
	public static void finish () {
		soundPool.release() ;
		bgMusic.release() ;
		flashSound.release() ;
	}

}
