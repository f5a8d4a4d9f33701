// Stand-in for JPush's HTTP client factory: a plain httpclient 4.5.14 client.
package cn.jpush.android.c;

import org.apache.http.impl.client.DefaultHttpClient;

final class n {
	static DefaultHttpClient a() {
		return new DefaultHttpClient();
	}
}
