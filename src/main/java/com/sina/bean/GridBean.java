/*
 * Plain holder of two picture lists and two integer counters, all public and starting empty or at
 * zero.
 */
package com.sina.bean;

import java.util.ArrayList;

public class GridBean {
	public ArrayList<PictureMessage> list = new ArrayList<PictureMessage>();
	public ArrayList<PictureMessage> reallist = new ArrayList<PictureMessage>();
	public int total = 0;
	public int index = 0;
}
