/*
 * Keeps the list of active gadgets, switching each gadget's effect on in PlayState when it is
 * added and off once its deletion time passes. addGadget restarts a gadget that is already
 * running, update has to be called regularly for gadgets to expire, and paint draws each remaining
 * icon.
 */
package com.zenmetro.games.game.model;

import android.graphics.Bitmap;

import com.zenmetro.games.crackthe10k.free.Assets;
import com.zenmetro.games.framework.util.Graphics;
import com.zenmetro.games.game.state.PlayState;

import java.util.ArrayList;

public class GadgetManager {

	private ArrayList<Gadget> gadgets;

	public GadgetManager() {
		gadgets = new ArrayList<Gadget>();
	}

	/**
	 * Numbers 1 to 7 select an effect; any other number falls to the default and acts as crazy
	 * ball.
	 */
	public void addGadget(int number) {
		// if that gadget is aleady running,
		// delete it first
		for (int i = 0; i < gadgets.size(); i++) {
			if (gadgets.get(i).getNumber() == number) {
				gadgets.remove(i);
				// Steps back after a removal so the element shifted into slot i is not skipped.
				i--;
			}
		}

		// time until deletion, in ms
		int activeTime = 6000;
		Bitmap image = null;

		// gives the gadget the effect it needs to have
		switch (number) {

		// double points
		case 1:
			PlayState.setDoublePoint(true);
			image = Assets.gadgetDoublePoints;
			activeTime = 12000;
			if (Assets.sound) {
				Assets.doublePoints.stop();
				Assets.doublePoints.play();
			}
			break;

		// slow motion
		case 2:
			PlayState.setSlowMotion(true);
			image = Assets.gadgetSlowMotion;
			activeTime = 5000;
			if (Assets.sound) {
				Assets.slowMoSound.stop();
				Assets.slowMoSound.play();
			}
			break;

		// other gravity
		case 3:
			double rnd = Math.random();
			if (rnd < .25) {
				PlayState.setGravityDirection(2);
				image = Assets.gadgetGravityRight;
			} else if (rnd < .5) {
				PlayState.setGravityDirection(3);
				image = Assets.gadgetGravityUp;
			} else if (rnd < .75) {
				PlayState.setGravityDirection(4);
				image = Assets.gadgetGravityLeft;
			} else {
				PlayState.setGravityDirection(5);
				image = Assets.gadgetNoGravity;
			}
			activeTime = 12000;
			if (Assets.sound) {
				Assets.differentG.stop();
				Assets.differentG.play();
			}
			break;

		// double gravity
		case 4:
			PlayState.setDoubleGravity(true);
			image = Assets.gadgetDoubleGravity;
			if (Assets.sound) {
				Assets.doubleG.stop();
				Assets.doubleG.play();
			}
			break;

		// crazy ball
		default:
			PlayState.getBall().setBounceFactor(1);
			image = Assets.gadgetCrazyBall;
			if (Assets.sound) {
				Assets.crazyBall.stop();
				Assets.crazyBall.play();
			}
			break;

		// infinity power
		case 6:
			PlayState.setInfinityPower(true);
			image = Assets.gadgetInfinityPower;
			activeTime = 12000;
			if (Assets.sound) {
				Assets.infinitePower.stop();
				Assets.infinitePower.play();
			}
			break;

		// double power
		case 7:
			PlayState.setDoublePower(false);
			PlayState.setDoublePower(true);
			image = Assets.gadgetDoublePower;
			activeTime = 12000;
			if (Assets.sound) {
				Assets.doublePower.stop();
				Assets.doublePower.play();
			}
			break;
		}

		// Deletion time is the current time plus the duration: a double-points pickup at 3000 ms
		// expires at 15000 ms.
		gadgets.add(new Gadget(number, (int) (PlayState.getCurrentMsTime() + activeTime),
				image));
	}

	public void update(float deltaTime) {

		for (int i = 0; i < gadgets.size(); i++) {
			Gadget gadget = gadgets.get(i);
			// Expiry is checked against time, so a gadget stays active until the first update
			// after its deletion time.
			if (gadget.getDeletion() < PlayState.getCurrentMsTime()) {

				// Undoes the effect addGadget applied; case 3 restores gravity direction 1
				// whichever of 2 to 5 was picked.
				switch (gadget.getNumber()) {
				// double points
				case 1:
					PlayState.setDoublePoint(false);
					break;

				// slow motion
				case 2:
					PlayState.setSlowMotion(false);
					break;

				// other gravity
				case 3:
					PlayState.setGravityDirection(1);
					break;

				// double gravity
				case 4:
					PlayState.setDoubleGravity(false);
					break;

				// double power
				case 7:
					PlayState.setDoublePower(false);
					break;

				// crazy ball
				case 5:
					// Restores the bounce factor of 0.75 after crazy ball set it to 1.
					PlayState.getBall().setBounceFactor(0.75);
					break;

				// infinity power
				case 6:
					PlayState.setInfinityPower(false);
					break;

				}

				gadgets.remove(i);
				// The same step back as in addGadget keeps the loop from skipping the next gadget.
				i--;
			}
		}

	}

	public void paint(Graphics g) {
		for (int i = 0; i < gadgets.size(); i++) {
			gadgets.get(i).render(g);
		}
	}

}
