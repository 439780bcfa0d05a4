/*
 * Holds the on-screen text as static fields that load fills for the language named in
 * Assets.language. Any value other than "GERMAN" gives English and rewrites Assets.language to
 * "ENGLISH", so afterwards it holds one of those two. The fields stay null until load runs, so it
 * must run before any screen reads them; strCOLON and strZERO are fixed constants and do not
 * depend on load.
 */
package com.zenmetro.games.game.main;

import com.zenmetro.games.crackthe10k.free.Assets;

public class ResourcesString 
{
	//Strings in MainMenuState
	public static String mainMenu;
	public static String mainMenu_Play,mainMenu_Highscore,mainMenu_Settings,mainMenu_Help,mainMenu_Exit;
	public static String confirmExit_question;
	public static String loading,unableToConnect;
	public static String yes,no,back;
	/**
	 * These two are final and shared by both languages, so load never assigns them.
	 */
	public static final String strCOLON=":",strZERO="0";
	public static String settings_sound,settings_music;
	//MainMenuHighscoreState
	public static String tryAgain,highscore_Cracked;
	//GameState
	public static String game_paused,resume;
	//WinState
	public static String cracked1,cracked2;
	
	
	public static void load()
	{
		// compareTo is case-sensitive, so "german" falls to English; a null Assets.language makes
		// this call throw NullPointerException.
		if (Assets.language.compareTo("GERMAN")==0)
		{
			mainMenu="Hauptmenü";
			mainMenu_Play="Spielen";
			mainMenu_Highscore="Highscore";
			mainMenu_Settings="Einstellungen";
			mainMenu_Help="Hilfe";
			mainMenu_Exit="Beenden";
			confirmExit_question="Möchtest du das Spiel wirklich beenden?";		
			loading="Lade Crack The 10K...";
			unableToConnect="Eine Verbindung zum Server konnte leider nicht hergestellt werden!";
			yes="Ja";
			no="Nein";
			back="Zurück";

			settings_sound="Soundeffekte";
			settings_music="Musik";
			
			tryAgain="Neu versuchen";
			highscore_Cracked="Neue Highscore!";
			
			game_paused="Spiel pausiert";
			resume="Fortsetzen";
			
			cracked1="OMG DU HAST ES GESCHAFFT!";
			cracked2="Ich werde dich aber nicht aufhalten..";
		}
		else //default: ENGLISH
		{
			// Overwriting the setting here means an unknown value such as "FRENCH" ends up stored
			// as "ENGLISH".
			Assets.language="ENGLISH";
			mainMenu="Main Menu";
			mainMenu_Play="Play";
			mainMenu_Highscore="Highscore";
			mainMenu_Settings="Settings";
			mainMenu_Help="Help";
			mainMenu_Exit="Exit";
			confirmExit_question="Do you really want to quit the game?";		
			loading="Loading Crack The 10K...";
			unableToConnect="Unfortunately a connection to the server could not be established!";
			yes="Yes";
			no="No";
			back="Back";

			settings_sound="Sound";
			settings_music="Music";
			
			tryAgain="Try again";
			highscore_Cracked="New Highscore!";
			
			game_paused="Game paused";
			resume="Resume";
			
			cracked1="OMG YOU DID IT, Congrats!";
			cracked2="I won't stop you here, though..";
		}
	}
}
