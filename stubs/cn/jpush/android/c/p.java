// Stand-in for JPush's download listener: told whether the download worked and the file's path.
package cn.jpush.android.c;

interface p {
	void a(boolean success, String path);
}
