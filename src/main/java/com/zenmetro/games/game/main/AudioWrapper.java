/*
 * Plays a short clip by ID through the shared Assets.soundPool; the constructor opens the asset in
 * a temporary MediaPlayer only to read its length in milliseconds. Looping is done by hand: loop
 * adds this object to Assets.looper and starts one play, update starts a new play whenever
 * duration has passed since the last start, and stop takes it off the list and ends the newest
 * stream.
 */
package com.zenmetro.games.game.main;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.crackthe10k.free.GameMainActivity;
import com.zenmetro.games.game.androidjavawrapper.AudioClip;

public class AudioWrapper implements AudioClip
{
	private int clipID;
	private int streamID; //the stream that the last play started, which stop ends
	private int duration;
	private boolean loop;
	private long loopStart;
	
	public AudioWrapper(int clipID, String filename)
	{
		this.clipID=clipID;
		MediaPlayer mPlayer=new MediaPlayer();
		AssetFileDescriptor afd;
		try
		{
			mPlayer.reset();
			afd = GameMainActivity.assets.openFd(filename);
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.prepare();
			duration=mPlayer.getDuration(); //time to stop before entering next loop
			mPlayer.release();
		}
		catch (Exception e)
		{
			// If loading fails, duration stays 0, so a looping clip is restarted on every update
			// call.
			e.printStackTrace();				
		}
		loop=false;
	}

	@Override
	public void loop() 
	{
		this.loop=true;
		Assets.looper.add(this);
		loopStart=System.currentTimeMillis();
		streamID=Assets.soundPool.play(clipID, 1, 1, 1, 0, 1.0f);
	}
	
	public void update(float dt)
	{
		if (loop)
		{
			// Example: with duration 800 and loopStart 1000, a call at time 1800 or later starts
			// the next round.
			if ((System.currentTimeMillis()-loopStart)>=duration) //enter next round of loop
			{
				loopStart=System.currentTimeMillis();
				streamID=Assets.soundPool.play(clipID, 1, 1, 1, 0, 1.0f);
			}
		}
	}

	@Override
	public void play() 
	{
		streamID=Assets.soundPool.play(clipID, 1, 1, 1, 0, 1.0f);
	}

	@Override
	public void stop() 
	{
		if (loop)
		{
			Assets.looper.remove(this);
			loop=false;
		}
		// streamID is replaced by every play, so only the most recent stream is stopped; earlier
		// overlapping plays keep sounding.
		Assets.soundPool.stop(streamID);	
	}
}
