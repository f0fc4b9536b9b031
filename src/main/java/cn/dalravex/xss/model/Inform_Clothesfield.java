/*
 * Carries a message, a status code and five unread counters as plain mutable values with no logic
 * tying them together. Because the counters and status are primitive ints, a new instance reports
 * 0 for each of them, and null for the message, until the setters run.
 */
package cn.dalravex.xss.model;

public class Inform_Clothesfield {
private String message;
/**
 * Each counter is stored separately and no total is kept, so a caller needing the overall unread
 * number must add the five getters itself; counts of 2, 0, 1, 3 and 4 sum to 10.
 */
private int notReadAssessingReplyCount;
private int notReadClothesAssessingCount;
private int notReadClothesBuyDynamicMessageCount;
private int notReadClothesPraiseCount;
private int notReadDynamicMessageCount;
private int status;
public Inform_Clothesfield(){

}
public void setMessage(String message) {
	this.message = message;
}
public void setNotReadAssessingReplyCount(int notReadAssessingReplyCount) {
	this.notReadAssessingReplyCount = notReadAssessingReplyCount;
}
public void setNotReadClothesAssessingCount(int notReadClothesAssessingCount) {
	this.notReadClothesAssessingCount = notReadClothesAssessingCount;
}
public void setNotReadClothesBuyDynamicMessageCount(
		int notReadClothesBuyDynamicMessageCount) {
	this.notReadClothesBuyDynamicMessageCount = notReadClothesBuyDynamicMessageCount;
}
public void setNotReadClothesPraiseCount(int notReadClothesPraiseCount) {
	this.notReadClothesPraiseCount = notReadClothesPraiseCount;
}
public void setNotReadDynamicMessageCount(int notReadDynamicMessageCount) {
	this.notReadDynamicMessageCount = notReadDynamicMessageCount;
}
public void setStatus(int status) {
	this.status = status;
}
public String getMessage() {
	return message;
}
public int getNotReadAssessingReplyCount() {
	return notReadAssessingReplyCount;
}
public int getNotReadClothesAssessingCount() {
	return notReadClothesAssessingCount;
}
public int getNotReadClothesBuyDynamicMessageCount() {
	return notReadClothesBuyDynamicMessageCount;
}
public int getNotReadClothesPraiseCount() {
	return notReadClothesPraiseCount;
}
public int getNotReadDynamicMessageCount() {
	return notReadDynamicMessageCount;
}
public int getStatus() {
	return status;
}	



}
