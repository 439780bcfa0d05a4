package com.zenmetro.games.framework.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.zenmetro.games.crackthe10k.free.GameMainActivity;
import com.zenmetro.games.game.state.State;

/**
 * Passes the view's touches to the current state in game coordinates. The game image is stretched
 * over the whole view, so each axis is scaled on its own.
 */
public class InputHandler implements OnTouchListener
{
	private volatile State currentState;

	public void setCurrentState(State currentState)
	{
		this.currentState=currentState;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		State state=currentState;
		int scaledX=(int)(event.getX()*GameMainActivity.GAME_WIDTH/v.getWidth());
		int scaledY=(int)(event.getY()*GameMainActivity.GAME_HEIGHT/v.getHeight());
		// The game thread holds this lock while it updates and renders the state.
		synchronized (state)
		{
			return state.onTouch(event, scaledX, scaledY);
		}
	}
}
