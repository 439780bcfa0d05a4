/*
 * Is the main menu, with five buttons: play, highscore, settings, help and exit. init creates and
 * places them. Each press is passed to every button, and a release checks them in that order,
 * acting on the first whose unClick accepts it. Play replaces the menu with a fresh PlayState.
 * Highscore, settings, help and exit open screens that receive this menu as their return state, so
 * leaving them comes back to this same instance.
 */
package com.zenmetro.games.game.state;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;
import com.zenmetro.games.game.main.Button;
import com.zenmetro.games.game.main.ResourcesString;

public class MenuState extends State{
	
	private Button bt_play, bt_highscore, bt_settings, bt_help, bt_exit, bt_google;
	
	public MenuState(){
		
	}

	@Override
	public void init() {
		// Only play is built with 2 as its third argument. The other four use 1.
		this.bt_play = new Button(255, 150, 2, ResourcesString.mainMenu_Play, 1);
		this.bt_highscore = new Button(255, 210, 1, ResourcesString.mainMenu_Highscore, 2);
		this.bt_settings = new Button(255, 270, 1, ResourcesString.mainMenu_Settings, 3);
		this.bt_help = new Button(425, 210, 1, ResourcesString.mainMenu_Help, 4);
		this.bt_exit = new Button(425, 270, 1, ResourcesString.mainMenu_Exit, 5);
		// init must run before render or any event, because the buttons are only created here.
		requestRender();
	}

	@Override
	public void render(Graphics g) {
		g.drawImage(Assets.mainMenu, 0, 0);
		bt_play.render(g);
		bt_highscore.render(g);
		bt_settings.render(g);
		bt_help.render(g);
		bt_exit.render(g);
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onMouseDragged(MouseEvent event) {
		
	}

	@Override
	public void onMousePressed(MouseEvent event) {
		bt_play.click(event.getX(), event.getY());
		bt_highscore.click(event.getX(), event.getY());
		bt_settings.click(event.getX(), event.getY());
		bt_help.click(event.getX(), event.getY());
		bt_exit.click(event.getX(), event.getY());
		requestRender();
	}

	@Override
	public void onMouseReleased(MouseEvent event) {
		if (bt_play.unClick(event.getX(), event.getY())){
			// Each play creates a new PlayState, so no game is carried over from an earlier one.
			super.setCurrentState(new PlayState());
		}else if (bt_highscore.unClick(event.getX(), event.getY())){
			super.setCurrentState(new HighscoreState(this));
		}else if (bt_settings.unClick(event.getX(), event.getY())){
			super.setCurrentState(new SettingsState(this));
		}else if (bt_help.unClick(event.getX(), event.getY())){
			super.setCurrentState(new HelpState(this));
		}else if (bt_exit.unClick(event.getX(), event.getY())){
			// Exit does not quit directly. It goes through the confirmation screen, whose no
			// button returns here.
			super.setCurrentState(new ConfirmExitState(this));
		}
		requestRender();
		
	}

}
