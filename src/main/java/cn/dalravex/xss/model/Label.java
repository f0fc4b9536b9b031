/*
 * Describes one label by id, name, creation time and use number, all supplied together through the
 * only constructor.
 */
package cn.dalravex.xss.model;

public class Label {
private String createTime;
private String labelName;
/**
 * useNumber is a String here, whereas the label entities in LabelForClothes hold it as an int, so
 * moving a value between them needs an explicit conversion.
 */
private String useNumber;
private int labelId;
public String getCreateTime() {
	return createTime;
}
public void setCreateTime(String createTime) {
	this.createTime = createTime;
}
public String getLabelName() {
	return labelName;
}
public void setLabelName(String labelName) {
	this.labelName = labelName;
}
public String getUseNumber() {
	return useNumber;
}
public void setUseNumber(String useNumber) {
	this.useNumber = useNumber;
}
public int getLabelId() {
	return labelId;
}
public void setLabelId(int labelId) {
	this.labelId = labelId;
}
public Label(String createTime, String labelName, String useNumber,
		int labelId) {
	this.createTime = createTime;
	this.labelName = labelName;
	this.useNumber = useNumber;
	this.labelId = labelId;
}


	
}
