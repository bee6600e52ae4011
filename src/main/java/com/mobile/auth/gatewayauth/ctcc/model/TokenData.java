/*
 * Holds the token data returned by one telecom login: its access code, validity time and operator
 * type, as plain settable fields with no checks.
 */
package com.mobile.auth.gatewayauth.ctcc.model;

/**
 * 获取到的电信token数据类
 */
public class TokenData {
	/** 电信Token */
	private String accessCode;
	/** token有效期 */
	private int expiredTime;
	// 电信运营商编码
	private String operatorType;

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	public int getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(int expiredTime) {
		this.expiredTime = expiredTime;
	}

	@Override
	public String toString() {
		// Prints all three fields; a null string shows as null inside the quotes.
		return "TokenData{" +
				"accessCode='" + accessCode + '\'' +
				", expiredTime=" + expiredTime +
				", operatorType='" + operatorType + '\'' +
				'}';
	}

	public String getOperatorType() {
		return operatorType;
	}

	public void setOperatorType(String operatorType) {
		this.operatorType = operatorType;
	}
}
