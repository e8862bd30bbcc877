package com.alnedor.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.alnedor.tappcard.MenuType;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The ids come from a process-wide counter that starts at 1. They are unique until the counter
 * wraps.
 */
public class ViewIdHelper {
	private final static AtomicInteger nextId = new AtomicInteger(1);

	@SuppressLint("NewApi")
	public static int generateViewId() {
		if (Build.VERSION.SDK_INT < 17) { // Android API 17 (Android 4.2) 미만에서 사용
			for (;;) {
				// Compare-and-set loop: if another thread advanced the counter in between, retry
				// with the fresh value. This way no two callers get the same id.
				final int result = nextId.get();
				// aapt-generated IDs have the high byte nonzero; clamp to the range under
				// that.
				int newValue = result + 1;
				// Example: a current value of 0x00FFFFFF is returned and the counter becomes 1.
				if (newValue > 0x00FFFFFF)
					newValue = 1; // Roll over to 1, not 0.
				if (nextId.compareAndSet(result, newValue)) {
					// Returns the value before the increment, so the first id handed out is 1.
					return result;
				}
			}
		} else { // 그 외에서는 그대로 간다
			return View.generateViewId(); // Android API 17 (Android 4.2) 에 추가 됨
		}
	}
	
	// Returns the menu codes for the given menu type, or null if it has none.
	public static int[] getMenuCodes(Context context, MenuType menuType) {
		// Each call builds a new array, so a caller may change it without affecting later calls.
		// Entries come back in the order listed.
		int[] retCode = null;
		switch (menuType) {
		case TYPE_GROUP_COMPANY:
			retCode = new int[] {
					0x11100000,
					0x12100000,
					0x13000000,
					0x14100000,
					0x15000000,
					0x16000000,
			};
			break;
		case TYPE_GROUP_SCHOOL:
		// School, cram school and kindergarten share one code list.
		case TYPE_GROUP_CRAM_SCHOOL:
		case TYPE_GROUP_KINDERGARTEN:
			retCode = new int[] {
					0x11000000,
					0x12000000,
					0x13000000,
					0x14000000,
					0x16000000,
			};
			break;
		case TYPE_GROUP_ETC:
			retCode = new int[] {
					0x11200000,
					0x12200000,
					0x13000000,
					0x14000000,
					0x16000000,
			};
			break;
		case TYPE_GROUP_TRANSACTION:
			retCode = new int[] {
					0x21000000,
					0x22000000,
					0x23000000,
					0x24000000,
			};
			break;
		case TYPE_GROUP_SEARCH:
			retCode = new int[] {
					0x31000000,
					0x32000000,
					0x33000000,
					0x34000000,
			};
			break;
		case TYPE_GROUP_MANAGE:
			retCode = new int[] {
					0xA4000000,
					0xA5000000,
					0xA6000000,
					0xA1000000,
					0xA3000000,
					0xA2000000,
			};
			break;
		case TYPE_GROUP_SETTING:
			retCode = new int[] {
					0xB1000000,
					0xB1100000,
					0xB1200000,
					0xB1300000,
					0xB1400000,
					0xB1600000,
					0xB2000000,
					0xB2100000,
					0xB2200000,
					0xB2500000,
			};
			break;
		case TYPE_POPUP_MENU_USER_MANAGEMENT:
		// Three popup types share the same three codes.
		case TYPE_POPUP_MENU_MANAGER_MANAGEMENT:
		case TYPE_POPUP_MENU_MANAGER_MONITORING:
			retCode = new int[] {
					0xF1000000,
					0xF2000000,
					0xF3000000,
			};
			break;
		case TYPE_POPUP_MENU_USER_MONITORING:
			retCode = new int[] {
					0xF0000001,
					0xF0000002,
					0xF0000003,
					0xF0000004,	
					0xF0000005,
					0xF0000006,
					0xF0000007,	
			};
			break;
		default:
			break;
		}

		return retCode;
	}

	// Only the first three slots are filled; the rest stay 0.
	public static int[] getDefaultCodes() {
		int[] retCode = new int[6];
		retCode[0] = 0xA0001;
		retCode[1] = 0xA0004;
		retCode[2] = 0xA0005;
		
		return retCode;
	}

}
