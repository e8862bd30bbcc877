/*
 * Runs TagReadTask on mock tags whose ISO-DEP exchanges are answered, in order, from the Card
 * shadow's queue, then checks the CardInfo and error code the task hands its listener. Each test
 * builds the card's answers as nested TLV bytes with tlv and join, loads them with queue, and
 * calls read, which blocks until the listener has been called.
 */
package com.alnedor.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.alnedor.nfc.CardInfo;
import com.alnedor.tappcard.ScreenTestSupport.Card;

import java.io.ByteArrayOutputStream;
import java.util.HexFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The EMV read of a payment card, with the card's APDU answers queued on Robolectric's IsoDep. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Card.class)
public class TagReadTaskTest {
	/**
	 * Status bytes joined after the data of every successful answer below.
	 */
	private static final byte[] OK = { (byte) 0x90, 0x00 };
	/**
	 * The same application id is listed in the PPSE directory and returned by the application's
	 * select answer, so the two agree.
	 */
	private static final byte[] AID = hex("A0000000031010");

	@Test
	public void readsNumberExpiryLabelAndHolderFromTrack2Record() throws Exception {
		// Four answers in the order the task asks for them: PPSE select, application select, a
		// format 2 (tag 77) processing answer with an AFL (tag 94), and the record it reads,
		// holding track 2 data (tag 57) and the holder name (tag 5F20).
		queue(ppse(), application(), join(tlv(0x77, tlv(0x82, hex("0000")), tlv(0x94, hex("08010100"))), OK),
				join(tlv(0x70, tlv(0x57, hex("4111111111111111D28122010000000F")), tlv(0x5F20, "KIM/MINSU".getBytes())), OK));
		Object[] result = read(isoDepTag(), true);
		CardInfo card = (CardInfo) result[0];
		assertEquals(0, result[1]);
		assertEquals("4111111111111111", card.cardNumber);
		// Track 2 is the PAN, a D separator, then YYMM: "D2812" gives year 28 and month 12.
		assertEquals("28", card.expiryYear);
		assertEquals("12", card.expiryMonth);
		// Matches the application label VISA (tag 50) that application() answers with.
		assertEquals("VISA", card.cardType);
		assertEquals("KIM/MINSU", card.holderName);
	}

	@Test
	public void readsPanAndExpiryFromFormat1Answer() throws Exception {
		// A format 1 (tag 80) answer has no TLV inside, so PAN and expiry come from the record's
		// tags 5A and 5F24; "270331" yields year 27 and month 03.
		queue(ppse(), application(), join(tlv(0x80, hex("000010010100")), OK),
				join(tlv(0x70, tlv(0x5A, hex("5500000000000004")), tlv(0x5F24, hex("270331"))), OK));
		CardInfo card = (CardInfo) read(isoDepTag(), false)[0];
		assertEquals("5500000000000004", card.cardNumber);
		assertEquals("27", card.expiryYear);
		assertEquals("03", card.expiryMonth);
	}

	@Test
	public void failuresGiveNoCardAndTheirCode() throws Exception {
		// The PPSE select gets only a status, which the task reports as an unsupported card.
		queue(hex("6A82"));
		Object[] noPaymentApp = read(isoDepTag(), true);
		// The PPSE select succeeds but nothing is queued for the next command, which ends as a
		// read failure.
		queue(ppse());
		Object[] lost = read(isoDepTag(), true);
		// This tag offers NFC-A only, with no ISO-DEP, so it is unsupported before any exchange.
		Tag plainTag = Tag.createMockTag(hex("01020304"), new int[] { TagTechnology.NFC_A }, new Bundle[] { new Bundle() }, 0L);
		Object[] notIsoDep = read(plainTag, true);

		assertNull(noPaymentApp[0]);
		assertEquals(TagReadTask.CARD_NOT_SUPPORTED, noPaymentApp[1]);
		assertNull(lost[0]);
		assertEquals(TagReadTask.CARD_READ_FAIL, lost[1]);
		assertEquals(TagReadTask.CARD_NOT_SUPPORTED, notIsoDep[1]);
	}

	private static Object[] read(Tag tag, boolean fullRead) throws InterruptedException {
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		new TagReadTask(new ResultListener() {
			@Override
			public void onDataLoaded(CardInfo cardInfo, int errorCode) {
				result[0] = cardInfo;
				result[1] = errorCode;
				done.countDown();
			}
		}, fullRead).execute(tag);
		// Fails the test if the listener is not called within ten seconds.
		assertEquals(true, done.await(10, TimeUnit.SECONDS));
		return result;
	}

	private static Tag isoDepTag() {
		return Tag.createMockTag(hex("01020304"), new int[] { TagTechnology.ISO_DEP }, new Bundle[] { new Bundle() }, 0L);
	}

	private static void queue(byte[]... answers) {
		// Cleared first so answers left from an earlier read in the same test cannot reach the
		// next one; each answer is stored as hex text.
		Card.answers.clear();
		for (byte[] answer : answers) {
			Card.answers.add(HexFormat.of().formatHex(answer));
		}
	}

	private static byte[] ppse() {
		return join(tlv(0x6F, tlv(0x84, "2PAY.SYS.DDF01".getBytes()),
				tlv(0xA5, tlv(0xBF0C, tlv(0x61, tlv(0x4F, AID), tlv(0x87, hex("01")))))), OK);
	}

	private static byte[] application() {
		return join(tlv(0x6F, tlv(0x84, AID), tlv(0xA5, tlv(0x50, "VISA".getBytes()), tlv(0x9F38, hex("9F6604")))), OK);
	}

	private static byte[] tlv(int tag, byte[]... values) {
		byte[] value = join(values);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Tags above 0xFF go out as two bytes, high byte first: 0x5F20 becomes 5F 20.
		if (tag > 0xFF) {
			out.write(tag >> 8);
		}
		out.write(tag & 0xFF);
		// One length byte, the short form, so values here stay under 128 bytes; tlv(0x82,
		// hex("0000")) gives 82 02 00 00.
		out.write(value.length);
		out.write(value, 0, value.length);
		return out.toByteArray();
	}

	private static byte[] join(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	private static byte[] hex(String text) {
		return HexFormat.of().parseHex(text);
	}
}
