/*
 * Keeps the logged-in user in the private SharedPreferences file userinfo and a first-use flag in
 * a separate file useStatus. putInUser downloads the user's avatar, saves it under the app's files
 * directory and writes the user's fields. getUserWithToken reads part of those fields back into a
 * new User, and changeUserInfor overwrites one string entry in between.
 */
package cn.dalravex.xss.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.dalravex.xss.model.User;
import cn.dalravex.xss.util.LoadDataFromOSS;
import cn.dalravex.xss.util.PhotoUtil;

/**
 * 用户信息存储与获取
 *
 *
 */
public class UserLoginStatus {
	User mUser;
	PhotoUtil photoUtil = new PhotoUtil();
	byte[] imagedata;
	LoadDataFromOSS loadDataFromOSS;
	
	/**
	 * @param user User
	 * @param context Context
	 */
	public void putInUser(User user,Context context) {
		mUser = user;
		loadDataFromOSS = new LoadDataFromOSS(context);
		// The avatar is looked up by the uid as text; when it comes back non-null it is saved as
		// <filesDir>/<uid>avatar.png, so uid 42 gives 42avatar.png in the files directory.
		imagedata = loadDataFromOSS.getUserAvatar(String.valueOf(user.getUid()));
		if (imagedata != null) photoUtil.savePhotoToLocal(context, context.getFilesDir()+ "/" + String.valueOf(user.getUid())+"avatar.png", imagedata);
		SharedPreferences userInfo = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		
		// uid, credit and sex are stored as ints and every other field as a string; readers must
		// use the getter of the matching type.
		editor.putInt("uid", user.getUid());
		// address:住址
		editor.putString("address", user.getAddress());
		// cellphone:手机号
		editor.putString("cellphone", user.getCellphone());
		// credit:信誉
		editor.putInt("credit", user.getCredit());
		// email:邮箱
		editor.putString("email", user.getEmail());
		// head:头像路径
		editor.putString("head", user.getHead());
		// location:位置
		editor.putString("location", user.getLocation());
		// loginTime:登录时间
		editor.putString("loginTime", user.getLoginTime());
		//nickname:昵称
		editor.putString("nickname", user.getNickname());
		//realname:真实姓名
		editor.putString("realname", user.getRealname());
		//registerTime:注册日期
		editor.putString("registerTime", user.getRegisterTime());
		//remarks:备注
		editor.putString("remarks", user.getRemarks());
		//sex:性别
		editor.putInt("sex", user.getSex());
		//userStatus:用户状态
		editor.putString("userStatus", user.getUserStatus());
		//token:用户唯一识别码
		editor.putString("token", user.getToken());
		//uname:用户名
		editor.putString("uname", user.getUname());
		//rongyunId:融云id
		editor.putString("rongyunId", user.getRongyunId());
		//rongyunToken:融云token
		editor.putString("rongyunToken", user.getRongyunToken());
		//usertype:用户身份
		editor.putString("usertype", user.getUsertype());
		//password:只记是否设过密码（"a"或""），不存密码本身
		editor.putString("password", TextUtils.isEmpty(user.getPassword()) ? "" : "a");
		// commit writes synchronously; its returned success flag is not checked.
		editor.commit();
	}
	/**
	 * @param context Context
	 */
	public void putUseStatus(Context context) {
		SharedPreferences useStatus = context.getSharedPreferences("useStatus", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = useStatus.edit();
		// isFirstUse looks for exactly this text, ignoring case.
		editor.putString("used", "true");
		editor.commit();
	}

	//判断是否是第一次使用
	/**
	 * @param context Context
	 * @return boolean
	 */
	public boolean isFirstUse(Context context) {
		SharedPreferences useStatus = context.getSharedPreferences("useStatus", Context.MODE_PRIVATE);
		String used = useStatus.getString("used", "false");
		// Returns true until putUseStatus has stored "true"; the default "false" covers the case
		// where nothing was stored yet.
		if (used.equalsIgnoreCase("true")) 
			return false;
		return true;

	}
	
	/**
	 * @param infotype String
	 * @param info String
	 * @param context Context
	 */
	public void changeUserInfor(String infotype,String info,Context context) {
		SharedPreferences userInfo = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		   SharedPreferences.Editor editor = userInfo.edit();
		if (userInfo!=null) {
			   // Always writes a string, so use it only for keys putInUser stores as strings;
			   // putting text under uid, credit or sex makes later getInt reads of those keys
			   // throw ClassCastException.
			   editor.putString(infotype, info);
			   editor.commit();
		}

	}
	
	/**
	 * @param context Context
	 * @return User
	 */
	public User getUserWithToken(Context context) {
		// Only twelve entries are read back; credit, email, sex, location and the other stored
		// fields are not set here.
		User user = new User();
		SharedPreferences userInfo = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		if (userInfo!=null) {
			user.setAddress(userInfo.getString("address", "").toString());
			user.setHead(userInfo.getString("head", "").toString());
			// A uid of -1 means no user has been stored.
			user.setUid(userInfo.getInt("uid", -1));
			user.setUname(userInfo.getString("uname", ""));
			user.setCellphone(userInfo.getString("cellphone", ""));
			user.setNickname(userInfo.getString("nickname", ""));
			user.setUserStatus(userInfo.getString("userStatus", ""));
			user.setRealname(userInfo.getString("realname", ""));
			user.setToken(userInfo.getString("token", ""));
			user.setRongyunId(userInfo.getString("rongyunId", ""));
			user.setRongyunToken(userInfo.getString("rongyunToken", ""));
			// This is the "a" or "" marker written by putInUser, not a real password, so callers
			// can only test whether one was set.
			user.setPassword(userInfo.getString("password", ""));
		} else {
			User user_null = new User();
			user_null.setUid(-1);
			return user_null;
		}
		return user;
	}
}
