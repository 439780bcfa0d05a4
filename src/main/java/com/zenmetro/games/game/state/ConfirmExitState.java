/*
 * Asks the player to confirm leaving the game, drawn over the menu background. init builds the yes
 * and no buttons, and the first render measures the question text to size and center it. A press
 * is passed to both buttons. A release on yes exits the game, and a release on no switches back to
 * the state given to the constructor.
 */
package com.zenmetro.games.game.state;

import android.graphics.Typeface;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.crackthe10k.free.GameMainActivity;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.Font;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;
import com.zenmetro.games.game.main.Button;
import com.zenmetro.games.game.main.ResourcesString;

public class ConfirmExitState extends State{
	
	private Button bt_yes, bt_no;
	/**
	 * Left x of the question text. It stays 100 when the text had to be shrunk, because
	 * 600-pixel-wide text starting at 100 is centered on x=400.
	 */
	private int guiX = 100;
	private Font font;
	/**
	 * Cleared in init so the next render lays out the text again.
	 */
	private boolean guiInit;
	private State returnState;
	
	public ConfirmExitState(State returnState){
		this.returnState = returnState;
	}

	@Override
	public void init() {
		// init must run before render or any mouse event, since the buttons are only created here.
		bt_yes = new Button(255, 250, 1, ResourcesString.yes, 1);
		bt_no = new Button(425, 250, 1, ResourcesString.no, 2);
		guiInit = false;
		requestRender();
	}
	
	public void initGui(Graphics g){
		this.font = Assets.getFont1();
		this.font = font.deriveFont(Typeface.ITALIC);
		
		g.setFont(font);
		// Scale of 600 pixels over the measured width. For example, an 800-pixel question gives
		// 0.75 and a 400-pixel one gives 1.5.
		float scale = 600f/g.stringWidth(ResourcesString.confirmExit_question);		
		if (scale < 1){
			this.font = font.deriveFont(font.getSize()*scale);
		}else{
			// With scale 1.5 this is 400 - 400/2 = 200, which centers the 400-pixel text on x=400.
			this.guiX = (int) (400 - (600/scale)/2);
		}
		this.guiInit = true;
	}

	@Override
	public void render(Graphics g) {
		g.drawImage(Assets.mainMenu, 0, 0);
		g.drawImage(Assets.helpBG, 0, 0, GameMainActivity.GAME_WIDTH, GameMainActivity.GAME_HEIGHT);
		if (!guiInit){
			initGui(g);
		}
		g.setFont(this.font);
		g.setColor(Assets.whiteC);
		g.drawString(ResourcesString.confirmExit_question, guiX, 200);
		bt_yes.render(g);
		bt_no.render(g);
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onMouseDragged(MouseEvent event) {
		
	}

	@Override
	public void onMousePressed(MouseEvent event) {
		bt_yes.click(event.getX(), event.getY());
		bt_no.click(event.getX(), event.getY());
		requestRender();
		
	}

	@Override
	public void onMouseReleased(MouseEvent event) {
		// The else-if means only the first button whose unClick returns true acts on a release.
		if (bt_yes.unClick(event.getX(), event.getY())){
			GameMainActivity.sGame.exit();
		}else if (bt_no.unClick(event.getX(), event.getY())){
			this.setCurrentState(this.returnState);
		}
		requestRender();
		
	}

}
