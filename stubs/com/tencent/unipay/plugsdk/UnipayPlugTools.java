// Stand-in for Tencent Unipay (billing): its test-address switch, which changes nothing here.
package com.tencent.unipay.plugsdk;

import android.content.Context;

public class UnipayPlugTools {
	public UnipayPlugTools(Context context) {
	}

	public void setUrlForTest() {
	}
}
