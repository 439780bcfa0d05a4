/*
 * Overlays the paused game with a shadowed title and four buttons. Rendering draws the stored game
 * state first, then the overlay on top. Resume and the pause button both switch back to that same
 * game object, so the game continues where it stopped. Settings opens with this pause screen as
 * its return state. The menu button replaces the game with a new MenuState. The buttons are built
 * in the constructor, so init has nothing to do.
 */
package com.zenmetro.games.game.state;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.Font;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;
import com.zenmetro.games.game.main.Button;
import com.zenmetro.games.game.main.ResourcesString;

public class PauseState extends State {

	private State returnState;
	private Button bt_resume, bt_settings, bt_menu, pauseBt;
	private int guiX = 100;
	private Font font;
	private boolean guiInit;
	
	public PauseState(State returnState) {
		this.returnState = returnState;
		this.bt_resume = new Button(140, 300, 1, ResourcesString.resume, 1);
		this.bt_settings = new Button(340, 300, 1, ResourcesString.mainMenu_Settings, 2);
		this.bt_menu = new Button(540, 300, 1, ResourcesString.mainMenu, 3);
		// pauseBt is drawn on top of the game's own pause button position, so a second tap there
		// also resumes.
		this.pauseBt = new Button(155, 6, 4, "", 4);
		requestRender();
	}

	@Override
	public void init() {
		
	}
	
	public void initGui(Graphics g){
		this.font = Assets.getFont1();
		// The title font starts at twice the base size and is shrunk only if the text exceeds 600
		// pixels.
		this.font = font.deriveFont(font.getSize()*2f);
		
		g.setFont(this.font);
		float scale = 600f/g.stringWidth(ResourcesString.game_paused);		
		if (scale < 1){
			this.font = font.deriveFont(font.getSize()*scale);
		}else{
			this.guiX = (int) (400 - (600/scale)/2);
		}
		this.guiInit = true;
	}

	@Override
	public void render(Graphics g) {
		// The game under the overlay is redrawn through its own render each frame. No copy is
		// kept.
		this.returnState.render(g);
		if (!guiInit){
			this.initGui(g);
		}
		g.setFont(this.font);
		
		g.setColor(Assets.blackC);
		// A black copy offset 3 pixels right and down forms the shadow for the white title.
		g.drawString(ResourcesString.game_paused, this.guiX + 3, 213);
		g.setColor(Assets.whiteC);
		g.drawString(ResourcesString.game_paused, this.guiX, 210);
		bt_resume.render(g);
		bt_settings.render(g);
		bt_menu.render(g);
		pauseBt.render(g);
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onMouseDragged(MouseEvent event) {
		
	}

	@Override
	public void onMousePressed(MouseEvent event) {
		bt_resume.click(event.getX(), event.getY());
		bt_settings.click(event.getX(), event.getY());
		bt_menu.click(event.getX(), event.getY());
		pauseBt.click(event.getX(), event.getY());
		requestRender();
	}

	@Override
	public void onMouseReleased(MouseEvent event) {
		if (bt_resume.unClick(event.getX(), event.getY())){
			super.setCurrentState(this.returnState);
		}else if (pauseBt.unClick(event.getX(), event.getY())){
			super.setCurrentState(this.returnState);
		}else if (bt_settings.unClick(event.getX(), event.getY())){
			// Passing this rather than the game means leaving settings comes back to the pause
			// screen, not straight into play.
			super.setCurrentState(new SettingsState(this));
		}else if (bt_menu.unClick(event.getX(), event.getY())){
			super.setCurrentState(new MenuState());
		}
		requestRender();
	}

}
