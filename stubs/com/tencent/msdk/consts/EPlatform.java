// Stand-in for Tencent MSDK (sign-in service): the login platforms.
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_QQ(1), ePlatform_Weixin(2), ePlatform_QQHall(3);

	private final int val;

	EPlatform(int val) {
		this.val = val;
	}

	public int val() {
		return val;
	}

	/** The platform with that value, or null. */
	public static EPlatform getEnum(int val) {
		for (EPlatform p : values()) {
			if (p.val == val) {
				return p;
			}
		}
		return null;
	}
}
