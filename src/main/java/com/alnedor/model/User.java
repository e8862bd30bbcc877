/*
 * A person record with an id, contact details, a group, a date and time, a tag, flags and a list
 * of credentials. Most setters ignore null or empty input and keep the old value, while setTag and
 * setSerialNumber instead clear the field on empty input or on the value already set. Credentials
 * are built from numeric type codes by addVerifyOfType, which DatabaseHelper calls when loading.
 */
package com.alnedor.model;

import com.alnedor.support.DigestUtil;
import com.alnedor.support.FormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class User implements Serializable {

	protected int flags;
	protected String uuid;
	protected String name;
	protected String phoneNumber;
	protected String remark;
	protected String serialNumber;
	protected String group;
	protected String date;
	protected String code;
	protected String time;
	protected String tag;
	protected String memo;
	protected String encodedValue;

	private CardNumber card;
	protected List verifies;

	/**
	 * New users get a random uuid and flags 1; ManagerUser builds its permission bits on top of
	 * this.
	 */
	public User() {
		uuid = UUID.randomUUID().toString();
		this.flags = 1;
	}

	/**
	 * Leaves uuid null and flags 0 so a loader can fill every field from stored data.
	 */
	public User(boolean isDb) {}

	/**
	 * Several codes share one name, e.g. 0x11100000 and 0x11200000 both give "ATTENDANCE"; any
	 * code not listed gives null.
	 */
	public static String codeToTypeName(int typeCode) {
		switch(typeCode) {
		case 0x11000000:
		case 0x11100000:
		case 0x11200000:
			return "ATTENDANCE";
		case 0x12000000:
		case 0x12100000:
		case 0x12200000:
			return "LEAVE";
		case 0x13000000:
			return "EARLY_LEAVE";
		case 0x14000000:
		case 0x14100000:
			return "GOOUT";
		case 0x15000000:
			return "WORK_OUTSIDE";
		case 0x16000000:
			return "RETURN";
		}
		return null;
	}

	/**
	 * Only types 0 (PIN) and 15 (card) create a credential; any other type adds nothing, though
	 * the list is still created.
	 */
	public void addVerifyOfType(int type, String value) {
		if (verifies == null) {
			verifies = new ArrayList();
		}
		Verify verify = null;
		if (type == 0) {
			verify = new PinVerify(uuid);
		} else if (15 == type) {
			verify = new CardVerify(uuid);
		}
		if (verify != null) {
			verify.setValue(value);
			verifies.add(verify);
		}
	}

	public void setCard(CardNumber card) {
		this.card = card;
	}

	public void addVerify(Verify verify) {
		if (verifies == null) {
			verifies = new ArrayList();
		}
		verifies.add(verify);
	}

	/**
	 * A null or non-numeric type is caught and printed, and no credential is added.
	 */
	public void addVerifyOfTypeText(String type, String value) {
		try {
			addVerifyOfType(Integer.parseInt(type), value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CardNumber getCard() {
		return card;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * Returns the card's shortened date, e.g. "20240131" gives "240131", or null when no card is
	 * set.
	 */
	public String getStartDate() {
		return card != null ? card.getStartDate() : null;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getEndDate() {
		return card != null ? card.getEndDate() : null;
	}

	public void setCode(String code) {
		if (code == null || code.isEmpty())
			return;

		this.code = code;
	}

	/**
	 * The photo: a local file path, or the server's URL for it.
	 */
	public String getMemo() {
		return memo;
	}

	public void setDate(String date) {
		if (date == null || date.isEmpty())
			return;

		this.date = date;
	}

	public String getFormattedDate() {
		return FormatUtils.formatBirthDate(this.date, "yyyy.MM.dd");
	}

	public void setTime(String time) {
		if (time == null || time.isEmpty())
			return;

		this.time = time;
	}

	public String getFormattedTime() {
		return FormatUtils.formatTime(this.time, "HH:mm:ss");
	}

	public void setEncodedValueFromText(String values) {
		if (values == null || values.isEmpty())
			return;

		// Stores the result of DigestUtil.sha512Base64 for the text, not the text itself.
		this.encodedValue = DigestUtil.sha512Base64(values);
	}

	public String getEncodedValue() {
		return encodedValue;
	}

	public void setEncodedValue(String encodedValue) {
		if (encodedValue == null || encodedValue.isEmpty())
			return;

		this.encodedValue = encodedValue;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		// an empty value or the current tag clears it
		if (tag == null) {
			this.tag = null;
		} else if (tag.isEmpty()) {
			this.tag = null;
		} else {
			// The match ignores case: with tag "A", setTag("a") clears it and a second call sets
			// it again.
			if (this.tag != null && this.tag.equalsIgnoreCase(tag)) {
				this.tag = null;
			} else {
				this.tag = tag;
			}
		}
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		if (uuid == null || uuid.isEmpty())
			return;

		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name == null || name.isEmpty())
			return;

		this.name = name.trim();
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		if (phoneNumber == null || phoneNumber.isEmpty())
			return;

		this.phoneNumber = phoneNumber.trim();
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		if (remark == null || remark.isEmpty())
			return;

		this.remark = remark.trim();
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		// an empty value or the current serial number clears it
		if (serialNumber == null) {
			this.serialNumber = null;
		} else if (serialNumber.isEmpty()) {
			this.serialNumber = null;
		} else {
			// Same toggle as setTag: setting "X1" twice leaves no serial number.
			if (this.serialNumber != null && this.serialNumber.equalsIgnoreCase(serialNumber)) {
				this.serialNumber = null;
			} else {
				this.serialNumber = serialNumber;
			}
		}
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		if (group == null || group.isEmpty())
			return;

		this.group = group;
	}

	public List getVerifies() {
		return verifies;
	}

	public void clearVerifies() {
		if (verifies != null) {
			verifies.clear();
		}
		// After clearing, getVerifies returns null and the next add creates a new list; any list a
		// caller got earlier has also been emptied.
		verifies = null;
	}

	public int getFlags() {
		return flags;
	}

}
