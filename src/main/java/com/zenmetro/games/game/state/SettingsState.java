/*
 * Screen for toggling music and sound through two tick boxes and a back button. init builds the
 * controls from the current Assets flags. The title font is fitted on the first render, because
 * measuring text needs a Graphics. Releasing on back writes both ticks to Assets, saves them and
 * returns to the state given at construction.
 */
package com.zenmetro.games.game.state;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.Font;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;
import com.zenmetro.games.game.main.Button;
import com.zenmetro.games.game.main.ResourcesString;
import com.zenmetro.games.game.main.TickBox;

public class SettingsState extends State {

	private Button bt_back;
	private TickBox tb_music, tb_sound;
	private State returnState;
	
	public SettingsState(State returnState) {
		this.returnState = returnState;
	}

	@Override
	public void init() {
		// The controls are rebuilt on each entry so the ticks match the current settings, and
		// guiInit is cleared so the title is measured again.
		bt_back=new Button(340,270,1,ResourcesString.back,1);
		tb_music=new TickBox(230,210,160,ResourcesString.settings_music,Assets.music);
		tb_sound=new TickBox(450,210,160,ResourcesString.settings_sound,Assets.sound);
		guiInit = false;
		requestRender();
	}
	
	private Font font;
	private boolean guiInit;
	private int guiX = 100;
	
	public void initGui(Graphics g) {
		font=Assets.getFont1();
		g.setFont(font);
		// A title wider than 600 px shrinks the font to fit, with guiX staying at 100; a title 800
		// px wide gives scale 0.75. A narrower title is centred on x 400; a width of 300 gives
		// guiX 250.
		float scale = 600f/g.stringWidth(ResourcesString.mainMenu_Settings);
		if (scale < 1) {
			font = font.deriveFont(font.getSize()*scale);
		}else guiX = (int) (400f-(600/scale)/2);
		guiInit = true;
	}

	@Override
	public void render(Graphics g) {
		g.drawImage(Assets.mainMenu, 0, 0);
		if (!guiInit) initGui(g);
		
		g.setFont(font);
		g.setColor(Assets.whiteC);
		g.drawString(ResourcesString.mainMenu_Settings, guiX, 180);
		
		tb_sound.render(g);
		tb_music.render(g);
		
		bt_back.render(g);
	}

	@Override
	public void onMousePressed(MouseEvent e) {
		// Every control receives the press, and a render is requested so the change shows at once.
		bt_back.click(e.getX(), e.getY());
		tb_sound.click(e.getX(), e.getY());
		tb_music.click(e.getX(), e.getY());
		requestRender();
	}

	@Override
	public void onMouseReleased(MouseEvent e) {
		// Settings are stored only when back is released; the tick boxes still get the release
		// afterwards.
		if (bt_back.unClick(e.getX(), e.getY())) {
			
			//Refresh changed settings
			Assets.sound=tb_sound.isTicked();
			Assets.music=tb_music.isTicked();
			Assets.saveProperties();
			
			setCurrentState(returnState);
		}
		tb_sound.unClick(e.getX(), e.getY());
		tb_music.unClick(e.getX(), e.getY());
		requestRender();
	}

	@Override
	public void onMouseDragged(MouseEvent e) {
		
	}

	@Override
	public void onPause() {
		
	}

}
