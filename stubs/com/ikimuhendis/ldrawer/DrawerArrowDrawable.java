package com.ikimuhendis.ldrawer;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Stand-in for the drawer library's arrow: appcompat's DrawerArrowDrawable draws it, pointing the
 * way isLayoutRtl() gives.
 */
public abstract class DrawerArrowDrawable extends android.support.v7.graphics.drawable.DrawerArrowDrawable {

	public DrawerArrowDrawable(Context context) {
		super(context);
	}

	public abstract boolean isLayoutRtl();

	@Override
	public void draw(Canvas canvas) {
		setDirection(isLayoutRtl() ? ARROW_DIRECTION_RIGHT : ARROW_DIRECTION_LEFT);
		super.draw(canvas);
	}
}
