/*
 * Lets the pager adapter ask a fragment to rebuild its content.
 */
package com.alnedor.tappcard;

public interface Refreshable {
	void refresh();

}
