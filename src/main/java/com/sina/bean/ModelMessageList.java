/*
 * Flattens grouped messages into one list for display. For each group name, in groupData order, it
 * emits a new ModelMessage titled with that name and typed "parent", followed by that group's
 * children from childData.
 */
package com.sina.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelMessageList {

	private List<String> groupData = new ArrayList<String>();

	private HashMap<String, ArrayList<ModelMessage>> childData = new HashMap<String, ArrayList<ModelMessage>>();

	public ModelMessageList() {
	}

	public ArrayList<ModelMessage> getAllModelMessageList() {

		ArrayList<ModelMessage> brands = new ArrayList<ModelMessage>();
		brands.clear();
		String key;
		ArrayList<ModelMessage> children;
		int parentsize = getParentSize();
		for (int i = 0; i < parentsize; i++) {
			key = groupData.get(i);
			ModelMessage p = new ModelMessage();
			p.setTitle(key);
			p.setType("parent");
			brands.add(p);
			children = childData.get(key);
			// Every group name needs a childData entry, because a missing key gives null here.
			// Example: groups [A, B] with 2 and 1 children give 5 rows: A, a1, a2, B, b1.
			brands.addAll(children);
		}

		return brands;

	}

	public int getParentSize() {
		return groupData.size();
	}
}
