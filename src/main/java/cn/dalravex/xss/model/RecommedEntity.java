/*
 * Holds a recommendation response as a tree of plain beans: a top-level message and status, an
 * ImagePatternEntity of style strings, and five lists whose elements are the nested static classes
 * below, except hotLabelList, which holds bare strings. No class here declares a constructor, so
 * each instance starts with null references, 0 ints and 0.0 doubles, and is filled one field at a
 * time through setters. Setters store the given object or list as is, and getters return that same
 * reference. A list read from a getter and then changed is therefore changed inside the entity
 * too. Nothing checks values or links one field to another.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class RecommedEntity {

	/**
	 * message :
	 * status :
	 * recommendUserList :
	 * realityShowClothesList :
	 * everydayChoiceList :
	 * hotLabelList :
	 * designStrategyList :
	 * imagePattern :
	 */

	private String message;
	/**
	 * status is an int, so an entity whose setStatus was never called reports 0, which cannot be
	 * told apart from a status of 0 that was set on purpose.
	 */
	private int status;
	/**
	 * HEAD_MINI_IMAGE_URL_STYLE :
	 * HEAD_SMALL_IMAGE_URL_STYLE :
	 * HEAD_MID_IMAGE_URL_STYLE :
	 * CLOTHES_IMAGE_URL_STYLE :
	 * CLOTHES_SMALL_IMAGE_URL_STYLE :
	 * CLOTHES_SMALL_DESIGN_STYLE :
	 * CLOTHES_BIG_PREVIEW_POSTFIX :
	 * BANNERS_IMAGE_URL_STYLE :
	 */

	private ImagePatternEntity imagePattern;
	/**
	 * Each element pairs one UserEntity with its own ClothesListEntity list, which makes this a
	 * two-level structure. Code that walks it must handle null at the outer list, at each user and
	 * at each inner list, since none of them is filled by default.
	 */
	private List<RecommendUserListEntity> recommendUserList;
	private List<RealityShowClothesListEntity> realityShowClothesList;
	private List<EverydayChoiceListEntity> everydayChoiceList;
	/**
	 * Unlike the other lists, hot labels are plain strings with no wrapper type, so no id or other
	 * data travels with a label.
	 */
	private List<String> hotLabelList;

	private List<DesignStrategyListEntity> designStrategyList;

	/**
	 * Replaces the whole pattern object at once; after a null is passed, getImagePattern returns
	 * null and callers must check it before reading any style string.
	 */
	public void setImagePattern(ImagePatternEntity imagePattern) {
		this.imagePattern = imagePattern;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDesignStrategyList(
			List<DesignStrategyListEntity> designStrategyList) {
		this.designStrategyList = designStrategyList;
	}

	public void setEverydayChoiceList(
			List<EverydayChoiceListEntity> everydayChoiceList) {
		this.everydayChoiceList = everydayChoiceList;
	}

	public void setHotLabelList(List<String> hotLabelList) {
		this.hotLabelList = hotLabelList;
	}

	public void setRealityShowClothesList(
			List<RealityShowClothesListEntity> realityShowClothesList) {
		this.realityShowClothesList = realityShowClothesList;
	}

	public void setRecommendUserList(
			List<RecommendUserListEntity> recommendUserList) {
		this.recommendUserList = recommendUserList;
	}

	public ImagePatternEntity getImagePattern() {
		return imagePattern;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns the stored list itself rather than a copy, and returns null until
	 * setDesignStrategyList has run.
	 */
	public List<DesignStrategyListEntity> getDesignStrategyList() {
		return designStrategyList;
	}

	public List<EverydayChoiceListEntity> getEverydayChoiceList() {
		return everydayChoiceList;
	}

	public List<String> getHotLabelList() {
		return hotLabelList;
	}

	public List<RealityShowClothesListEntity> getRealityShowClothesList() {
		return realityShowClothesList;
	}

	public List<RecommendUserListEntity> getRecommendUserList() {
		return recommendUserList;
	}

	/**
	 * One design-strategy entry: an int id plus text fields. createTime is kept as an unparsed
	 * string, so any date handling is left to the caller, and the two URL strings are not checked
	 * for form.
	 */
	public static class DesignStrategyListEntity {

		/**
		 * createTime :
		 * id :
		 * pictureURL :
		 * remarks :
		 * shortIntroduce :
		 * textURL :
		 * title :
		 */

		private String createTime;
		private int id;
		private String pictureURL;
		private String remarks;
		private String shortIntroduce;
		private String textURL;
		private String title;

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setPictureURL(String pictureURL) {
			this.pictureURL = pictureURL;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		public void setShortIntroduce(String shortIntroduce) {
			this.shortIntroduce = shortIntroduce;
		}

		public void setTextURL(String textURL) {
			this.textURL = textURL;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCreateTime() {
			return createTime;
		}

		public int getId() {
			return id;
		}

		public String getPictureURL() {
			return pictureURL;
		}

		public String getRemarks() {
			return remarks;
		}

		public String getShortIntroduce() {
			return shortIntroduce;
		}

		public String getTextURL() {
			return textURL;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * Carries the same ten fields, with the same names and types, as
	 * RecommendUserListEntity.ClothesListEntity. The two classes share no supertype, so an element
	 * of one list cannot be placed in the other, and a field added to one must be added to the
	 * other by hand.
	 */
	public static class EverydayChoiceListEntity {

		/**
		 * clothesId :
		 * cname :
		 * countCollect :
		 * countPraise :
		 * customPrice :
		 * head :
		 * imageurl :
		 * isUserPraise :
		 * uid :
		 * uname :
		 */

		private int clothesId;
		private String cname;
		private int countCollect;
		private int countPraise;
		/**
		 * Stored as a double, whereas ShoppingCart keeps its price as a float, so copying a value
		 * such as 19.9 from here into a cart narrows it to float precision.
		 */
		private double customPrice;
		private String head;
		private String imageurl;
		/**
		 * Held as an int rather than a boolean, so any number can be stored; nothing here limits
		 * it to particular values.
		 */
		private int isUserPraise;
		private int uid;
		private String uname;

		public void setClothesId(int clothesId) {
			this.clothesId = clothesId;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}

		public void setCountCollect(int countCollect) {
			this.countCollect = countCollect;
		}

		public void setCountPraise(int countPraise) {
			this.countPraise = countPraise;
		}

		public void setCustomPrice(double customPrice) {
			this.customPrice = customPrice;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public void setImageurl(String imageurl) {
			this.imageurl = imageurl;
		}

		public void setIsUserPraise(int isUserPraise) {
			this.isUserPraise = isUserPraise;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public int getClothesId() {
			return clothesId;
		}

		public String getCname() {
			return cname;
		}

		public int getCountCollect() {
			return countCollect;
		}

		public int getCountPraise() {
			return countPraise;
		}

		public double getCustomPrice() {
			return customPrice;
		}

		public String getHead() {
			return head;
		}

		public String getImageurl() {
			return imageurl;
		}

		public int getIsUserPraise() {
			return isUserPraise;
		}

		public int getUid() {
			return uid;
		}

		public String getUname() {
			return uname;
		}
	}

	/**
	 * Holds eight style strings whose field names are upper case with underscores, so their
	 * accessors take forms such as getHEAD_MINI_IMAGE_URL_STYLE. A field and its pair of accessors
	 * must be renamed together to keep that pattern.
	 */
	public static class ImagePatternEntity {
		private String HEAD_MINI_IMAGE_URL_STYLE;
		private String HEAD_SMALL_IMAGE_URL_STYLE;
		private String HEAD_MID_IMAGE_URL_STYLE;
		private String CLOTHES_IMAGE_URL_STYLE;
		private String CLOTHES_SMALL_IMAGE_URL_STYLE;
		private String BANNERS_IMAGE_URL_STYLE;
		private String CLOTHES_BIG_PREVIEW_POSTFIX;

		public void setBANNERS_IMAGE_URL_STYLE(String BANNERS_IMAGE_URL_STYLE) {
			this.BANNERS_IMAGE_URL_STYLE = BANNERS_IMAGE_URL_STYLE;
		}

		public void setCLOTHES_BIG_PREVIEW_POSTFIX(String CLOTHES_BIG_PREVIEW_POSTFIX) {
			this.CLOTHES_BIG_PREVIEW_POSTFIX = CLOTHES_BIG_PREVIEW_POSTFIX;
		}

		public void setCLOTHES_IMAGE_URL_STYLE(String CLOTHES_IMAGE_URL_STYLE) {
			this.CLOTHES_IMAGE_URL_STYLE = CLOTHES_IMAGE_URL_STYLE;
		}

		public void setCLOTHES_SMALL_IMAGE_URL_STYLE(String CLOTHES_SMALL_IMAGE_URL_STYLE) {
			this.CLOTHES_SMALL_IMAGE_URL_STYLE = CLOTHES_SMALL_IMAGE_URL_STYLE;
		}
		
		
		/**
		 * Declared apart from the other seven fields but is otherwise the same kind of plain
		 * string field.
		 */
		private String CLOTHES_SMALL_DESIGN_STYLE;

		public String getCLOTHES_SMALL_DESIGN_STYLE() {
			return CLOTHES_SMALL_DESIGN_STYLE;
		}

		/**
		 * The parameter is spelled cLOTHES_SMALL_DESIGN_STYLE and differs from the field only in
		 * the case of its first letter, so the bare name on the left resolves to the field. If the
		 * parameter were renamed to match the field exactly, this line would assign the parameter
		 * to itself and leave the field unchanged.
		 */
		public void setCLOTHES_SMALL_DESIGN_STYLE(String cLOTHES_SMALL_DESIGN_STYLE) {
			CLOTHES_SMALL_DESIGN_STYLE = cLOTHES_SMALL_DESIGN_STYLE;
		}

		public void setHEAD_MID_IMAGE_URL_STYLE(String HEAD_MID_IMAGE_URL_STYLE) {
			this.HEAD_MID_IMAGE_URL_STYLE = HEAD_MID_IMAGE_URL_STYLE;
		}

		public void setHEAD_MINI_IMAGE_URL_STYLE(String HEAD_MINI_IMAGE_URL_STYLE) {
			this.HEAD_MINI_IMAGE_URL_STYLE = HEAD_MINI_IMAGE_URL_STYLE;
		}

		public void setHEAD_SMALL_IMAGE_URL_STYLE(String HEAD_SMALL_IMAGE_URL_STYLE) {
			this.HEAD_SMALL_IMAGE_URL_STYLE = HEAD_SMALL_IMAGE_URL_STYLE;
		}

		public String getBANNERS_IMAGE_URL_STYLE() {
			return BANNERS_IMAGE_URL_STYLE;
		}

		public String getCLOTHES_BIG_PREVIEW_POSTFIX() {
			return CLOTHES_BIG_PREVIEW_POSTFIX;
		}

		public String getCLOTHES_IMAGE_URL_STYLE() {
			return CLOTHES_IMAGE_URL_STYLE;
		}

		public String getCLOTHES_SMALL_IMAGE_URL_STYLE() {
			return CLOTHES_SMALL_IMAGE_URL_STYLE;
		}

		public String getHEAD_MID_IMAGE_URL_STYLE() {
			return HEAD_MID_IMAGE_URL_STYLE;
		}

		public String getHEAD_MINI_IMAGE_URL_STYLE() {
			return HEAD_MINI_IMAGE_URL_STYLE;
		}

		public String getHEAD_SMALL_IMAGE_URL_STYLE() {
			return HEAD_SMALL_IMAGE_URL_STYLE;
		}
	}

	/**
	 * Links one buyers' show, given by an id plus image and link URL strings, to a clothesId. The
	 * id is only a number here, and nothing looks up or checks that a matching clothes entry
	 * exists in the other lists.
	 */
	public static class RealityShowClothesListEntity {

		/**
		 * buyersShowId :
		 * buyersShowImageUrl :
		 * buyersShowLinkUrl :
		 * clothesId :
		 */

		private int buyersShowId;
		private String buyersShowImageUrl;
		private String buyersShowLinkUrl;
		private int clothesId;

		public void setBuyersShowId(int buyersShowId) {
			this.buyersShowId = buyersShowId;
		}

		public void setBuyersShowImageUrl(String buyersShowImageUrl) {
			this.buyersShowImageUrl = buyersShowImageUrl;
		}

		public void setBuyersShowLinkUrl(String buyersShowLinkUrl) {
			this.buyersShowLinkUrl = buyersShowLinkUrl;
		}

		public void setClothesId(int clothesId) {
			this.clothesId = clothesId;
		}

		public int getBuyersShowId() {
			return buyersShowId;
		}

		public String getBuyersShowImageUrl() {
			return buyersShowImageUrl;
		}

		public String getBuyersShowLinkUrl() {
			return buyersShowLinkUrl;
		}

		public int getClothesId() {
			return clothesId;
		}
	}

	/**
	 * Groups one user with that user's clothes entries. Each clothes element repeats uid, uname
	 * and head, and nothing keeps those copies equal to the fields in user.
	 */
	public static class RecommendUserListEntity {
		/**
		 * user :
		 * clothesList :
		 */

		private UserEntity user;
		private List<ClothesListEntity> clothesList;

		public void setUser(UserEntity user) {
			this.user = user;
		}

		public void setClothesList(List<ClothesListEntity> clothesList) {
			this.clothesList = clothesList;
		}

		public UserEntity getUser() {
			return user;
		}

		public List<ClothesListEntity> getClothesList() {
			return clothesList;
		}

		/**
		 * Five plain fields; userLevel and usertype are ints with no range check and read 0 until
		 * set.
		 */
		public static class UserEntity {
			/**
			 * head :
			 * uid :
			 * uname :
			 * userLevel :
			 * usertype :
			 */

			private String head;
			private int uid;
			private String uname;
			private int userLevel;
			private int usertype;

			public void setHead(String head) {
				this.head = head;
			}

			public void setUid(int uid) {
				this.uid = uid;
			}

			public void setUname(String uname) {
				this.uname = uname;
			}

			public void setUserLevel(int userLevel) {
				this.userLevel = userLevel;
			}

			public void setUsertype(int usertype) {
				this.usertype = usertype;
			}

			public String getHead() {
				return head;
			}

			public int getUid() {
				return uid;
			}

			public String getUname() {
				return uname;
			}

			public int getUserLevel() {
				return userLevel;
			}

			public int getUsertype() {
				return usertype;
			}
		}

		/**
		 * Nested two levels deep, so code outside this file must refer to it as
		 * RecommedEntity.RecommendUserListEntity.ClothesListEntity or import that path.
		 */
		public static class ClothesListEntity {

			/**
			 * clothesId :
			 * cname :
			 * countCollect :
			 * countPraise :
			 * customPrice :
			 * head :
			 * imageurl :
			 * isUserPraise :
			 * uid :
			 * uname :
			 */

			private int clothesId;
			private String cname;
			private int countCollect;
			private int countPraise;
			private double customPrice;
			private String head;
			private String imageurl;
			private int isUserPraise;
			private int uid;
			private String uname;

			public void setClothesId(int clothesId) {
				this.clothesId = clothesId;
			}

			public void setCname(String cname) {
				this.cname = cname;
			}

			public void setCountCollect(int countCollect) {
				this.countCollect = countCollect;
			}

			public void setCountPraise(int countPraise) {
				this.countPraise = countPraise;
			}

			public void setCustomPrice(double customPrice) {
				this.customPrice = customPrice;
			}

			public void setHead(String head) {
				this.head = head;
			}

			public void setImageurl(String imageurl) {
				this.imageurl = imageurl;
			}

			public void setIsUserPraise(int isUserPraise) {
				this.isUserPraise = isUserPraise;
			}

			public void setUid(int uid) {
				this.uid = uid;
			}

			public void setUname(String uname) {
				this.uname = uname;
			}

			public int getClothesId() {
				return clothesId;
			}

			public String getCname() {
				return cname;
			}

			public int getCountCollect() {
				return countCollect;
			}

			public int getCountPraise() {
				return countPraise;
			}

			public double getCustomPrice() {
				return customPrice;
			}

			public String getHead() {
				return head;
			}

			public String getImageurl() {
				return imageurl;
			}

			public int getIsUserPraise() {
				return isUserPraise;
			}

			public int getUid() {
				return uid;
			}

			public String getUname() {
				return uname;
			}
		}
	}
}
