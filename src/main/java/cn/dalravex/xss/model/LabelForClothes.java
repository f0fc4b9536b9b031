/*
 * Extends BasicModel with two label lists, one of ActivityLabelListEntity and one of
 * GeneralLabelListEntity. The two nested entity types carry the same eight properties and differ
 * only in the declared types of labelExplain and labelSource. No constructor is declared, so
 * instances come from the implicit no-argument constructor, which compiles only if BasicModel
 * offers an accessible one. Both lists stay null until their setters are called.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class LabelForClothes extends BasicModel {

	/**
	 * The setter stores the caller's list reference as given, so later changes the caller makes to
	 * that list show through the getter.
	 */
	private List<ActivityLabelListEntity> activityLabelList;
	private List<GeneralLabelListEntity> generalLabelList;

	public void setActivityLabelList(List<ActivityLabelListEntity> activityLabelList) {
		this.activityLabelList = activityLabelList;
	}

	public void setGeneralLabelList(List<GeneralLabelListEntity> generalLabelList) {
		this.generalLabelList = generalLabelList;
	}

	public List<ActivityLabelListEntity> getActivityLabelList() {
		return activityLabelList;
	}

	public List<GeneralLabelListEntity> getGeneralLabelList() {
		return generalLabelList;
	}

	/**
	 * Static, so it can be created without an enclosing LabelForClothes instance; here
	 * labelExplain and labelSource are typed as String, while remarks stays Object.
	 */
	public static class ActivityLabelListEntity {
		private String createTime;
		private String labelExplain;
		private int labelId;
		private String labelName;
		private String labelSource;
		private int labelType;
		private Object remarks;
		private int useNumber;

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setLabelExplain(String labelExplain) {
			this.labelExplain = labelExplain;
		}

		public void setLabelId(int labelId) {
			this.labelId = labelId;
		}

		public void setLabelName(String labelName) {
			this.labelName = labelName;
		}

		public void setLabelSource(String labelSource) {
			this.labelSource = labelSource;
		}

		public void setLabelType(int labelType) {
			this.labelType = labelType;
		}

		public void setRemarks(Object remarks) {
			this.remarks = remarks;
		}

		public void setUseNumber(int useNumber) {
			this.useNumber = useNumber;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getLabelExplain() {
			return labelExplain;
		}

		public int getLabelId() {
			return labelId;
		}

		public String getLabelName() {
			return labelName;
		}

		public String getLabelSource() {
			return labelSource;
		}

		public int getLabelType() {
			return labelType;
		}

		public Object getRemarks() {
			return remarks;
		}

		public int getUseNumber() {
			return useNumber;
		}
	}

	/**
	 * Mirrors ActivityLabelListEntity field for field, but labelExplain and labelSource are
	 * Object, so code reading them must check or cast the runtime type rather than assume a
	 * String.
	 */
	public static class GeneralLabelListEntity {
		private String createTime;
		private Object labelExplain;
		private int labelId;
		private String labelName;
		private Object labelSource;
		private int labelType;
		private Object remarks;
		/**
		 * A primitive int, so an entity whose setter was never called reports 0 here rather than
		 * null.
		 */
		private int useNumber;

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setLabelExplain(Object labelExplain) {
			this.labelExplain = labelExplain;
		}

		public void setLabelId(int labelId) {
			this.labelId = labelId;
		}

		public void setLabelName(String labelName) {
			this.labelName = labelName;
		}

		public void setLabelSource(Object labelSource) {
			this.labelSource = labelSource;
		}

		public void setLabelType(int labelType) {
			this.labelType = labelType;
		}

		public void setRemarks(Object remarks) {
			this.remarks = remarks;
		}

		public void setUseNumber(int useNumber) {
			this.useNumber = useNumber;
		}

		public String getCreateTime() {
			return createTime;
		}

		public Object getLabelExplain() {
			return labelExplain;
		}

		public int getLabelId() {
			return labelId;
		}

		public String getLabelName() {
			return labelName;
		}

		public Object getLabelSource() {
			return labelSource;
		}

		public int getLabelType() {
			return labelType;
		}

		public Object getRemarks() {
			return remarks;
		}

		public int getUseNumber() {
			return useNumber;
		}
	}
}
