/*
 * Holds a minimum and a maximum points value as strings, with getters that return an empty string
 * instead of null.
 */
package com.norsavel.chilema.chilema.point;

public class PointUpBean {

	String min_integral;
	String max_integral;

	public String getMin_integral() {
		return min_integral == null ? "" : min_integral;
	}

	public void setMin_integral(String min_integral) {
		this.min_integral = min_integral;
	}

	public String getMax_integral() {
		return max_integral == null ? "" : max_integral;
	}

	public void setMax_integral(String max_integral) {
		this.max_integral = max_integral;
	}
}
