// Stand-in for JPush's log: one line for a failed download.
package cn.jpush.android.c;

final class r {
	static void g() {
		System.err.println("JPush: file download failed");
	}
}
