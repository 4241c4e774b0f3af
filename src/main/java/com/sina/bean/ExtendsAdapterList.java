/*
 * Data model behind ExtendsAdapter: a fixed, ordered list of fifteen group titles and a map from
 * each title to that group's child items. Group positions index the title list, and the title is
 * the map key, so a list added under any other string is never shown. Child access, counting,
 * replacement and the six sort methods are synchronized on this object, so those calls never
 * overlap. Each sort reorders every list in place with one comparator.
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
 *展开的listview 自定义适配器 
 */
public class ExtendsAdapterList {

    /**
     * groupData 是父标题列表 ，childData 按父标题存放子项列表
     */
    public List<String> groupData = new ArrayList<String>();
    public HashMap<String, ArrayList<ModelOrPrice> > childData = new HashMap<String, ArrayList<ModelOrPrice>>() ; 

    /**
     * Insertion order fixes each title's group position: 0 is the first title added and 14 the
     * last.
     */
    public ExtendsAdapterList() {

        groupData.add("微型");
        groupData.add("小型");
        groupData.add("紧凑型");
        groupData.add("中型");
        groupData.add("中大型");
        groupData.add("SUV");
        groupData.add("MPV");
        groupData.add("豪华型");
        groupData.add("跑车");
        groupData.add("新能源");
        groupData.add("微客");
        groupData.add("皮卡");
        groupData.add("客车");
        groupData.add("房车");
        groupData.add("概念车");
    }

    /**
     * 返回  父标题列表 组
     * @return
     */
    public List<String> getGroupData() {
        return groupData;
    }

    /**
     * 获取 group item 标题 
     * @param groupPosition
     * @return String 
     */
    public String getGroupItem(final int groupPosition) {
        // A position outside the list's range throws IndexOutOfBoundsException.
        return groupData.get(groupPosition);
    }

    /**
     * 获取 child item
     * @param groupPosition
     * @param childPosition
     * @return ModelOrPrice 
     */
    public synchronized ModelOrPrice getChildItem(final int groupPosition, final int childPosition) {
    	String key = groupData.get(groupPosition);
        // Needs a list under the title, or get returns null and this line throws; getChildrenCount
        // installs one when it is absent.
        return childData.get(key).get(childPosition);
    }

    /**
     * 获取相应  group 下的 child item 数量
     * @param groupPosition
     * @return int  
     */
    public synchronized int getChildrenCount(final int groupPosition) {
    	// A group with no list gets one empty ModelOrPrice, so it reports one child, which
    	// ExtendsAdapter hides because its subid is empty.
    	if(childData.get(groupData.get(groupPosition)) ==null){
    		ArrayList<ModelOrPrice>  m = new ArrayList<ModelOrPrice>();
    		m.add(new ModelOrPrice());
    		childData.put(groupData.get(groupPosition), m);
    	}
        return childData.get(groupData.get(groupPosition)).size();
    }
	/**
	 * 添加到group下
	 * @param ctype
	 * @param list
	 */
	public synchronized void addModelOrPriceList(String ctype, ArrayList<ModelOrPrice> list) {
		// Replaces any earlier list for this key, placeholder included. The list is stored, not
		// copied, and must not be null because the sort methods sort it directly.
		childData.put(ctype, list) ;
	}
	//升序排序
		public synchronized void sortPriceUp() {
			// Sorting changes only the order inside each list, not which keys exist, so the
			// key-set iteration is not disturbed.
			Set<String> keys = this.childData.keySet();
			
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				 ArrayList<ModelOrPrice> list = this.childData.get(key) ;  
				Collections.sort(list, new Price19ComparatorUp());
			}
		}

		//降序排序
		public synchronized void sortPriceDown() {
			 
			Set<String> keys =this.childData.keySet();
			// Placeholder lists hold a single item, so sorting leaves them unchanged.
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				 ArrayList<ModelOrPrice> list = this.childData.get(key) ;  
				 Collections.sort(list, new Price91ComparatorDown());
			} 
		}
		//按点击量升序
		public synchronized void sortByClickUp() {
			 
			Set<String> keys = this.childData.keySet();
			
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				 ArrayList<ModelOrPrice> list = this.childData.get(key) ;  
				Collections.sort(list, new Click19ComparatorUp());  
				 
			}
		}
		
		//按点击量降序
		public synchronized void sortByClickDown() {
			Set<String> keys = this.childData.keySet();
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				 ArrayList<ModelOrPrice> list = this.childData.get(key) ;  
				 Collections.sort(list, new Click91ComparatorDown());
			} 
		}

		//字母
		public synchronized void sortByLetters() { 
			// Uses NameZAComparator, while sortByLettersDown below uses NameAZComparator.
			Set<String> keys = this.childData.keySet();
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				 ArrayList<ModelOrPrice> list = this.childData.get(key) ;  
				 Collections.sort(list, new NameZAComparator());
			} 
		}

		//字母
		public synchronized void sortByLettersDown() { 
			 Set<String> keys = this.childData.keySet();
			 
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				 ArrayList<ModelOrPrice> list = this.childData.get(key) ;  
				 Collections.sort(list, new NameAZComparator());
			}
		}
}
