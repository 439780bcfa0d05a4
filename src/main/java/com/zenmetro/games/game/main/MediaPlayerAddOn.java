/*
 * Wraps one MediaPlayer loaded from an app asset for longer playback; prepared records whether
 * loading worked, and play, stop, loop and reset do nothing when it is false. play applies the
 * loop flag before starting, so loop just sets the flag and plays. stop pauses, so a later play
 * resumes where it left off, while reset rewinds to the start.
 */
package com.zenmetro.games.game.main;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zenmetro.games.crackthe10k.free.GameMainActivity;

public class MediaPlayerAddOn 
{
	private MediaPlayer mediaPlayer;
	private boolean loop,prepared;
	
	public MediaPlayerAddOn(String filename)
	{
		if (mediaPlayer==null)
			mediaPlayer=new MediaPlayer();
		AssetFileDescriptor afd;
		try
		{
			mediaPlayer.reset();
			afd = GameMainActivity.assets.openFd(filename);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
			prepared=true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			prepared=false;
		}		
		loop=false;
	}
	
	public void play() 
	{
		if (prepared)
		{
			mediaPlayer.setLooping(loop);
			mediaPlayer.start();		
		}
	}

	public void stop() 
	{
		if (prepared && mediaPlayer.isPlaying())
		{						
			mediaPlayer.pause();
		}
	}
	
	public void loop()
	{
		loop=true;
		play();
	}
	
	/**Stops and prepares the mediaplayer for the next play*/
	public void reset()
	{
		if (prepared)
		{
			try
			{
				mediaPlayer.stop();
				// After MediaPlayer.stop the player has to be prepared again before start can
				// work.
				mediaPlayer.prepare();
				mediaPlayer.seekTo(0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void release()
	{
		mediaPlayer.reset();
		mediaPlayer.release();
	}
}
