/*
 * A map with a size limit that drops the least recently accessed entry once it grows past a fixed
 * count.
 */
package com.sina.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
* 继承LinkedHashMap实现LRU算法，超过容量时移除最久未访问的元素
* @param <K>
* @param <V>
 */
public class ViewphotoLinkedHashMap<K,V> extends LinkedHashMap<K,V> {
		
	 private static final long serialVersionUID = -6225760774482978610L;
	 private final int maxCapacity;
	 private static final float DEFAULT_LOAD_FACTOR = 0.75f;

	 public ViewphotoLinkedHashMap(int maxCapacity) {
		 // Passing true selects access order, so get and put move an entry to the tail and the
		 // head is the least recently used.
		 super(maxCapacity, DEFAULT_LOAD_FACTOR, true);
		 this.maxCapacity = maxCapacity;
	 }

	 @Override
	 protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		 // Runs after each put: with maxCapacity 3, a fourth key makes size 4 and the eldest entry
		 // is removed.
		 return size() > maxCapacity;
	 }
}
