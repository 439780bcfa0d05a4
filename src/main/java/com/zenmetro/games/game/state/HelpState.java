/*
 * Shows the help text in a scrolling field, with up and down buttons and a back button. init
 * creates the buttons and the field from Assets.helpText. Drag events go to the field. A press
 * goes to the field and all buttons. A release first checks back, then up, then down, and only
 * hands the release to the field when no button took it.
 */
package com.zenmetro.games.game.state;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;
import com.zenmetro.games.game.main.Button;
import com.zenmetro.games.game.main.ResourcesString;
import com.zenmetro.games.game.main.ScrollField;

public class HelpState extends State {

	private State returnState;
	private Button bt_back, bt_up, bt_down;
	private ScrollField sf;	
	/**
	 * The constants fix the text field's area (top-left 60,138, size 640 by 235) and the value
	 * passed to it as GUILINES.
	 */
	private final int GUIX = 60;
	private final int GUIY = 138;
	private final int GUIWIDTH = 640;
	private final int GUIHEIGHT = 235;
	private final int GUILINES = 6;
	
	public HelpState(State returnState) {
		this.returnState = returnState;
	}

	@Override
	public void init() {
		this.bt_back = new Button(340, 385, 1, ResourcesString.back, 1);
		this.bt_up = new Button(725, 180, 5, "", 2);
		this.bt_down = new Button(725, 290, 6, "", 2);
		// The field, like the buttons, exists only after init, which must run before render or any
		// event.
		sf = new ScrollField(GUIX, GUIY, GUIWIDTH, GUIHEIGHT, GUILINES, Assets.helpText);
		
		requestRender();
	}

	@Override
	public void render(Graphics g) {
		g.drawImage(Assets.mainMenu, 0, 0);
		sf.render(g);
		bt_back.render(g);
		bt_up.render(g);
		bt_down.render(g);
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onMouseDragged(MouseEvent event) {
		// A redraw is requested only when mouseMoved returns true, so drags that change nothing
		// cause no render.
		if(sf.mouseMoved(event.getX(), event.getY())){
			requestRender();
		}
	}

	@Override
	public void onMousePressed(MouseEvent event) {
		sf.onClick(event.getX(), event.getY());
		bt_back.click(event.getX(), event.getY());
		bt_up.click(event.getX(), event.getY());
		bt_down.click(event.getX(), event.getY());
		requestRender();
	}

	@Override
	public void onMouseReleased(MouseEvent event) {
		if (bt_back.unClick(event.getX(), event.getY())){
			this.setCurrentState(this.returnState);
		}else if (bt_up.unClick(event.getX(), event.getY())){
			sf.lineUp();
		}else if (bt_down.unClick(event.getX(), event.getY())){
			sf.lineDown();
		}else{
			// The field receives the release only when no button accepted it, so a tap on up or
			// down scrolls one line without the field also handling the same release.
			sf.onUnclick(event.getX(), event.getY());
		}
		requestRender();
	}

}
