// Stand-in for Tencent MSDK (sign-in service): a login answer.
package com.tencent.msdk.api;

import com.tencent.msdk.consts.EPlatform;

import java.util.ArrayList;
import java.util.List;

public class LoginRet {
	public int platform;
	public int flag;
	public String desc;
	public String open_id;
	public String pf;
	public String pf_key;
	public List<TokenRet> token = new ArrayList<TokenRet>();

	/** The access token: type 1 for QQ, type 3 for WeChat; "" when there is none. */
	public String getAccessToken() {
		int type = platform == EPlatform.ePlatform_Weixin.val() ? 3 : 1;
		for (TokenRet tr : token) {
			if (tr.type == type) {
				return tr.value;
			}
		}
		return "";
	}
}
