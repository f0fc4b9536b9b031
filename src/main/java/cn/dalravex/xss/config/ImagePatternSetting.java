/*
 * Saves the eight URL style strings of an ImagePattern to the private SharedPreferences file
 * "pattern_prefer" and reads them back. Each key is named after its getter. Loading always returns
 * a new ImagePattern, with each field taken from storage or from a built-in default when its key
 * is absent.
 */
package cn.dalravex.xss.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dalravex.xss.model.ImagePattern;

public class ImagePatternSetting {
	
	/**
	 * Keys must match those read in getImagePatternFromLocal.
	 */
	public void setImagePatternToLocal (ImagePattern imagepattern, Context context){
		// Same file name and mode as getImagePatternFromLocal, so both methods see the same store.
		SharedPreferences pattern_prefer = context.getSharedPreferences("pattern_prefer", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pattern_prefer.edit();
        // Editor.putString with a null value removes the key, so a null field reads back as its
        // default.
        editor.putString("HEAD_MINI_IMAGE_URL_STYLE", imagepattern.getHEAD_MINI_IMAGE_URL_STYLE());
        editor.putString("HEAD_SMALL_IMAGE_URL_STYLE", imagepattern.getHEAD_SMALL_IMAGE_URL_STYLE());
        editor.putString("CLOTHES_SMALL_IMAGE_URL_STYLE", imagepattern.getCLOTHES_SMALL_IMAGE_URL_STYLE());
        editor.putString("BANNERS_IMAGE_URL_STYLE", imagepattern.getBANNERS_IMAGE_URL_STYLE());
        editor.putString("CLOTHES_IMAGE_URL_STYLE", imagepattern.getCLOTHES_IMAGE_URL_STYLE());
        editor.putString("CLOTHES_BIG_PREVIEW_POSTFIX", imagepattern.getCLOTHES_BIG_PREVIEW_POSTFIX());
        editor.putString("CLOTHES_SMALL_DESIGN_STYLE", imagepattern.getCLOTHES_SMALL_DESIGN_STYLE());
        editor.putString("HEAD_MID_IMAGE_URL_STYLE", imagepattern.getHEAD_MID_IMAGE_URL_STYLE());
        // commit writes to disk synchronously on the calling thread before it returns.
        editor.commit();
	}
	
/**
 * Works before any save: with an empty store every field gets the default shown beside its key.
 */
public ImagePattern getImagePatternFromLocal(Context context){
	    // A new object on every call; nothing is cached between calls.
	    ImagePattern imagepattern =  new ImagePattern();
		SharedPreferences pattern_prefer = context.getSharedPreferences("pattern_prefer", Context.MODE_PRIVATE);
	    imagepattern.setCLOTHES_SMALL_DESIGN_STYLE(pattern_prefer.getString("CLOTHES_SMALL_DESIGN_STYLE", "@!design-small"));
	    imagepattern.setHEAD_SMALL_IMAGE_URL_STYLE(pattern_prefer.getString("HEAD_SMALL_IMAGE_URL_STYLE", "@!avatar-small"));
	    imagepattern.setHEAD_MINI_IMAGE_URL_STYLE(pattern_prefer.getString("HEAD_MINI_IMAGE_URL_STYLE", "@!avatar-mini"));
	    imagepattern.setCLOTHES_SMALL_IMAGE_URL_STYLE(pattern_prefer.getString("CLOTHES_SMALL_IMAGE_URL_STYLE", "@!preview01"));
	    imagepattern.setBANNERS_IMAGE_URL_STYLE(pattern_prefer.getString("BANNERS_IMAGE_URL_STYLE", "@!banners-phone"));
	    imagepattern.setCLOTHES_IMAGE_URL_STYLE(pattern_prefer.getString("CLOTHES_IMAGE_URL_STYLE", "@!design"));
	    imagepattern.setCLOTHES_BIG_PREVIEW_POSTFIX(pattern_prefer.getString("CLOTHES_BIG_PREVIEW_POSTFIX", "@!preview02"));
	    imagepattern.setHEAD_MID_IMAGE_URL_STYLE(pattern_prefer.getString("HEAD_MID_IMAGE_URL_STYLE", "@!avatar-mid"));
	    return imagepattern;
	}

}
