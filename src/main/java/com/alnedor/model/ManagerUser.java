/*
 * User with manager permission bits in flags; setRole adds the bits that isSupervisor checks.
 */
package com.alnedor.model;

import com.alnedor.tappcard.ApplicationContext;

public class ManagerUser extends User {
	protected String role;

	public ManagerUser() {
		// User() has already set flags to 1, so a new manager starts at 65537.
		this.flags |= 65536;
	}

	public void setRole(String role) {
		this.role = role;
		if (this.role.equalsIgnoreCase("SUPERVISOR")) {
			// 69649 | 4096 | 256 is 69905, the bits 1, 16, 256, 4096 and 65536, exactly the mask
			// isSupervisor requires.
			this.flags |= 69649 | 4096 | 256;
		}
	}

	public boolean isSupervisor() {
		return 69905 == (this.flags & 69905);
	}

	public boolean isLoginManager(String id) {
		ApplicationContext.logTrace("Manager", String.format("login manager id = %s, current item id = %s", id, this.uuid));
		return this.uuid.equalsIgnoreCase(id);
	}
}
