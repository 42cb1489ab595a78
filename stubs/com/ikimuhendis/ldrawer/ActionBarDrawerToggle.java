package com.ikimuhendis.ldrawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

/**
 * Stand-in for the drawer library's toggle: appcompat's ActionBarDrawerToggle does the work, drawing
 * the given arrow.
 */
public class ActionBarDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, DrawerArrowDrawable drawerArrow, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
		setDrawerArrowDrawable(drawerArrow);
	}
}
