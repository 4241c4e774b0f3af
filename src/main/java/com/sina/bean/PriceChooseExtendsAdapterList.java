/*
 * Holds the data behind the price-band expandable list: an ordered list of nine band labels and a
 * map from label to that band's models. A child is found by going from group position to label to
 * list, so keys passed to addModelOrPriceList must match a label's text exactly to be shown. Reads
 * and writes of the map go through synchronized methods on this object, but groupData and
 * childData are public fields, and direct access bypasses that lock. Each sort method reorders
 * every band's list in place with one comparator.
 */
package com.sina.bean;

import com.sina.comparator.Click19ComparatorUp;
import com.sina.comparator.Click91ComparatorDown;
import com.sina.comparator.NameAZComparator;
import com.sina.comparator.NameZAComparator;
import com.sina.comparator.Price19ComparatorUp;
import com.sina.comparator.Price91ComparatorDown;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 型号选择ExtendsAdapter数据源
 * 
 *
 */
public class PriceChooseExtendsAdapterList {
	/**
	 * Insertion order here is the group order shown, from cheapest band to dearest.
	 */
	public List<String> groupData = new ArrayList<String>();
	/**
	 * Keyed by band label. A missing key means that band has not been loaded yet.
	 */
	public HashMap<String, ArrayList<ModelOrPrice>> childData = new HashMap<String, ArrayList<ModelOrPrice>>();
	
	public PriceChooseExtendsAdapterList(){
		groupData.add("5万以下");
		groupData.add("5-8万");
		groupData.add("8-11万");
		groupData.add("11-15万");
		groupData.add("15-20万");
		groupData.add("20-25万");
		groupData.add("25-35万");
		groupData.add("35-50万");
		groupData.add("50万以上");
	}
	public List<String> getGroupData(){
		return groupData;
	}
	public synchronized void addModelOrPriceList(String ctype,ArrayList<ModelOrPrice> list){
		// Replaces any earlier list for the same label. The caller's list is stored by reference,
		// so later sorts reorder that same list.
		childData.put(ctype, list);
	}
	public String getGroupItem(int groupPosition) {
		return groupData.get(groupPosition);
	}

	public synchronized ModelOrPrice getChildItem(int groupPosition, int childPosition) {
		String key  = groupData.get(groupPosition);
		// If getChildrenCount has not yet run for this band and no list was added, childData.get
		// returns null and this throws. A childPosition past the end throws
		// IndexOutOfBoundsException.
		return childData.get(key).get(childPosition);
	}

	public synchronized int getChildrenCount(int groupPosition) {
		// This getter also writes to the map. For example, with no data for "50万以上" it stores a
		// one-element list holding a default ModelOrPrice and returns 1.
		if(childData.get(groupData.get(groupPosition)) == null){//如果childData中没有对应的key,也需要添加一条数据，避免报异常
			ArrayList<ModelOrPrice> list = new ArrayList<ModelOrPrice>();
			list.add(new ModelOrPrice());
			childData.put(groupData.get(groupPosition), list);
		}
		return childData.get(groupData.get(groupPosition)).size();
	}
	
	/**
	 * 正序排序
	 */
	public synchronized void sortPriceUp() {
		// Only bands already present in childData are sorted, including inserted placeholders.
		// Each list is sorted on its own, so no model ever moves between bands.
		Set<String> keys = childData.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			ArrayList<ModelOrPrice> children = childData.get(key);
			Collections.sort(children, new Price19ComparatorUp());
		}
	}
	/**
	 * 逆序排序
	 */
	public synchronized void sortPriceDown() {
		Set<String> keys = childData.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			ArrayList<ModelOrPrice> children = childData.get(key);
			Collections.sort(children, new Price91ComparatorDown());
		}
	} 

	
	/**
	 * 点击量正序排序
	 */
	public synchronized void sortByClickUp(){
		Set<String> keys = childData.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			ArrayList<ModelOrPrice> children = childData.get(key);
			Collections.sort(children, new Click19ComparatorUp());
		}
	}
	/**
	 * 点击量逆序排序
	 */
	public synchronized void sortByClickDown(){
		// Same per-band pass as the other sorts, with the descending click comparator.
		Set<String> keys = childData.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			ArrayList<ModelOrPrice> children = childData.get(key);
			Collections.sort(children, new Click91ComparatorDown());
		}
	}
	/**
	 * 字典序正序排序
	 */
	public synchronized void sortByLetters(){
		Set<String> keys = childData.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			ArrayList<ModelOrPrice> children = childData.get(key);
			Collections.sort(children, new NameAZComparator());
		}
	}
	/**
	 * 字典序逆序排序
	 */
	public synchronized void sortByLettersDown(){
		// Same per-band pass, with the Z-to-A name comparator.
		Set<String> keys = childData.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			ArrayList<ModelOrPrice> children = childData.get(key);
			Collections.sort(children, new NameZAComparator());
		}
	}
		

}
