/*
 * Holds a recommendation result built in one constructor call: message and status are handed to
 * BasicModel's constructor, and four lists of UserClothesList, Clothes and String are kept here.
 * Compared with RecommedEntity, it has no image pattern and no design-strategy list.
 */
package cn.dalravex.xss.model;

import java.util.List;

/**
 * 推荐类
 * 
 */
public class RecommendClothes extends BasicModel {

	/**
	 * The fields are package-private, so any class in cn.dalravex.xss.model can read or replace them
	 * without the setters. Unlike RecommedEntity, this class holds Clothes and UserClothesList
	 * elements.
	 */
	List<UserClothesList> recommendUserList;

	List<Clothes> realityShowClothesList;

	List<Clothes> everydayChoiceList;

	List<String> hotLabelList;

	public List<UserClothesList> getRecommendUserList() {
		return recommendUserList;
	}

	public void setRecommendUserList(List<UserClothesList> recommendUserList) {
		this.recommendUserList = recommendUserList;
	}

	public List<Clothes> getRealityShowClothesList() {
		return realityShowClothesList;
	}

	public void setRealityShowClothesList(List<Clothes> realityShowClothesList) {
		this.realityShowClothesList = realityShowClothesList;
	}

	public List<Clothes> getEverydayChoiceList() {
		return everydayChoiceList;
	}

	public void setEverydayChoiceList(List<Clothes> everydayChoiceList) {
		this.everydayChoiceList = everydayChoiceList;
	}

	public List<String> getHotLabelList() {
		return hotLabelList;
	}

	public void setHotLabelList(List<String> hotLabelList) {
		this.hotLabelList = hotLabelList;
	}

	/**
	 * This is the only constructor, so every instance must be given all six values. The lists are
	 * stored as passed, with no copying and no null checks, so a caller that keeps a list and
	 * later changes it also changes this object's contents.
	 */
	public RecommendClothes(String message, int status,List<UserClothesList> recommendUserList,
			List<Clothes> realityShowClothesList, List<Clothes> everydayChoiceList,
			List<String> hotLabelList) {
		super(message, status);
		this.recommendUserList = recommendUserList;
		this.realityShowClothesList = realityShowClothesList;
		this.everydayChoiceList = everydayChoiceList;
		this.hotLabelList = hotLabelList;
	}
	

}
