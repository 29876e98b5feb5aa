/*
 * Describes a form definition: a model id, a target type and a list of custom field descriptions,
 * each of which may carry its own list of choice options. It is a plain data holder with getters
 * and setters and no logic, so nothing is checked or defaulted; int fields start at 0 and strings
 * and lists at null until set. CustomItem and OptionItem are non-static inner classes, so creating
 * either needs an enclosing GetCansaiFormData instance.
 */
package com.torvevo.nmg.ui.huodong.bean;

import java.util.List;

public class GetCansaiFormData {
	private int modelId;
	private List<CustomItem> custom;
	private int targetType;

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public List<CustomItem> getCustom() {
		return custom;
	}

	public void setCustom(List<CustomItem> custom) {
		this.custom = custom;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	/**
	 * Settings such as allowNull, textLimited, fileTypeLimited and multiUpload are stored as ints,
	 * not booleans, and nothing here maps their values to meanings.
	 */
	public class CustomItem {
		private String customId;
		private int customType;
		private int allowNull;
		private String customUUID;
		private String defaultValue;
		private String help;
		private String displayName;
		private int fileType;
		private int fileTypeLimited;
		private int multiUpload;
		/**
		 * Null until set; the getter returns the stored list itself, so changes made through it
		 * affect this item.
		 */
		private List<OptionItem> options;
		/**
		 * Kept as a String, unlike the int uploadLength, so any numeric use needs parsing by the
		 * caller.
		 */
		private String textLength;
		private int textLimited;
		private int uploadLength;

		public String getCustomId() {
			return customId;
		}

		public void setCustomId(String customId) {
			this.customId = customId;
		}

		public int getCustomType() {
			return customType;
		}

		public void setCustomType(int customType) {
			this.customType = customType;
		}

		public String getDefaultValue() {
			return defaultValue;
		}

		public void setDefaultValue(String defaultValue) {
			this.defaultValue = defaultValue;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public int getFileType() {
			return fileType;
		}

		public void setFileType(int fileType) {
			this.fileType = fileType;
		}

		public int getFileTypeLimited() {
			return fileTypeLimited;
		}

		public void setFileTypeLimited(int fileTypeLimited) {
			this.fileTypeLimited = fileTypeLimited;
		}

		public int getMultiUpload() {
			return multiUpload;
		}

		public void setMultiUpload(int multiUpload) {
			this.multiUpload = multiUpload;
		}

		public List<OptionItem> getOptions() {
			return options;
		}

		public void setOptions(List<OptionItem> options) {
			this.options = options;
		}

		public String getTextLength() {
			return textLength;
		}

		public void setTextLength(String textLength) {
			this.textLength = textLength;
		}

		public int getTextLimited() {
			return textLimited;
		}

		public void setTextLimited(int textLimited) {
			this.textLimited = textLimited;
		}

		public int getUploadLength() {
			return uploadLength;
		}

		public void setUploadLength(int uploadLength) {
			this.uploadLength = uploadLength;
		}

		public String getCustomUUID() {
			return customUUID;
		}

		public void setCustomUUID(String customUUID) {
			this.customUUID = customUUID;
		}

		public String getHelp() {
			return help;
		}

		public void setHelp(String help) {
			this.help = help;
		}

		public int getAllowNull() {
			return allowNull;
		}

		public void setAllowNull(int allowNull) {
			this.allowNull = allowNull;
		}
	}
	/**
	 * Declared beside CustomItem rather than inside it; a CustomItem reaches its options only
	 * through its options list, and isDefault is an int, not a boolean.
	 */
	public class OptionItem
	{
		private String label;
		private int isDefault;
		public String getLabel() {
			return label;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public int getIsDefault() {
			return isDefault;
		}
		public void setIsDefault(int isDefault) {
			this.isDefault = isDefault;
		}
	}
}
