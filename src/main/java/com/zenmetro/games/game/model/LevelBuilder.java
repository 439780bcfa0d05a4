/*
 * Keeps the chain of sections scrolling across the screen and tracks which one holds the ball.
 * Each update advances and prunes them. Once the rightmost edge is below 810, it appends a new
 * section there, passing that section's post barrier as the new one's pre barrier. approve keeps
 * the ball's section current, reallocating or pulling back.
 */
package com.zenmetro.games.game.model;

import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.state.PlayState;

import java.util.ArrayList;

public class LevelBuilder {

	private ArrayList<Level> levels;
	Level ballInLevel;
	
	/**
	 * Smallest right edge among live sections after the last update, capped at 800.
	 */
	double minTrigger;
	
	public LevelBuilder() {
		levels=new ArrayList<Level>();
		levels.add( ballInLevel=new Level(0, 880, null) );
	}
	
	public double getMinTrigger() {
		return minTrigger;
	}
	
	public void update(float deltaTime) {
		
		double max=0;
		Barrier lastPost=null;
		minTrigger=800;
		
		for(int i=0; i<levels.size(); i+=1) {
			Level level=levels.get(i);
			
			level.update(deltaTime);
			if(level.alive==false) {
				levels.remove(i);
				i-=1;
				System.gc();
				continue;
			}
			if(max<level.getTrigger()) {
				max=level.getTrigger();
				lastPost=level.getPostBarrier();
			}
			
			if(minTrigger>level.getTrigger()) {
				minTrigger=level.getTrigger();
			}
		}
		
		if(max<810) {
			levels.add(new Level(max, calculateTrigger(), lastPost));
		}
	}

	/**
	 * Returns a section width: 650 + 25·tan((r-0.5)π) minus half the score (at most 350), floored
	 * at 250. r = 0.5 with score 200 gives 550. Excluding r above 0.989 caps the tangent near 29.
	 */
	private int calculateTrigger() {
		int v=(int)(PlayState.getScore()/2.0);
		if(v>350) {
			v=350;
		}
		
		double r=0;
		while(r==0 || r>0.989) {
			r=Math.random();
		}
		
		int pos=(int)(650+25*Math.tan((r-0.5)*2.0*(Math.PI/2.0))-v);
		return pos<250?250:pos;
	}

	public void paint(Graphics graphics) {
		for(int i=0; i<levels.size(); i+=1) {
			levels.get(i).paint(graphics);
		}
	}

	public void approve(Ball ball) {
	
		//if already in the same level return
		if(ballInLevel.attending(ball)) {
			return;
		}
		
		//if ball pushed into a different valid level then reallocate
		if(ballInLevel.validLeft(ball)) {
			reallocate(ball);
			return;
		}
		
		//if lost in the wilderness the pull back
		ballInLevel.pullBack(ball);
	}

	/** finds new ball level*/
	public void reallocate(Ball ball){
		for(int i=0; i<levels.size(); i+=1) {
			Level level=levels.get(i);
			if(level.attending(ball)) {
				// If no section holds the ball, ballInLevel is left unchanged.
				ballInLevel=level;
				return;
			}
		}
	}
}
