/*
 * Builds one section of the play field that scrolls left. The constructor scatters coins and boxes
 * across the section. It puts a column of dirt with random openings at the right edge and lines
 * the top and bottom with dirt. The openings become the post barrier, while the pre barrier is the
 * one handed in. Each update moves every tile and both edges by the scroll speed and drops dead
 * tiles. attending, validLeft and pullBack tell whether the ball is inside, left through an
 * opening, or must be forced back.
 */
package com.zenmetro.games.game.model;

import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.state.PlayState;

import java.util.ArrayList;

public class Level {
	
	/**
	 * Coins, boxes and dirt of this section; paint draws them in insertion order and update
	 * removes dead ones.
	 */
	private ArrayList<Tile> tiles;
	
	/**
	 * Cleared by update once the right edge has scrolled past x = -40.
	 */
	public boolean alive;
	/**
	 * x of the section's left edge; it scrolls together with trigger.
	 */
	private double screenXpos;
	/**
	 * x of the section's right edge, where the barrier column of dirt stands; starts at screenXpos
	 * + width.
	 */
	private double trigger;
	
	/** To save from pulling back twice*/
	private long pullBackTimeStamp;
	
	
	/**
	 * Checked by validLeft when the ball exits to the left; kept as passed in, which may be null.
	 */
	private Barrier preBarrier;
	/**
	 * Built by createBarrier from this section's openings.
	 */
	private Barrier postBarrier;
	
	public Level(double screenXpos, int width, Barrier preBarrier) {
		this.pullBackTimeStamp=0;
		this.tiles=new ArrayList<Tile>();
		
		
		
		this.screenXpos=screenXpos;
				
		this.preBarrier=preBarrier;
		
		alive=true;
		
		// Must be set before createBarrier, which places its dirt column at this x.
		this.trigger=width+screenXpos;
		
		createTiles(screenXpos, width);
		createBarrier();
		
		double start=screenXpos;
		double end=start+width;
		
		// Dirt every 40 units along the top (y 20, sides 4) and bottom (y 460, sides 1), with
		// sides 0 for a piece landing exactly on the right edge; width 880 from 0 gives 23 pieces
		// per row, x 0 to 880.
		for( ;start<=end; start+=40) {
			tiles.add(new Dirt(start, 20,(start==end)?0:4));
			tiles.add(new Dirt(start, 460,(start==end)?0:1));
		}
	}
	
