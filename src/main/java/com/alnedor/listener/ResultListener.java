package com.alnedor.listener;

import com.alnedor.nfc.CardInfo;

/**
 * Receives loaded card information together with an error code.
 */
public interface ResultListener {
	/**
	 * 
	 * @param cardInfo 卡上信息
	 * @param errorCode 错误代码
	 */
	public void onDataLoaded(CardInfo cardInfo, int errorCode);
}
