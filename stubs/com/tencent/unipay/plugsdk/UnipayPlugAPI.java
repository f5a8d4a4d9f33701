// Stand-in for Tencent Unipay (billing). Nothing can be paid here: LaunchPay always answers
// unpaid; only a test's own call to the callback reports a payment.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;

import com.tencent.unipay.request.UnipayGameRequest;

public class UnipayPlugAPI {
	public UnipayPlugAPI(Context context) {
	}

	public void setEnv(String env) {
	}

	public void setLogEnable(boolean enable) {
	}

	public void LaunchPay(UnipayGameRequest request, IUnipayServiceCallBackPro callBack) throws RemoteException {
		UnipayResponse response = new UnipayResponse();
		response.resultCode = -1;
		response.resultMsg = "unpaid";
		callBack.UnipayCallBack(response);
	}
}