	/** Creates a random barrier from the possible top combinations*/
	private void createBarrier() {
		// One difficulty step per 18 points of score, e.g. score 54 gives 3.
		int level=PlayState.getScore()/18;
		
		//we have 11 combinations
		int[] combs=new int[11];
		for(int i=0; i<combs.length; i+=1) {
			combs[i]=i+1;
		}

		// Each pass bubbles the front entry toward the back by up to comb-1 places, and pointer
		// counts the swaps spent, so level caps the total. Level 3 turns [1,2,3,4,5,...] into
		// [2,3,4,1,5,...]; level 55 or more reverses the whole array, moving early combinations
		// into rarer picks below.
		for(int comb=11,pointer=0; comb>0; comb-=1) {
			
			for(int i=0; i<comb-1 && i+pointer<level; i+=1) {
				int temp=combs[i];
				combs[i]=combs[i+1];
				combs[i+1]=temp;
			}
			pointer+=comb-1;
		}
		
		// Picks an index of combs with weights 18, 15, 13, 15, 15, 4, 1, 10, 4, 4 and 1 percent.
		double r=Math.random();
		
		int c=0;
		if(r<0.18) {
			c=combs[0];
		}else if(r<0.33) {
		c=combs[1];
		}else if(r<0.46) {
		c=combs[2];
		}else if(r<0.61) {
		c=combs[3];
		}else if(r<0.76) {
		c=combs[4];
		}else if(r<0.8) {
		c=combs[5];
		}else if(r<0.81) {
		c=combs[6];
		}else if(r<0.91) {
		c=combs[7];
		}else if(r<0.95) {
		c=combs[8];
		}else if(r<0.99) {
		c=combs[9];
		}else {
		c=combs[10];
		}
		
		//[0] three wide, [1] two wide, [2] one wide
		int[] numBarriers={0,0,0};
		
		// Sets how many openings of each width the column gets, e.g. combination 1 gives one
		// three-slot and one two-slot opening.
		switch(c) {
			case 1:		numBarriers[0]=1;	numBarriers[1]=1;	break;
			case 2:		numBarriers[0]=1;	numBarriers[2]=2;	break;
			case 3:		numBarriers[1]=2;	break;
			case 4:		numBarriers[1]=2;	numBarriers[2]=1;	break;
			case 5:		numBarriers[0]=1;	break;
			case 6:		numBarriers[1]=1;	break;
			case 7:		numBarriers[2]=1;	break;
			case 8:		numBarriers[1]=1;	numBarriers[2]=2;	break;
			case 9:		numBarriers[1]=1;	numBarriers[2]=1;	break;
			case 10:	numBarriers[2]=3;	break;
			case 11:	numBarriers[2]=2;	break;
		}
		
		int totalBarriers=0;
		for(int i=0; i<numBarriers.length; i+=1) {
			totalBarriers+=numBarriers[i];
		}
		
		// Two y values per opening: its top edge, then its bottom edge.
		double[] points=new double[totalBarriers*2];
		
		//true where an opening is, no dirt is placed there
		boolean[] heights=new boolean[10];
		for(int i=0; i<heights.length; i+=1) {
			heights[i]=false;
		}
		
		//three wide
		while(numBarriers[0] != 0) {
			
			//get number of free places where the barriers can go
			int freePlaces=0;
			// Counts start slots whose three slots are closed and whose neighbours are not
			// openings, so openings always stay at least one dirt slot apart.
			for(int p=0; p<heights.length-2; p+=1) {
				if((p==0 || heights[p-1]==false)
				&& (p==heights.length-3 || heights[p+3]==false)
				&& heights[p]==false && heights[p+1]==false && heights[p+2]==false) {
					freePlaces+=1;
				}
			}
			
			// Picks one qualifying start evenly and the second scan walks to that same one; if
			// none qualify, nothing is marked but the count still drops.
			int pos=(int)(freePlaces*Math.random());
		
			int space=0;
			LOOP:
			for(int p=0; p<heights.length-2; p+=1) {
				if((p==0 || heights[p-1]==false)
				&& (p==heights.length-3 || heights[p+3]==false)
				&& heights[p]==false && heights[p+1]==false && heights[p+2]==false) {
					
					if(pos==space) {
						heights[p]=true;
						heights[p+1]=true;
						heights[p+2]=true;
						break LOOP;
					}
					space+=1;
				}
			}
			
			numBarriers[0]-=1;
		}
		
		//two wide
		while(numBarriers[1] != 0) {
			
			//get number of free places where the barriers can go
			int freePlaces=0;
			// Same scan for two-slot openings, run after the wider ones so those claim space
			// first.
			for(int p=0; p<heights.length-1; p+=1) {
				if((p==0 || heights[p-1]==false)
				&& (p==heights.length-2 || heights[p+2]==false)
				&& heights[p]==false && heights[p+1]==false) {
					freePlaces+=1;
				}
			}
			
			int pos=(int)(freePlaces*Math.random());
		
			int space=0;
			LOOP:
			for(int p=0; p<heights.length-1; p+=1) {
				if((p==0 || heights[p-1]==false)
				&& (p==heights.length-2 || heights[p+2]==false)
				&& heights[p]==false && heights[p+1]==false) {
					
					if(pos==space) {
						heights[p]=true;
						heights[p+1]=true;
						break LOOP;
					}
					space+=1;
				}
			}
			
			numBarriers[1]-=1;
		}
		
		//one wide
		while(numBarriers[2] != 0) {
			
			//get number of free places where the barriers can go
			int freePlaces=0;
			// Same scan for single-slot openings, which fit into the smallest gaps left.
			for(int p=0; p<heights.length; p+=1) {
				if((p==0 || heights[p-1]==false)
				&& (p==heights.length-1 || heights[p+1]==false)
				&& heights[p]==false) {
					freePlaces+=1;
				}
			}
			
			int pos=(int)(freePlaces*Math.random());
		
			int space=0;
			LOOP:
			for(int p=0; p<heights.length; p+=1) {
				if((p==0 || heights[p-1]==false)
				&& (p==heights.length-1 || heights[p+1]==false)
				&& heights[p]==false) {
					
					if(pos==space) {
						heights[p]=true;
						break LOOP;
					}
					space+=1;
				}
			}
			
			numBarriers[2]-=1;
		}

		int pointer=0;
		// Lays dirt in each closed slot at y 40h+60, so slot h spans y 40h+40 to 40h+80. An even
		// pointer waits for an opening's top, an odd one for its bottom; openings at slots 2 and 3
		// give points 120 and 200.
		for(int h=0; h<heights.length; h+=1) {
			if(heights[h]==false) {
				
				int sides=15;
				
				// sides starts at 15. The 1 bit is cleared unless slot h-1 is an opening, and the 4
				// bit is cleared unless slot h+1 is.
				if(!(h!=0 && heights[h-1])) {
					sides=sides^1;
				}
				if(!(h!=heights.length-1 && heights[h+1])) {
					sides=sides^4;
				}
				
				tiles.add(new Dirt(trigger, 40*h+60, sides));
				
				if(pointer%2 == 1) {
					points[pointer]=(40*(h+1));
					pointer+=1;
				}
			}else {
				if(pointer%2==0) {
					points[pointer]=(40*(h+1));
					pointer+=1;
				}
			}
		}
		
		// An opening that reaches the last slot ends at 440, the bottom of slot 9.
		if(pointer%2 == 1) {
			points[pointer]=440;
		}
		
		postBarrier=new Barrier(totalBarriers, points);
	}

