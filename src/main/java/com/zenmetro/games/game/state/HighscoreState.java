/*
 * Shows the stored highscore under a title, with a back button that returns to whichever state was
 * passed in. init creates the button and clears guiInit. The first render fits the title to 600
 * pixels and centers it, and every render reads Assets.highscore again so the value shown is
 * always current.
 */
package com.zenmetro.games.game.state;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.Font;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;
import com.zenmetro.games.game.main.Button;
import com.zenmetro.games.game.main.ResourcesString;

public class HighscoreState extends State {

	private State returnState;
	private Button bt_back;
	private Font font;
	private int guiX = 100;
	private boolean guiInit;
	
	public HighscoreState(State returnState) {
		this.returnState = returnState;
	}

	@Override
	public void init() {
		this.bt_back = new Button(340, 270, 1, ResourcesString.back, 1);
		guiInit = false;
		requestRender();
	}
	
	public void initGui(Graphics g){
		this.font = Assets.getFont1();
		
		g.setFont(font);
		float scale = 600f/g.stringWidth(ResourcesString.mainMenu_Highscore);		
		if (scale < 1){
			this.font = font.deriveFont(font.getSize()*scale);
		}else{
			// A title narrower than 600 pixels is centered on x=400. If the title had to be
			// shrunk, it keeps x=100.
			this.guiX = (int) (400 - (600/scale)/2);
		}
		this.guiInit = true;
	}

	@Override
	public void render(Graphics g) {
		g.drawImage(Assets.mainMenu, 0, 0);
		if(!guiInit){
			this.initGui(g);
		}
		g.setFont(font);
		g.setColor(Assets.whiteC);
		g.drawString(ResourcesString.mainMenu_Highscore, this.guiX, 180);
		
		String highscoreText = Integer.toString(Assets.highscore);
		// Each digit moves the start 9 pixels left. For example, "1234" starts at 400 - 36 = 364.
		g.drawString(highscoreText, (400 - highscoreText.length()*9), 235);
		bt_back.render(g);
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onMouseDragged(MouseEvent event) {
		
	}

	@Override
	public void onMousePressed(MouseEvent event) {
		bt_back.click(event.getX(), event.getY());
		requestRender();
		
	}

	@Override
	public void onMouseReleased(MouseEvent event) {
		if (bt_back.unClick(event.getX(), event.getY())){
			this.setCurrentState(this.returnState);
		}
		requestRender();
		
	}

}
