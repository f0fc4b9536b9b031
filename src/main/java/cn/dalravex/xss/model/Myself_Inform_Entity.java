/*
 * Kept for an older message reply shape: a BasicModel with only a nested element type that
 * inherits every field of Inform_Four_Entity's reply entry.
 */
package cn.dalravex.xss.model;

/**
 * 我的消息（旧的形式）：只剩评论回复列表的条目，与 Inform_Four_Entity 的相同
 */
public class Myself_Inform_Entity extends BasicModel {

	public static class AssessingReplyListEntity extends Inform_Four_Entity.AssessingReplyListEntity {
	}
}
