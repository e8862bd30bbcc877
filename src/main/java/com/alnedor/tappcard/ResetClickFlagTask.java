/*
 * Posted with a delay to clear the option listener's click lock on its activity.
 */
package com.alnedor.tappcard;

class ResetClickFlagTask implements Runnable {

	final FranciseOptionListener parent;

	ResetClickFlagTask(FranciseOptionListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.clickLocked = false;
	}

}
