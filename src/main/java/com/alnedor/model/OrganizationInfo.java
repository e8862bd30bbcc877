/*
 * Holds an organization's number, code, name, address and manager, and converts group types
 * between the fixed codes COMPANY, KINDERGARTEN, CRAM_SCHOOL, SCHOOL and ETC and the display names
 * read from StringResources for the given context.
 */
package com.alnedor.model;

import android.content.Context;

import com.alnedor.support.StringResources;

public class OrganizationInfo {

	private String number;
	private String code;
	private String name;
	private String address;
	private ManagerUser manager;

	
	/**
	 * Compares the name case-insensitively against each localized name in this order and returns
	 * the first match's code; a name matching none of them, including null, gives "ETC".
	 */
	public static String resolveTypeCode(Context context, String typeName) {
		String type = "ETC";
		if (StringResources.getCompanyGroupType(context).equalsIgnoreCase(typeName)) {
			type = "COMPANY";
		} else if (StringResources.getKindergartenGroupType(context).equalsIgnoreCase(typeName)) {
			type = "KINDERGARTEN";
		} else if (StringResources.getCramSchoolGroupType(context).equalsIgnoreCase(typeName)) {
			type = "CRAM_SCHOOL";
		} else if (StringResources.getSchoolGroupType(context).equalsIgnoreCase(typeName)) {
			type = "SCHOOL";
		} else if (StringResources.getEtcGroupType(context).equalsIgnoreCase(typeName)) {
			type = "ETC";
		}
		return type;
	}

	/**
	 * Inverse of resolveTypeCode: "school" in any case gives the localized school name, and a code
	 * outside the five known ones gives an empty string.
	 */
	public static String resolveTypeName(Context context, String typeCode) {
		String type = "";
		if (typeCode.equalsIgnoreCase("COMPANY")) {
			type = StringResources.getCompanyGroupType(context);
		} else if (typeCode.equalsIgnoreCase("SCHOOL")) {
			type = StringResources.getSchoolGroupType(context);
		} else if (typeCode.equalsIgnoreCase("KINDERGARTEN")) {
			type = StringResources.getKindergartenGroupType(context);
		} else if (typeCode.equalsIgnoreCase("CRAM_SCHOOL")) {
			type = StringResources.getCramSchoolGroupType(context);
		} else if (typeCode.equalsIgnoreCase("ETC")) {
			type = StringResources.getEtcGroupType(context);
		}
		return type;
	}

	public ManagerUser getManager() {
		return manager;
	}

	public void setManager(ManagerUser manager) {
		this.manager = manager;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

}
