/*
 * Loads game assets and saved properties in init, then leaves for the main menu on the very first
 * update. Until then, render can draw a loading scene made of tiles, a bridge row, the ball image
 * and the loading text.
 */
package com.zenmetro.games.game.state;

import android.util.Log;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.androidjavawrapper.Font;
import com.zenmetro.games.game.androidjavawrapper.MouseEvent;
import com.zenmetro.games.game.main.ResourcesString;

public class LoadState extends State {
	
	private Font font;
	private boolean guiInit;
	private double ballY = 30;
	private double ballX = -20;
	private static double ballSpeed = 2.0;

	@Override
	public void init() {
		// Assets must be loaded before render runs, since render and every later state draw from
		// Assets.
		Assets.load();
		Assets.loadProperties();
		guiInit = false;
		Log.d("LoadState","Loaded Successfully, might wait for Adverts");
	}

	@Override
	public void update(float deltaTime) {
		// No progress is tracked here. Any update call replaces this state with a new menu.
		super.setCurrentState(new MenuState());

	}

	@Override
	public void render(Graphics g) {
		if (!guiInit){
			this.initGui(g);
		}
		// Twenty 40-pixel columns cover x from 0 to 800.
		for(int i = 0; i < 20; i++){
			g.drawImage(Assets.backgroundBRIDGE, i*40, 40);
		}
		for(int i = 0; i < 20; i++){
			g.drawImage(Assets.tileDirt, i*40, 0);
			// Dirt rows are drawn at the top (y=0) and near the bottom (y=410), with the bridge
			// row at y=40 between them.
			g.drawImage(Assets.tileDirt, i*40, 410);
		}
		g.drawImage(Assets.ballCharacter, (int)ballX, (int)ballY);
		
		g.setColor(Assets.whiteC);
		g.setFont(this.font);
		g.drawString(ResourcesString.loading , 10, 192);
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onMouseDragged(MouseEvent event) {
		
	}

	@Override
	public void onMousePressed(MouseEvent event) {
	}

	@Override
	public void onMouseReleased(MouseEvent event) {
	}
	
	private void initGui(Graphics g){
		// The font is a new Font built from the base font rather than the shared instance itself.
		this.font = new Font(Assets.getFont1());
		
		g.setFont(font);
		float scale = 770f/g.stringWidth(ResourcesString.loading);		
		font.deriveFont(font.getSize()*scale);
		this.guiInit = true;
	}

}