	/**
	 * Spreads coins and boxes at evenly spaced x positions across the section, each at a random
	 * height.
	 */
	private void createTiles(double screenXpos, int width) {

		//slot kinds: 1, 3 and 5 are coin types, 10 is a box
		int[] slots={0,0,0,0,0};
		
		// In every row of the table below the counts add up to totalTiles, so each of the first
		// totalTiles slots gets filled.
		int totalTiles=4;
		
		// Row weights in percent: 12, 10, 10, 8, 10, 8, 10, 9, 8, 9, 3 and 3.
		double r=Math.random();
		
		int numGold=0;
		int numSilver=0;
		int numBronze=0;
		int numBoxes=0;
		if(r<0.12) {
			numGold=3;
			numSilver=0;
			numBronze=0;
			numBoxes=1;
			
			totalTiles=4;
			
		}else if(r<0.22) {
			numGold=2;
			numSilver=1;
			numBronze=0;
			numBoxes=1;
			
			totalTiles=4;
		}else if(r<0.32) {
			numGold=0;
			numSilver=3;
			numBronze=0;
			numBoxes=1;
			
			totalTiles=4;
		}else if(r<0.4) {
			numGold=0;
			numSilver=2;
			numBronze=0;
			numBoxes=1;
			
			totalTiles=3;
		}else if(r<0.50) {
			numGold=0;
			numSilver=1;
			numBronze=1;
			numBoxes=1;
			
			totalTiles=3;
		}else if(r<0.58) {
			numGold=0;
			numSilver=0;
			numBronze=2;
			numBoxes=1;
			
			totalTiles=3;
		}else if(r<0.68) {	
			numGold=2;
			numSilver=0;
			numBronze=1;
			numBoxes=1;
			
			totalTiles=4;
		}else if(r<0.77) {
			numGold=1;
			numSilver=0;
			numBronze=0;
			numBoxes=2;
			
			totalTiles=3;
		}else if(r<0.85) {
			numGold=0;
			numSilver=3;
			numBronze=2;
			numBoxes=0;
			
			totalTiles=5;
		}else if(r<0.94) {
			numGold=1;
			numSilver=1;
			numBronze=0;
			numBoxes=2;
			
			totalTiles=4;
		}else if(r<0.97) {
			numGold=0;
			numSilver=0;
			numBronze=4;
			numBoxes=0;
			
			totalTiles=4;
		}else {
			numGold=0;
			numSilver=0;
			numBronze=0;
			numBoxes=3;
			
			totalTiles=3;
		}
		
		// Fixed slot count for the scans, since totalTiles is spent as slots fill.
		int slotCount=totalTiles;
		
		while(numGold>0) {
			// totalTiles now counts the empty slots left. pos picks one of them evenly, and emptySeen
			// walks to the (pos+1)-th empty slot.
			int pos=(int)(totalTiles*Math.random());
			
			int emptySeen=0;
			for(int i=0; i<slotCount; i+=1) {
				if(slots[i]==0) {
					emptySeen+=1;
				}
				if(emptySeen==pos+1) {
					slots[i]=1;
					totalTiles-=1;
					break;
				}
				
			}
			
			numGold-=1;
		}
		
		// Silver, bronze and boxes go into the slots still empty in the same way.
		while(numSilver>0) {
			int pos=(int)(totalTiles*Math.random());
			
			int emptySeen=0;
			for(int i=0; i<slotCount; i+=1) {
				if(slots[i]==0) {
					emptySeen+=1;
				}
				if(emptySeen==pos+1) {
					slots[i]=3;
					totalTiles-=1;
					break;
				}
			}
			numSilver-=1;
		}
		
		while(numBronze>0) {
			int pos=(int)(totalTiles*Math.random());
			
			int emptySeen=0;
			for(int i=0; i<slotCount; i+=1) {
				if(slots[i]==0) {
					emptySeen+=1;
				}
				if(emptySeen==pos+1) {
					slots[i]=5;
					totalTiles-=1;
					break;
				}
			}
			numBronze-=1;
		}
		
		while(numBoxes>0) {	
			int pos=(int)(totalTiles*Math.random());

			int emptySeen=0;
			for(int i=0; i<slotCount; i+=1) {
				if(slots[i]==0) {		
					emptySeen+=1;
				}
				if(emptySeen==pos+1) {
					slots[i]=10;
					totalTiles-=1;
					break;
				}
			}
			numBoxes-=1;
		}
	
	

		
		// Slot i sits at x screenXpos + (i+1)*(width/(slotCount+1)) using integer division, at y
		// 80 to 399; width 880 with 4 slots gives offsets 176, 352, 528 and 704.
		for(int i=0; i<slotCount; i+=1) {
			
			int height=(int)(Math.random()*320);
			
			if(slots[i]==1 || slots[i]==3 || slots[i]==5) {
				this.tiles.add(new Coin(screenXpos+(i+1)*(width/(slotCount+1)), 80+height,slots[i]));
			}else if(slots[i]==10) {
				this.tiles.add(new Box(screenXpos+(i+1)*(width/(slotCount+1)), 80+height));
			}
		}
	}
	
