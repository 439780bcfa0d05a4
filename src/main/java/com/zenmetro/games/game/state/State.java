/*
 * Base for every screen. It collects render requests, forces one at least every quarter second,
 * converts Android touches into press, release and drag calls on a single reused MouseEvent, and
 * forwards state changes to the running game.
 */
package com.zenmetro.games.game.state;

import android.view.MotionEvent;

import com.zenmetro.games.crackthe10k.free.GameMainActivity;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;

public abstract class State {

	private final int HERTZ = 4;	
	
	/**
	 * Set by requestRender; nothing here clears it.
	 */
	public boolean renderRequested;
	
	private float elapsedSec;
	
	private MouseEvent mouseEvent;

	public State () {
		renderRequested = false;
		mouseEvent = new MouseEvent();
	}
	
	public abstract void init();
	
	protected void requestRender() {
		renderRequested = true;
	}
	
	public void update (float elapsedSec) {
		this.elapsedSec += elapsedSec;
		// All states should request a periodic render update
		if (this.elapsedSec > 1.0 / HERTZ) {
			requestRender();
			this.elapsedSec = 0;
		}
	}

	public abstract void render(Graphics g);

	public void setCurrentState(State newState) {
		GameMainActivity.sGame.setCurrentState(newState);
	}
	
	/* MOUSE HANDLING FUNCTIONS */
	
	public abstract void onMousePressed (MouseEvent e);
	
	public abstract void onMouseReleased (MouseEvent e);
	
	public abstract void onMouseDragged (MouseEvent e);

	public abstract void onPause();
	
	public boolean onTouch (MotionEvent event, int x, int y) {		
		// The one MouseEvent is refilled for each touch, and the lock keeps two touches from
		// writing it at once. Other actions are ignored, yet true is still returned.
		synchronized (mouseEvent) {
			mouseEvent.setMotionEvent(event, x, y);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onMousePressed(mouseEvent);
				break;
			case MotionEvent.ACTION_UP:
				onMouseReleased(mouseEvent);
				break;
			case MotionEvent.ACTION_MOVE:
				onMouseDragged(mouseEvent);
				break;
			}
			return true;
		} 
		
	}
	
}
