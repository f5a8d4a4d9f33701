/*
 * Gives the whole process one static, mutable list of Activity objects that any code can read or
 * change.
 */
package com.valdetor;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application类，保存打开过的Activity.
 */
public class TApplication extends Application {
	public static List<Activity> activities = new ArrayList<Activity>();
}
