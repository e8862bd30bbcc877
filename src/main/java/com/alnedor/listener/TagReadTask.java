package com.alnedor.listener;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;

import com.alnedor.nfc.CardInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Reads a contactless payment card over IsoDep in the EMV order: SELECT the PPSE, SELECT the first
 * application it lists, GET PROCESSING OPTIONS, then READ RECORD for the records the AFL names.
 * The listener gets the card, or null and a code: 2 = card not ready, 3 = read failed,
 * 1 = card not supported.
 */
public class TagReadTask extends AsyncTask<Tag, Void, Void> {
	public static final int CARD_NOT_SUPPORTED = 1;
	public static final int CARD_NOT_READY = 2;
	public static final int CARD_READ_FAIL = 3;

	private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes();

	private final ResultListener listener;
	// Reads every record, for the holder name, instead of stopping at the number and expiry
	private final boolean fullRead;

	public TagReadTask(ResultListener listener) {
		this(listener, false);
	}

	public TagReadTask(ResultListener listener, boolean fullRead) {
		this.listener = listener;
		this.fullRead = fullRead;
	}

	@Override
	protected Void doInBackground(Tag... tags) {
		IsoDep isoDep = tags[0] == null ? null : IsoDep.get(tags[0]);
		if (isoDep == null) {
			listener.onDataLoaded(null, CARD_NOT_SUPPORTED);
			return null;
		}
		try {
			isoDep.connect();
		} catch (IOException e) {
			listener.onDataLoaded(null, CARD_NOT_READY);
			return null;
		}
		CardInfo info;
		try {
			info = readCard(isoDep);
		} catch (IOException e) {
			listener.onDataLoaded(null, CARD_READ_FAIL);
			return null;
		} finally {
			try {
				isoDep.close();
			} catch (IOException e) {
				// the card is gone already
			}
		}
		listener.onDataLoaded(info, info == null ? CARD_NOT_SUPPORTED : 0);
		return null;
	}

	private CardInfo readCard(IsoDep isoDep) throws IOException {
		byte[] directory = send(isoDep, select(PPSE));
		byte[] aid = directory == null ? null : findTag(directory, 0x4F);
		if (aid == null) {
			return null;
		}
		byte[] application = send(isoDep, select(aid));
		if (application == null) {
			return null;
		}
		CardInfo info = new CardInfo();
		byte[] label = findTag(application, 0x50);
		if (label != null) {
			info.cardType = new String(label).trim();
		}

		byte[] pdol = findTag(application, 0x9F38);
		byte[] options = send(isoDep, processingOptions(pdol == null ? 0 : dataObjectListLength(pdol)));
		if (options == null) {
			return null;
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(options);
		byte[] afl = findTag(options, 0x94);
		byte[] format1 = findTag(options, 0x80);
		if (afl == null && format1 != null && format1.length > 2) {
			afl = Arrays.copyOfRange(format1, 2, format1.length);
		}
		for (int i = 0; afl != null && i + 3 < afl.length && (fullRead || !takeCardData(data.toByteArray(), info)); i += 4) {
			int sfi = (afl[i] & 0xFF) >> 3;
			for (int record = afl[i + 1] & 0xFF; record <= (afl[i + 2] & 0xFF); record++) {
				byte[] answer = send(isoDep, new byte[] { 0x00, (byte) 0xB2, (byte) record, (byte) ((sfi << 3) | 4), 0x00 });
				if (answer != null) {
					data.write(answer);
				}
			}
		}
		return takeCardData(data.toByteArray(), info) ? info : null;
	}

	/**
	 * Fills the number, expiry and holder name from Track 2 Equivalent Data (57) or from PAN (5A)
	 * and expiry (5F24), and the holder name (5F20).
	 * 
	 * @return whether the number and expiry were found
	 */
	static boolean takeCardData(byte[] data, CardInfo info) {
		byte[] track2 = findTag(data, 0x57);
		byte[] pan = findTag(data, 0x5A);
		byte[] expiry = findTag(data, 0x5F24);
		if (track2 != null) {
			String text = hex(track2);
			int separator = text.indexOf('D');
			if (separator > 0 && text.length() >= separator + 5) {
				info.cardNumber = text.substring(0, separator);
				info.expiryYear = text.substring(separator + 1, separator + 3);
				info.expiryMonth = text.substring(separator + 3, separator + 5);
			}
		}
		if (info.cardNumber == null && pan != null && expiry != null && expiry.length >= 2) {
			info.cardNumber = hex(pan).replace("F", "");
			info.expiryYear = hex(expiry).substring(0, 2);
			info.expiryMonth = hex(expiry).substring(2, 4);
		}
		byte[] holder = findTag(data, 0x5F20);
		if (holder != null) {
			info.holderName = new String(holder).trim();
		}
		return info.cardNumber != null;
	}

	/**
	 * Finds the value of a tag in BER-TLV data, looking inside constructed tags.
	 */
	static byte[] findTag(byte[] data, int wanted) {
		int i = 0;
		while (i < data.length) {
			int first = data[i++] & 0xFF;
			if (first == 0x00 || first == 0xFF) {
				continue;
			}
			int tag = first;
			if ((first & 0x1F) == 0x1F) {
				do {
					tag = (tag << 8) | (data[i] & 0xFF);
				} while ((data[i++] & 0x80) != 0 && i < data.length);
			}
			if (i >= data.length) {
				return null;
			}
			int length = data[i++] & 0xFF;
			if (length > 0x80) {
				int count = length & 0x7F;
				length = 0;
				for (int k = 0; k < count && i < data.length; k++) {
					length = (length << 8) | (data[i++] & 0xFF);
				}
			}
			if (i + length > data.length) {
				return null;
			}
			byte[] value = Arrays.copyOfRange(data, i, i + length);
			if (tag == wanted) {
				return value;
			}
			if ((first & 0x20) != 0) {
				byte[] inner = findTag(value, wanted);
				if (inner != null) {
					return inner;
				}
			}
			i += length;
		}
		return null;
	}

	/**
	 * @return the total length of the values a data object list asks for
	 */
	private static int dataObjectListLength(byte[] list) {
		int total = 0;
		int i = 0;
		while (i < list.length) {
			if ((list[i++] & 0x1F) == 0x1F) {
				while (i < list.length && (list[i++] & 0x80) != 0) {
				}
			}
			if (i < list.length) {
				total += list[i++] & 0xFF;
			}
		}
		return total;
	}

	private static byte[] processingOptions(int pdolLength) {
		byte[] command = new byte[pdolLength + 8];
		command[0] = (byte) 0x80;
		command[1] = (byte) 0xA8;
		command[4] = (byte) (pdolLength + 2);
		command[5] = (byte) 0x83;
		command[6] = (byte) pdolLength;
		return command;
	}

	private static byte[] select(byte[] name) {
		byte[] command = new byte[name.length + 6];
		command[1] = (byte) 0xA4;
		command[2] = 0x04;
		command[4] = (byte) name.length;
		System.arraycopy(name, 0, command, 5, name.length);
		return command;
	}

	/**
	 * @return the answer without its status word, or null when the status is not 90 00
	 */
	private static byte[] send(IsoDep isoDep, byte[] command) throws IOException {
		byte[] answer = isoDep.transceive(command);
		int n = answer == null ? 0 : answer.length;
		if (n < 2 || answer[n - 2] != (byte) 0x90 || answer[n - 1] != 0x00) {
			return null;
		}
		return Arrays.copyOf(answer, n - 2);
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02X", b & 0xFF));
		}
		return text.toString();
	}
}
