/*
 * Base for objects that scroll with a section. Each update moves the tile by its own speed plus
 * the scroll speed, then hands it to the ball fetched from PlayState at construction to resolve a
 * bounce. Subclasses supply checkCollision and render; collisionDetails returns null unless
 * overridden. recycleTile resets position, speed and alive for reuse.
 */
package com.zenmetro.games.game.model;

import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.state.PlayState;

public abstract class Tile {
	
	protected double posX;
	protected double posY;
	
	protected double speedX;
	protected double speedY;
	private boolean collectable;
	
	public boolean alive;
	
	private Ball ball;
	
	public Tile(double screenX,double screenY,double speedX,double speedY,boolean collectable){		
		ball=PlayState.getBall();
		
		recycleTile(screenX,  screenY, speedX, speedY, collectable);
	}
	
	public void recycleTile(double screenX, double screenY, double speedX, double speedY, boolean collectable){
		this.posX=screenX;
		this.posY=screenY;
		this.speedX=speedX;
		this.speedY=speedY;
		this.collectable=collectable;
		alive=true;
	}
	
	public void update(float deltaTime){
	
		// The scroll speed is added here, so a tile at rest on the field has speed 0.
		posX+=(speedX + PlayState.getCurrentXSpeed()) * deltaTime;
		posY+=speedY * deltaTime;

		//bounce
		ball.aimBounce(this, collectable, deltaTime);
		
	}
	
	/** finds if we are colliding with the ball*/
	public abstract boolean checkCollision(double x, double y);
	
	public Bounce collisionDetails( double ballX, double ballY) {
		//thou shalt override
		return null;
	}
	
	/** finds the distance between (p1,p3) and (p2,p4) */
	public static double pythagoras(double p1, double p2, double p3, double p4) {
		// Takes both x values first, then both y values: pythagoras(0, 3, 0, 4) gives 5.
		return Math.sqrt(Math.pow(p1-p2, 2)+Math.pow(p3-p4, 2));
	}

	protected int guiX() {
		// Shifts the centre 20 left to get the drawing corner; guiY does the same upward.
		return (int) Math.round(posX-20);
	}

	protected int guiY() {
		return (int) Math.round(posY-20);
	}
	
	public double getPosX(){
		return posX;
	}
	public double getPosY(){
		return posY;
	}
	public double getSpeedX(){
		return speedX;
	}
	public double getSpeedY(){
		return speedY;
	}
	public boolean isCollectable(){
		return collectable;
	}
	public void setPosX(double x){
		posX=x;
	}
	public void setPosY(double y){
		posY=y;
	}
	public void setSpeedX(double x){
		speedX=x;
	}
	public void setSpeedY(double y){
		speedY=y;
	}	
	
	public abstract void render(Graphics graphics);
	
}
