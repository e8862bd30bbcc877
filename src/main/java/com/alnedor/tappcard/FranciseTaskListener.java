/*
 * Turns each finished transaction into a new item on the shared service manager's queue. The
 * item's code comes from the result's class, so register, info, modify and authentication results
 * can be told apart.
 */
package com.alnedor.tappcard;

import com.alnedor.account.CompanyInfo;
import com.alnedor.account.CompanyModifyRequest;
import com.alnedor.account.CompanyRegisterRequest;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionResultListener;

class FranciseTaskListener implements TransactionResultListener {

	final FranciseEnrollmentActivity activity;

	FranciseTaskListener(FranciseEnrollmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object msg) {
		
		// A result of any other class is queued with code 0.
		int what = 0;

		if (msg instanceof CompanyRegisterRequest) {
			what = -252706799;
		} else if (msg instanceof CompanyInfo) {
			what = -252706798;
		} else if (msg instanceof CompanyModifyRequest) {
			what = -252706797;
		} else if (msg instanceof ManagerAuthenticationRequest) {
			
			what = -252706815;
		}

		((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(
				new QueueItem(what, msg, msg));
	}
}