	public void paint(Graphics graphics) {
		for(int i=0; i<tiles.size(); i+=1) {
			tiles.get(i).render(graphics);
		}
	}

	public void update(float deltaTime) {
		// Stepping i back after a removal keeps the following tile from being skipped.
		for(int i=0; i<tiles.size(); i+=1) {
			Tile t=tiles.get(i);
				
			t.update(deltaTime);
			if(t.alive==false) {
				tiles.remove(i);
				i-=1;
			}
		}
		
		// Both edges follow the tiles' scroll, so attending and validLeft stay aligned with what
		// is drawn.
		trigger+=PlayState.getCurrentXSpeed()*deltaTime;
		screenXpos+=PlayState.getCurrentXSpeed()*deltaTime;
		
		if(trigger < -40) {
			alive=false;
		}
	}
	
	public double getTrigger() {
		return trigger;
	}	
	
	/**
	 * True while the ball centre lies strictly between screenXpos-20 and trigger-20 across and
	 * between 20 and 460 down.
	 */
	public boolean attending(Ball ball) {
		return screenXpos-20<ball.getCentreX() && ball.getCentreX()<trigger-20
		&& 20<ball.getCentreY() && ball.getCentreY()<460;
	}
	
	/**@return true if the ball left this level through an opening in one of its barriers */
	public boolean validLeft(Ball ball) {
		// A left exit counts only past the left bound and if the pre barrier lets the ball through
		// there; a right exit works the same way with the post barrier.
		if(ball.getCentreX()<screenXpos-20 && preBarrier.checkTransit(ball, screenXpos-20)) {
			return true;
		}
		
		if(trigger-20<ball.getCentreX() && postBarrier.checkTransit(ball, trigger-20)) {
			return true;
		}
		return false;
	}

	public Barrier getPostBarrier() {
		return postBarrier;
	}

	/** moves the ball back inside this level, resetting it if pulled back again within 5 seconds*/
	public void pullBack(Ball ball){
		
		// A second pull back within 5000 ms resets the ball; the stamp starts at 0.
		if(PlayState.getCurrentMsTime()-pullBackTimeStamp < 5000) {
			ball.reset();
		}
		
		this.pullBackTimeStamp=PlayState.getCurrentMsTime();
		
		// Each pass halves the speed and moves the centre 5 units inside any bound it crossed, so
		// the strict tests of attending can pass; x is also kept at 60 or more.
		while(!attending(ball) ) {
			ball.setSpeedX(ball.getSpeedX()/2);
			ball.setSpeedY(ball.getSpeedY()/2);
			if(ball.getCentreX()<60) {
				ball.setCentreX(60);
			}
			if(screenXpos-20>ball.getCentreX()) {
				ball.setCentreX(screenXpos-20);
				ball.setCentreX(ball.getCentreX()+5);
			}
			if(ball.getCentreX()>trigger-20) {
				ball.setCentreX(trigger-20);
				ball.setCentreX(ball.getCentreX()-5);
			}
			if(20>ball.getCentreY()) {
				ball.setCentreY(20);
				ball.setCentreY(ball.getCentreY()+5);
			}
			if(ball.getCentreY()>460) {
				ball.setCentreY(460);
				ball.setCentreY(ball.getCentreY()-5);
			}
		}
	}
	
}
