/*
 * Inflates a layout resource; a non-null root gets the view attached and is what gets returned.
 */
package com.sina.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutInflaterUtil {
	
	public static View xmlToView(Context context,int layout,ViewGroup root){
		return LayoutInflater.from(context).inflate(layout,root); 
	}

}
