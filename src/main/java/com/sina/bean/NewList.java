/*
 * Holds a result string, a flag, and two New lists.
 */
package com.sina.bean;

import java.util.ArrayList;

public class NewList
{
	public String result = "";
	public boolean isNeedFive = true;
	public ArrayList<New> fiveList = new ArrayList<New>();
	public ArrayList<New> nextall = new ArrayList<New>();
}
