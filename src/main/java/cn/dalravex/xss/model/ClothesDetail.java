/*
 * Detail reply for one clothing item. It adds the item itself plus separate lists of image paths,
 * colors, labels and comments to the BasicModel envelope, all filled by Gson by field name.
 */
package cn.dalravex.xss.model;

import java.util.List;

/**
 * 衣服详情：衣服、图片、颜色、标签与评论
 */
public class ClothesDetail extends BasicModel {
	private Clothes clothes;
	/**
	 * Images arrive here already as a list, unlike the ";"-joined imageurl string inside Clothes.
	 */
	private List<String> imageurlList;// 图片地址
	private List<String> colorList;// 颜色，形如"22A9FF=..."
	private List<String> labelList;// 标签
	/**
	 * The lowercase "l" is part of the field name, and the field name is the JSON key Gson
	 * matches, so the server key must be "assessinglist" exactly.
	 */
	private List<Assessing> assessinglist;// 评论

	public Clothes getClothes() {
		return clothes;
	}

	public void setClothes(Clothes clothes) {
		this.clothes = clothes;
	}

	public List<String> getImageurlList() {
		return imageurlList;
	}

	public void setImageurlList(List<String> imageurlList) {
		this.imageurlList = imageurlList;
	}

	public List<String> getColorList() {
		return colorList;
	}

	public void setColorList(List<String> colorList) {
		this.colorList = colorList;
	}

	public List<String> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<String> labelList) {
		this.labelList = labelList;
	}

	public List<Assessing> getAssessinglist() {
		return assessinglist;
	}

	public void setAssessinglist(List<Assessing> assessinglist) {
		this.assessinglist = assessinglist;
	}
}
