/*
 * Holds eight independent string settings for image URLs, styles and a preview postfix, each
 * stored and read back through a matching setter and getter. Nothing is derived or checked, so a
 * getter returns exactly the value last set. An instance from the no-argument constructor returns
 * null from every getter until the matching setter has been called.
 */
package cn.dalravex.xss.model;

public class ImagePattern {
	private String CLOTHES_IMAGE_URL_STYLE;
	private String HEAD_MINI_IMAGE_URL_STYLE;
	private String HEAD_SMALL_IMAGE_URL_STYLE;
	private String CLOTHES_SMALL_IMAGE_URL_STYLE;
	private String CLOTHES_SMALL_DESIGN_STYLE;
	private String HEAD_MID_IMAGE_URL_STYLE;
	private String CLOTHES_BIG_PREVIEW_POSTFIX;
	private String BANNERS_IMAGE_URL_STYLE;
	/**
	 * Leaves all eight fields null; callers fill them one at a time through the setters.
	 */
	public  ImagePattern(){
		
	}
	
	/**
	 * Each setter's parameter differs from its field only in the case of its first letter, and
	 * Java names are case-sensitive, so the unqualified assignment writes the field; renaming a
	 * parameter to exactly the field's name would make this a self-assignment that leaves the
	 * field null.
	 */
	public void setCLOTHES_IMAGE_URL_STYLE(String cLOTHES_IMAGE_URL_STYLE) {
		CLOTHES_IMAGE_URL_STYLE = cLOTHES_IMAGE_URL_STYLE;
	}

	public void setHEAD_MINI_IMAGE_URL_STYLE(String hEAD_MINI_IMAGE_URL_STYLE) {
		HEAD_MINI_IMAGE_URL_STYLE = hEAD_MINI_IMAGE_URL_STYLE;
	}

	public void setHEAD_SMALL_IMAGE_URL_STYLE(String hEAD_SMALL_IMAGE_URL_STYLE) {
		HEAD_SMALL_IMAGE_URL_STYLE = hEAD_SMALL_IMAGE_URL_STYLE;
	}

	public void setCLOTHES_SMALL_IMAGE_URL_STYLE(
			String cLOTHES_SMALL_IMAGE_URL_STYLE) {
		CLOTHES_SMALL_IMAGE_URL_STYLE = cLOTHES_SMALL_IMAGE_URL_STYLE;
	}

	public void setCLOTHES_SMALL_DESIGN_STYLE(String cLOTHES_SMALL_DESIGN_STYLE) {
		CLOTHES_SMALL_DESIGN_STYLE = cLOTHES_SMALL_DESIGN_STYLE;
	}

	public void setHEAD_MID_IMAGE_URL_STYLE(String hEAD_MID_IMAGE_URL_STYLE) {
		HEAD_MID_IMAGE_URL_STYLE = hEAD_MID_IMAGE_URL_STYLE;
	}

	public void setCLOTHES_BIG_PREVIEW_POSTFIX(String cLOTHES_BIG_PREVIEW_POSTFIX) {
		CLOTHES_BIG_PREVIEW_POSTFIX = cLOTHES_BIG_PREVIEW_POSTFIX;
	}

	public void setBANNERS_IMAGE_URL_STYLE(String bANNERS_IMAGE_URL_STYLE) {
		BANNERS_IMAGE_URL_STYLE = bANNERS_IMAGE_URL_STYLE;
	}

	public String getCLOTHES_IMAGE_URL_STYLE() {
		return CLOTHES_IMAGE_URL_STYLE;
	}

	public String getHEAD_MINI_IMAGE_URL_STYLE() {
		return HEAD_MINI_IMAGE_URL_STYLE;
	}

	public String getHEAD_SMALL_IMAGE_URL_STYLE() {
		return HEAD_SMALL_IMAGE_URL_STYLE;
	}

	public String getCLOTHES_SMALL_IMAGE_URL_STYLE() {
		return CLOTHES_SMALL_IMAGE_URL_STYLE;
	}

	public String getCLOTHES_SMALL_DESIGN_STYLE() {
		return CLOTHES_SMALL_DESIGN_STYLE;
	}

	public String getHEAD_MID_IMAGE_URL_STYLE() {
		return HEAD_MID_IMAGE_URL_STYLE;
	}

	public String getCLOTHES_BIG_PREVIEW_POSTFIX() {
		return CLOTHES_BIG_PREVIEW_POSTFIX;
	}

	public String getBANNERS_IMAGE_URL_STYLE() {
		return BANNERS_IMAGE_URL_STYLE;
	}

	
}
