/*
 * Carries a list of typed entries, each pairing a type string and a custom UUID with a value of
 * any type, as a plain bean with no checks.
 */
package com.torvevo.nmg.ui.huodong.bean;

import java.util.List;

public class BaomingBean {
	private List<ValueListItem> valueList;
	
	public List<ValueListItem> getValueList() {
		return valueList;
	}

	public void setValueList(List<ValueListItem> valueList) {
		this.valueList = valueList;
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing BaomingBean; value is an
	 * Object, so callers must cast it themselves.
	 */
	public class ValueListItem {
		private String type;
		private String customUUID;
		private Object value;
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getCustomUUID() {
			return customUUID;
		}
		public void setCustomUUID(String customUUID) {
			this.customUUID = customUUID;
		}
		public Object getValue() {
			return value;
		}
		public void setValue(Object value) {
			this.value = value;
		}
	}
}
