/*
 * Clears the click lock that MetroItemClickListener sets, once its delayed post runs.
 */
package com.alnedor.tappcard;

/*package*/ class ClickResetRunnable implements Runnable {
	final MetroItemClickListener parent;
	
	/*package*/ClickResetRunnable(MetroItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.activity.clickLocked = false;
	}
}
