// Stand-in for Tencent Unipay (billing): the answer to a pay request.
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
	public int resultCode;
	public String resultMsg;
	public int payChannel;
	public int payState;
	public int provideState;
	public String extendInfo;
}
