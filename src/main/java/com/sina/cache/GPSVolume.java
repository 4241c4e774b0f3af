/*
 * Declares a nested callback interface with one no-argument notification method.
 */
package com.sina.cache;

public interface  GPSVolume {
	
	 public interface ThreeGVolumeListner{
		 public void sendInformMessageDeal();
	 }

	
}
