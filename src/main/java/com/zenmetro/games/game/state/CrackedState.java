/*
 * Blocks the game for a short countdown before the player may return to the state passed in. The
 * constructor starts a timer. update turns the remaining time into the resume button's title until
 * the timer expires, and after that it shows the normal resume text. The first render fits two
 * message lines to a font and centers each one on x=400. A release on resume only switches back
 * once resumeOpen is set.
 */
package com.zenmetro.games.game.state;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.crackthe10k.free.GameMainActivity;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.Font;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;
import com.zenmetro.games.game.main.Button;
import com.zenmetro.games.game.main.ResourcesString;

/**
 * Overlay that blocks resume for RESUMEDELAY ms after it is built. Until then the resume button
 * shows the countdown.
 */
public class CrackedState extends State {

	private State returnState;
	private Button bt_resume;
	private int guiX1 = 100, guiX2 = 100; 
	private Font font;
	private boolean guiInit;
	private boolean resumeOpen;
	/**
	 * Wall-clock deadline in milliseconds, fixed at construction. Time spent before the state is
	 * shown counts against the delay.
	 */
	private long resumeMsTime;
	/**
	 * Starts at 1.5, so the button's first value reflects the full delay.
	 */
	private double remainSec;
	private static final int RESUMEDELAY = 1500;
	private static final int BORDER = 20;
	
	public CrackedState(State returnState) {
		this.returnState = returnState;
		bt_resume = new Button(340, 375, 1, ResourcesString.resume, 1);
		resumeOpen = false;
		resumeMsTime = System.currentTimeMillis() + RESUMEDELAY;
		remainSec = RESUMEDELAY/1000d;
		requestRender();
	}
	
	@Override
	public void update(float deltaTime){
		super.update(deltaTime);
		if (resumeOpen){
			bt_resume.setTitle(ResourcesString.resume);
		}else{
			if (System.currentTimeMillis() >= resumeMsTime){
				// The title set in this same pass still shows the clamped countdown ("0.00"). The
				// resume text only appears on the next update.
				resumeOpen = true;
			}
			// For example, 700 ms after construction this gives (1500 - 700)/1000 = 0.8, which is
			// shown as "0.80".
			remainSec = (resumeMsTime - System.currentTimeMillis())/1000d;
			if (remainSec <= 0){
				remainSec = 0;
			}
			bt_resume.setTitle(String.format("%.2f", remainSec));
			requestRender();
		}
	}

	@Override
	public void init() {
		
	}
	
	public void initGui(Graphics g){
		this.font = Assets.getFont1();
		
		// The font starts at twice the base size before it is fitted.
		this.font = font.deriveFont(font.getSize()*2f);
		g.setFont(font);
		// Takes the smaller of the two ratios, so the longer line sets one shared font size that
		// keeps both lines within 600 pixels.
		float scale = Math.min(600f/g.stringWidth(ResourcesString.cracked1), 600f/g.stringWidth(ResourcesString.cracked2));		
		if (scale < 1){
			this.font = font.deriveFont(font.getSize()*scale);
			// The shrunk font must be set on g before the measurements below, otherwise the
			// offsets would be computed with the larger font.
			g.setFont(font);
		}
		scale = 600f/g.stringWidth(ResourcesString.cracked1);
		// Each line gets its own x, so the shorter line is also centered on 400 rather than
		// aligned with the longer one.
		this.guiX1 = (int) (400 - (600/scale)/2);
		
		scale = 600f/g.stringWidth(ResourcesString.cracked2);
		this.guiX2 = (int) (400 - (600/scale)/2);
		this.guiInit = true;
	}

	@Override
	public void render(Graphics g) {
		if (!this.guiInit){
			initGui(g);
		}
		g.drawImage(Assets.mainMenu, 0, 0, GameMainActivity.GAME_WIDTH, GameMainActivity.GAME_HEIGHT);
		g.drawImage(Assets.helpBG, BORDER, BORDER, GameMainActivity.GAME_WIDTH - 2*BORDER,
				GameMainActivity.GAME_HEIGHT - 2*BORDER);
		g.setFont(font);
		g.setColor(Assets.whiteC);		
		
		g.drawString(ResourcesString.cracked1, guiX1, 190);
		g.drawString(ResourcesString.cracked2, guiX2, 260);
		bt_resume.render(g);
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
		requestRender();
		
	}

	@Override
	public void onMouseReleased(MouseEvent event) {
		if (bt_resume.unClick(event.getX(), event.getY())){
			// A release on the button during the countdown does nothing except the redraw.
			if (this.resumeOpen){
				this.setCurrentState(this.returnState);
			}
		}
		requestRender();
	}

}
