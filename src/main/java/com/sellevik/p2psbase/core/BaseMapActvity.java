/*
 * Deprecated activity base that adds a great-circle distance helper using the spherical law of
 * cosines.
 */
package com.sellevik.p2psbase.core;

/**
 * @description：地图 activity
 */

@Deprecated
public abstract class BaseMapActvity extends BaseActivity {

	static double DEF_PI180 = 0.01745329252;  //PI/180.0
	static double DEF_R = 6370693.5;

	public double GetLongDistance(double lat1, double lon1, double lat2, double lon2) {
		double ew1, ns1, ew2, ns2;
		double cosine;
		double distance;
		// 角度转换为弧度
		ew1 = lon1 * DEF_PI180;
		ns1 = lat1 * DEF_PI180;
		ew2 = lon2 * DEF_PI180;
		ns2 = lat2 * DEF_PI180;
		// Cosine of the central angle between the two points; arguments are latitude then
		// longitude, in degrees, converted to radians above.
		cosine = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2) * Math.cos(ew1 - ew2);
		// 限制在acos的定义域内
		if (cosine > 1.0)
			cosine = 1.0;
		else if (cosine < -1.0)
			cosine = -1.0;
		// Arc length on a sphere of radius DEF_R. For example, (0,0) to (0,90) gives cosine 0 and
		// angle π/2, so the distance is about 10,007,062 in DEF_R's unit; identical points give 0.
		distance = DEF_R * Math.acos(cosine);

		return distance;
	}
}
