/*
 * Ends a round by showing a screenshot of the finished game under three buttons: try again,
 * highscore and main menu. The constructor compares the score with the stored highscore and saves
 * a higher score at once. The first render then sizes and centers a banner, which is drawn only
 * for a new record. Each release starts a new game, opens the highscore screen, or goes back to
 * the menu.
 */
package com.zenmetro.games.game.state;

import android.graphics.Bitmap;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.Font;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;
import com.zenmetro.games.game.main.Button;
import com.zenmetro.games.game.main.ResourcesString;

public class GameOverState extends State {

	private boolean newHighscore;
	private Button bt_again, bt_highscore, bt_menu;
	private Bitmap screenshot;
	private int guiX = 100;
	private Font font;
	private boolean guiInit;
	
	public GameOverState(Bitmap screenshot, int points){
		this.screenshot = screenshot;
		// The comparison is strict, so equalling the stored highscore does not count as new and
		// saves nothing.
		this.newHighscore = points > Assets.highscore;
		if (this.newHighscore){
			Assets.highscore = points;
			// The score is saved at construction, before anything is drawn, so a new record is
			// stored even if this screen is left immediately.
			Assets.saveProperties();
		}
		this.bt_again = new Button(140, 330, 1, ResourcesString.tryAgain, 1);
		this.bt_highscore = new Button(340, 330, 1, ResourcesString.mainMenu_Highscore, 2);
		this.bt_menu = new Button(540, 330, 1, ResourcesString.mainMenu, 3);
		requestRender();
	}
	
	@Override
	public void init() {}

	@Override
	public void update(float deltaTime) {}
	
	public void initGui(Graphics g){
		this.font = Assets.getFont1();
		// The banner font starts at 1.5 times the base size and is only shrunk below that if the
		// text is wider than 600 pixels.
		this.font = font.deriveFont(font.getSize()*1.5f);
		
		g.setFont(font);
		float scale = 600f/g.stringWidth(ResourcesString.highscore_Cracked);		
		if (scale < 1){
			this.font = font.deriveFont(font.getSize()*scale);
		}else{
			this.guiX = (int) (400 - (600/scale)/2);
		}
		this.guiInit = true;
	}

	@Override
	public void render(Graphics g) {
		g.drawImage(screenshot, 0, 0);
		if (newHighscore){
			if (!guiInit){
				initGui(g);
			}
			g.setFont(this.font);
			// The black copy is offset 3 pixels right and down, so the white text drawn next sits
			// on a drop shadow.
			g.setColor(Assets.blackC);//shadow
			g.drawString(ResourcesString.highscore_Cracked, guiX + 3, 133);
			g.setColor(Assets.whiteC);
			g.drawString(ResourcesString.highscore_Cracked, guiX, 130);
		}
		bt_again.render(g);
		bt_highscore.render(g);
		bt_menu.render(g);
	}

	@Override
	public void onPause() {}

	@Override
	public void onMouseDragged(MouseEvent event) {}

	@Override
	public void onMousePressed(MouseEvent event) {
		bt_again.click(event.getX(), event.getY());
		bt_highscore.click(event.getX(), event.getY());
		bt_menu.click(event.getX(), event.getY());
		requestRender();
	}

	@Override
	public void onMouseReleased(MouseEvent event) {
		if (bt_again.unClick(event.getX(), event.getY())){
			this.setCurrentState(new PlayState());
		}else if (bt_highscore.unClick(event.getX(), event.getY())){
			// Passing this as the return state means back on the highscore screen returns here,
			// with the same screenshot and buttons.
			this.setCurrentState(new HighscoreState(this));
		}else if (bt_menu.unClick(event.getX(), event.getY())){
			this.setCurrentState(new MenuState());
		}
		requestRender();
	}

}
