/*
 * Static list of Activity objects and two integer settings, 8 and 4.
 */
package com.lx.bd.utils.photoUtils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

    public static List<Activity> activityList = new ArrayList<>();

    public static int num = 8;
    public static int docterIdentificationNum = 4;
}
