package com.zenmetro.games.crackthe10k.free;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.framework.util.InputHandler;
import com.zenmetro.games.game.state.LoadState;
import com.zenmetro.games.game.state.State;

/**
 * Draws each frame of the current state into an off-screen bitmap of fixed size, then scales it
 * onto the surface. The loop runs on its own thread from surface creation to surface destruction.
 */
public class GameView extends SurfaceView implements Runnable
{
	private InputHandler inputHandler;
	private volatile boolean running=false; //to stop and pause game thread attribute
	private volatile State currentState=null; //current game state attribute
	private Bitmap gameImage;
	private Rect gameImageSrc,gameImageDst; //source and destination rectangles for image scaling
	private Canvas gameCanvas; //canvas object
	private Graphics graphics; //graphics object
	private Thread gameThread;
	
	/**Creates the game view from a given context*/
	public GameView(Context context)
	{
		super(context);
	}
	
	/**Creates the game view from a given context, width and height*/
	public GameView(Context context, int width, int height)
	{
		super(context);
		// States always draw in width x height coordinates. The bitmap is stretched to the
		// surface, so the screen size never reaches the states.
		gameImage=Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565); //create image that will later be scaled for display
		gameImageSrc = new Rect(0, 0, gameImage.getWidth(), gameImage.getHeight()); //create source rectangle for image scaling
		gameImageDst = new Rect();
		gameCanvas = new Canvas(gameImage); //associate canvas with game image
		graphics=new Graphics(gameCanvas);
		getHolder().addCallback(new SurfaceHolder.Callback() //create callback for surface changes
		{
			@Override
			public void surfaceCreated(SurfaceHolder holder) 
			{
				// Input must exist before setCurrentState, which hands the state to the input
				// handler.
				initInput();
				// A state kept from an earlier surface is resumed rather than restarting at
				// LoadState.
				if (currentState==null)
					setCurrentState(new LoadState());
				initGame();
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,	int width, int height)
			{				
			}
			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				// Blocks until the game thread has ended, so nothing draws after the surface is
				// gone.
				pauseGame();
			}
		});
	}

	/**Sets current state and initializes it*/
	public void setCurrentState(State newState)
	{
		// The state is initialized before it becomes current, so the game thread never updates or
		// renders it uninitialized.
		newState.init(); //init before handing the state to the input handler
		currentState=newState;					
		inputHandler.setCurrentState(currentState);				
		System.gc(); //tell the gc that this would be a good time to do garbage colletion
	}
	
	/**Initializes Input*/
	private void initInput()
	{
		if (inputHandler==null)
			inputHandler=new InputHandler();
		super.setOnTouchListener(inputHandler);
	}
	
	/**Initializes the thread of the game and starts it*/
	private void initGame()
	{
		running=true;
		gameThread = new Thread(this, "GameThread");
		gameThread.start();								
	}
	
	/**Stops the game thread and pauses the currently running game*/
	private void pauseGame()
	{
		running=false;
		// An interrupt only repeats the join. The loop ends once the thread is dead.
		while (gameThread.isAlive())
		{
			try
			{
				gameThread.join();
				break;
			}
			catch (InterruptedException ie)
			{}
		}
	}
	
	/**Updates the current state and renders the current state*/
	private void updateAndRender(long elapsedTime)
	{
		// Update and render hold the state's lock together, so code locking the same state never
		// sees half a frame.
		synchronized (currentState)
		{
			// Milliseconds become seconds, e.g. 17 ms -> 0.017.
			currentState.update(elapsedTime / 1000.0f);
			currentState.render(graphics);							
		}
		Assets.update(elapsedTime);
		renderGameImage();	
	}
	
	/**Renders the finished gameImage to the screen*/
	private void renderGameImage()
	{
		Canvas canvas = getHolder().lockCanvas();//lock the sureface canvas and and draw game image
		// lockCanvas gives null when the surface is unavailable, and that frame is dropped.
		if (canvas != null)
		{
			// The surface's clip bounds become the destination, so the bitmap fills the whole
			// surface.
			canvas.getClipBounds(gameImageDst);
			canvas.drawBitmap(gameImage, gameImageSrc, gameImageDst, null); 
			getHolder().unlockCanvasAndPost(canvas);//unlock surface canvas
		}
	}
	
	public void run()
	{
		long startTime = 0;
    	long elapsedTime = 0;
    	long sleepTime = 0;
    	while (running)
    	{
    		startTime = System.nanoTime();//gets time in nanoseconds            
    		// Work time plus sleep time is the full length of the previous frame.
    		updateAndRender(elapsedTime+sleepTime);     			
            elapsedTime = (System.nanoTime() - startTime)/1000000;//ns -> ms
            // Aims at about 17 ms per frame. With 5 ms of work it sleeps 12. With 30 ms of work it
            // sleeps 1, so the thread always sleeps at least 1 ms.
            sleepTime = Math.max(1, (17 - elapsedTime));
            try {
                Thread.sleep(sleepTime);
            } catch (Exception e) {
            	e.printStackTrace();
            }
    	}		
	}
	
	/**Exit the game*/
	public void exit()
	{
		((Activity) getContext()).finish();
	}
	
	/**Pauses the current state*/
	public void onPause() 
	{
		// Requires that a state has been set.
		currentState.onPause();
    }		
}
