/*
 * Turns JSON reply text into model objects, with one method per reply type, each using Gson. Every
 * method follows the same steps: it builds the target Type with a TypeToken, creates a new Gson,
 * calls fromJson and returns the result unchanged. The class keeps no fields, so calls share no
 * state and may come in any order. Gson matches JSON keys to field names, so a renamed model field
 * silently stops being filled, and missing keys leave fields at their defaults.
 */
package cn.dalravex.xss.operation;

import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.ChatListInfo;
import cn.dalravex.xss.model.ClothesDetail;
import cn.dalravex.xss.model.Coupon;
import cn.dalravex.xss.model.DistributionInfo;
import cn.dalravex.xss.model.FirstPageInfo;
import cn.dalravex.xss.model.Follow;
import cn.dalravex.xss.model.FollowList;
import cn.dalravex.xss.model.LabelListInfo;
import cn.dalravex.xss.model.LoginInfo;
import cn.dalravex.xss.model.NewClothesImageInfo;
import cn.dalravex.xss.model.NewsList;
import cn.dalravex.xss.model.OrderList;
import cn.dalravex.xss.model.PersonalPageInfo;
import cn.dalravex.xss.model.QueryOrderOrderItemList;
import cn.dalravex.xss.model.RecommendClothes;
import cn.dalravex.xss.model.SearchResultInfo;
import cn.dalravex.xss.model.ShareInfo;
import cn.dalravex.xss.model.ShippingAddressInfo;
import cn.dalravex.xss.model.ShoppingCartList;
import cn.dalravex.xss.model.UserAvatar;
import cn.dalravex.xss.model.UserList;
import cn.dalravex.xss.model.pay.Alipay;
import cn.dalravex.xss.model.pay.PayReqData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AnalyzingJson {
	
	//登陆返回的json
	public LoginInfo jsonToLoginInfo(String json)
	{
		// The anonymous TypeToken subclass captures LoginInfo as a Type; for a non-generic class
		// this works the same as passing LoginInfo.class.
		Type type = new TypeToken<LoginInfo>(){}.getType();
		Gson gson = new Gson();
		// Returns null when json is null or empty, and malformed JSON throws JsonSyntaxException
		// rather than returning null; the same holds for every method below.
		LoginInfo logininfo = gson.fromJson(json, type);
		
		return logininfo;
	}
	
	//首页返回的Json
	public FirstPageInfo jsonToFirstpageInfo(String json)
	{
		Type type = new TypeToken<FirstPageInfo>(){}.getType();
		Gson gson = new Gson();
		FirstPageInfo firstpageinfo = gson.fromJson(json, type);
		
		return firstpageinfo;
	}
	
	//发现（最新衣服）返回的Json
	public NewClothesImageInfo jsonToNewClothesImageInfo(String json)
	{
		Type type = new TypeToken<NewClothesImageInfo>(){}.getType();
		Gson gson = new Gson();
		NewClothesImageInfo newclothesimageinfo = gson.fromJson(json, type);
		
		return newclothesimageinfo;
	}
	
	//个人主页返回的Json
	public PersonalPageInfo jsonToPersonalPageInfo(String json)
	{
		Type type = new TypeToken<PersonalPageInfo>(){}.getType();
		Gson gson = new Gson();
		PersonalPageInfo personalpageinfo = gson.fromJson(json, type);
		
		return personalpageinfo;
	}
	
	
	//衣服详情返回的Json
	public ClothesDetail jsonToClothesDetail(String json) {
		
		Type type = new TypeToken<ClothesDetail>(){}.getType();
		Gson gson = new Gson();
		// Nested objects in the reply are built recursively by Gson from ClothesDetail's field
		// types.
		ClothesDetail clothesdetail = gson.fromJson(json, type);
		
		return clothesdetail;
	}
	
	public FollowList jsonToFollowList(String json)
	{
		Type type = new TypeToken<FollowList>(){}.getType();
		Gson gson = new Gson();
		FollowList followlist = gson.fromJson(json, type);
		
		return followlist;
	}
	
	public Follow jsonToFollow(String json)
	{
		Type type = new TypeToken<Follow>(){}.getType();
		Gson gson = new Gson();
		Follow follow = gson.fromJson(json, type);
		
		return follow;
	}
	
	public NewsList jsonToNewsList(String json)
	{
		Type type = new TypeToken<NewsList>(){}.getType();
		Gson gson = new Gson();
		NewsList newslist = gson.fromJson(json, type);
		
		return newslist;
	}
	
	public ChatListInfo jsonToChatListInfo(String json)
	{
		Type type = new TypeToken<ChatListInfo>(){}.getType();
		Gson gson = new Gson();
		ChatListInfo chatlistinfo = gson.fromJson(json, type);
		
		return chatlistinfo;
	}
	
	/**
	 * The result type is UserAvatar, mapped from the whole JSON text, even though the method name
	 * mentions chat.
	 */
	public UserAvatar jsonToChatUserAvatar(String json)
	{
		Type type = new TypeToken<UserAvatar>(){}.getType();
		Gson gson = new Gson();
		UserAvatar useravatar = gson.fromJson(json, type);
		
		return useravatar;
	}
	
	public LabelListInfo jsonToLabelListInfo(String json)
	{
		Type type = new TypeToken<LabelListInfo>(){}.getType();
		Gson gson = new Gson();
		LabelListInfo labellistinfo = gson.fromJson(json, type);
		
		return labellistinfo;
	}
	
	public SearchResultInfo jsonToSearchResultInfo(String json)
	{
		Type type = new TypeToken<SearchResultInfo>(){}.getType();
		Gson gson = new Gson();
		SearchResultInfo searchresultinfo = gson.fromJson(json, type);
		
		return searchresultinfo;
	}
	
	public UserList jsonToUserList(String json)
	{
		Type type = new TypeToken<UserList>(){}.getType();
		Gson gson = new Gson();
		UserList userlist = gson.fromJson(json, type);
		
		return userlist;
	}
	
	public ShoppingCartList jsonToShoppingCartList(String json)
	{
		Type type = new TypeToken<ShoppingCartList>(){}.getType();
		Gson gson = new Gson();
		ShoppingCartList shoppingcartlist = gson.fromJson(json, type);
		
		return shoppingcartlist;
	}
	
	public ShippingAddressInfo jsonToShippingAddressInfo(String json)
	{
		Type type = new TypeToken<ShippingAddressInfo>(){}.getType();
		Gson gson = new Gson();
		ShippingAddressInfo shippingaddressinfo = gson.fromJson(json, type);
		
		return shippingaddressinfo;
	}
	
	public RecommendClothes jsonToRecommendClothes(String json)
	{
		Type type = new TypeToken<RecommendClothes>(){}.getType();
		Gson gson = new Gson();
		RecommendClothes recommendclothes = gson.fromJson(json, type);
		
		return recommendclothes;
	}
	
	public PayReqData jsonToPayReqData(String json)
	{
		Type type = new TypeToken<PayReqData>(){}.getType();
		Gson gson = new Gson();
		// PayReqData declares no no-argument constructor; Gson still creates it without running
		// the declared one, so message and status come only from the JSON keys.
		PayReqData payreqdata = gson.fromJson(json, type);
		
		return payreqdata;
	}
	
	
	public Alipay jsonToAlipay(String json)
	{
		Type type = new TypeToken<Alipay>(){}.getType();
		Gson gson = new Gson();
		// Same as for PayReqData: the Alipay constructor is not run, and alipayParam is filled
		// from its key only when present.
		Alipay alipay = gson.fromJson(json, type);
		
		return alipay;
	}
	
	
	public DistributionInfo jsonToDistributionInfo(String json)
	{
		Type type = new TypeToken<DistributionInfo>(){}.getType();
		Gson gson = new Gson();
		DistributionInfo distributioninfo = gson.fromJson(json, type);
		
		return distributioninfo;
	}
	
	public ShareInfo jsonToShareInfo(String json)
	{
		Type type = new TypeToken<ShareInfo>(){}.getType();
		Gson gson = new Gson();
		ShareInfo shareInfo = gson.fromJson(json, type);
		
		return shareInfo;
	}
	
	
	
	public Coupon jsonToCoupon(String json)
	{
		Type type = new TypeToken<Coupon>(){}.getType();
		Gson gson = new Gson();
		Coupon coupon = gson.fromJson(json, type);
		
		return coupon;
	}
	
	
	
	public OrderList jsonToOrderList(String json)
	{
		// The TypeToken body is split over two lines but works the same as the one-line form
		// above.
		Type type = new TypeToken<OrderList>() {
		}.getType();
		Gson gson = new Gson();
		OrderList orderlist = gson.fromJson(json, type);

		return orderlist;
	}
	
	public QueryOrderOrderItemList jsonToQueryOrderOrderItemList(String json)
	{
		Type type = new TypeToken<QueryOrderOrderItemList>() {
		}.getType();
		Gson gson = new Gson();
		QueryOrderOrderItemList queryorderorderitemlist = gson.fromJson(json, type);
		
		return queryorderorderitemlist;
	}
	
	public BasicModel jsonToBasicModel(String json)
	{
		Type type = new TypeToken<BasicModel>() {
		}.getType();
		Gson gson = new Gson();
		// Parses into the base type only; keys for fields that BasicModel does not declare are
		// skipped, so any subclass content in the reply is dropped.
		BasicModel basicmodel = gson.fromJson(json, type);

		return basicmodel;
	}
	
}
