/*
 * Loads thirty TrueType fonts from the app's assets and hands them out by display name. The
 * constructor stores the Context and at once loads every font into its own field. All asset reads
 * therefore happen up front, and later lookups only compare strings. getFont finds a display
 * name's position in textFontNameList and returns the Typeface field tied to that position. It
 * returns null when the name is not in the list.
 */
package cn.dalravex.xss.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontMannager {
	private Context context;
	/**
	 * The Context must be non-null and able to reach the assets, since initFont uses it straight
	 * away. The reference stays in the field for as long as the instance lives.
	 */
	public FontMannager(Context con){
		this.context=con;
		initFont();
	}
	/**
	 * Each font is read from a file under fonts/ in the assets, and file names must match exactly,
	 * including spaces and case, e.g. 'Action Is.ttf'. The order of loading here does not matter,
	 * because getFont alone links a display name to a field.
	 */
	private void initFont(){
		font_fangzhengjian=Typeface.createFromAsset(context.getAssets(),"fonts/chinese_fangzheng_jian.ttf");
		font_fangzhengfan=Typeface.createFromAsset(context.getAssets(),"fonts/chinese_fangzheng_fan.ttf");
		font_ActionIs=Typeface.createFromAsset(context.getAssets(),"fonts/Action Is.ttf");
		font_ZombieHolocaust=Typeface.createFromAsset(context.getAssets(),"fonts/Zombie_Holocaust.ttf");
		font_NewRocker=Typeface.createFromAsset(context.getAssets(),"fonts/NewRocker-Regular.ttf");
		font_DoubleFeature=Typeface.createFromAsset(context.getAssets(),"fonts/DoubleFeature21.ttf");
		font_Transformers=Typeface.createFromAsset(context.getAssets(),"fonts/Transformers.ttf");
		font_CollegiateHeavyOutline=Typeface.createFromAsset(context.getAssets(),"fonts/collegiateHeavyOutline Medium.ttf");
		font_JerseyLetters=Typeface.createFromAsset(context.getAssets(),"fonts/JerseyLetters.ttf");
		font_Dungeon=Typeface.createFromAsset(context.getAssets(),"fonts/dungeon.ttf");
		font_EveryFreakinNight=Typeface.createFromAsset(context.getAssets(),"fonts/Every Freakin Night.ttf");
		font_MontezumasRevenge=Typeface.createFromAsset(context.getAssets(),"fonts/MONTR.ttf");
		font_CoffeeTin=Typeface.createFromAsset(context.getAssets(),"fonts/CoffeeTin Initials.ttf");
		font_FREEDOM=Typeface.createFromAsset(context.getAssets(),"fonts/FREEDOM.ttf");
		font_Freshman=Typeface.createFromAsset(context.getAssets(),"fonts/Freshman.ttf");
		font_handwriting=Typeface.createFromAsset(context.getAssets(),"fonts/handwriting.ttf");
		font_Celestial=Typeface.createFromAsset(context.getAssets(),"fonts/Celestial2.ttf");
		font_CheapFire=Typeface.createFromAsset(context.getAssets(),"fonts/cheapfire.ttf");
		font_SchoolNotes=Typeface.createFromAsset(context.getAssets(),"fonts/SchoolNotes.ttf");
		font_Wiggles=Typeface.createFromAsset(context.getAssets(),"fonts/WIGGLES_.ttf");
		font_Blackletter=Typeface.createFromAsset(context.getAssets(),"fonts/BLACEB.ttf");
		font_PartyLET=Typeface.createFromAsset(context.getAssets(),"fonts/ParkLane.ttf");
		// The file loaded into a field can differ from the field's name. font_Didot comes from
		// 'Mickey Ears.ttf', font_PartyLET from 'ParkLane.ttf', and font_SavoyeLET from
		// 'HighSchoolUSA.ttf'.
		font_Didot=Typeface.createFromAsset(context.getAssets(),"fonts/Mickey Ears.ttf");
		font_FashionVictim=Typeface.createFromAsset(context.getAssets(),"fonts/FashionVictim.ttf");
		font_moonhouse=Typeface.createFromAsset(context.getAssets(),"fonts/moonhouse.ttf");
		font_loversQuarrel=Typeface.createFromAsset(context.getAssets(),"fonts/LoversQuarrel-Regular.ttf");
		font_Rapscallion=Typeface.createFromAsset(context.getAssets(),"fonts/RAPSCALL.ttf");
		font_SavoyeLET=Typeface.createFromAsset(context.getAssets(),"fonts/HighSchoolUSA.ttf");
		font_WWDesigns=Typeface.createFromAsset(context.getAssets(),"fonts/WWDesigns.ttf");
		font_BlackletterShadow=Typeface.createFromAsset(context.getAssets(),"fonts/Blacklettersh.ttf");
	}

	/**
	 * 获取对应的字体
	 */
	public Typeface getFont(String fontType){
		// Starts as null, so a name matching no entry falls through every branch and null is
		// returned; callers must check before applying it. fontType itself must not be null, since
		// equals is called on it.
		Typeface type=null;
		// Matching is exact and case-sensitive, so 'Double Feature' at index 4 finds
		// font_DoubleFeature but 'DoubleFeature' finds nothing. Each index is tied by hand to one
		// field, so reordering or inserting a name in the array shifts every later mapping.
		if (fontType.equals(textFontNameList[0])) {
			type= font_fangzhengjian;
		}else if(fontType.equals(textFontNameList[1])){
			type= font_fangzhengfan;
		}else if(fontType.equals(textFontNameList[2])){
			// Lookup order differs from load order in initFont. Position 2 is Zombie Holocaust,
			// and font_ActionIs sits at position 8 under the name 'Action Is 3D JL'.
			type= font_ZombieHolocaust;
		}else if(fontType.equals(textFontNameList[3])){
			type= font_NewRocker;
		}else if(fontType.equals(textFontNameList[4])){
			type= font_DoubleFeature;
		}else if(fontType.equals(textFontNameList[5])){
			type= font_Transformers;
		}else if(fontType.equals(textFontNameList[6])){
			type= font_CollegiateHeavyOutline;
		}else if(fontType.equals(textFontNameList[7])){
			type= font_JerseyLetters;
		}else if(fontType.equals(textFontNameList[8])){
			type= font_ActionIs;
		}else if(fontType.equals(textFontNameList[9])){
			type= font_Dungeon;
		}else if(fontType.equals(textFontNameList[10])){
			type= font_EveryFreakinNight;
		}else if(fontType.equals(textFontNameList[11])){
			type= font_MontezumasRevenge;
		}else if(fontType.equals(textFontNameList[12])){
			type= font_CoffeeTin;
		}else if(fontType.equals(textFontNameList[13])){
			type= font_FREEDOM;
		}else if(fontType.equals(textFontNameList[14])){
			type= font_Freshman;
		}else if(fontType.equals(textFontNameList[15])){
			type= font_handwriting;
		}else if(fontType.equals(textFontNameList[16])){
			type= font_Celestial;
		}else if(fontType.equals(textFontNameList[17])){
			type= font_CheapFire;
		}else if(fontType.equals(textFontNameList[18])){
			type= font_SchoolNotes;
		}else if(fontType.equals(textFontNameList[19])){
			type= font_Wiggles;
		}else if(fontType.equals(textFontNameList[20])){
			type= font_Blackletter;
		}else if(fontType.equals(textFontNameList[21])){
			type= font_PartyLET;
		}else if(fontType.equals(textFontNameList[22])){
			type= font_Didot;
		}else if(fontType.equals(textFontNameList[23])){
			type= font_FashionVictim;
		}else if(fontType.equals(textFontNameList[24])){
			type= font_moonhouse;
		}else if(fontType.equals(textFontNameList[25])){
			type= font_loversQuarrel;
		}else if(fontType.equals(textFontNameList[26])){
			type= font_Rapscallion;
		}else if(fontType.equals(textFontNameList[27])){
			type= font_SavoyeLET;
		}else if(fontType.equals(textFontNameList[28])){
			type= font_WWDesigns;
		}else if(fontType.equals(textFontNameList[29])){
			type= font_BlackletterShadow;
		}
		// At most one branch can match, because all thirty names in the list are distinct.
		return type;
		
	}
	/**
	 * Display names in lookup order, positions 0 to 29, one for each Typeface field. The first two
	 * go with the files whose names begin with chinese_fangzheng. The array is static and shared,
	 * but the Typeface fields belong to each instance, so every new FontMannager loads all thirty
	 * fonts again.
	 */
	private static final String[] textFontNameList = { "亮剑体", "浑厚繁体","Zombie Holocaust",
			"NewRocker","Double Feature","Transformers","CollegiateHeavyOutline","JerseyLetters","Action Is 3D JL","Dungeon","Every Freakin Night",
			"Montezumas Revenge","CoffeeTin","FREEDOM","Freshman","handwriting","Celestial","Cheap Fire","SchoolNotes","Wiggles","Blackletter",
			"Party LET","Didot","FashionVictim","moonhouse","Lovers Quarrel","Rapscallion","Savoye LET","WWDesigns","Blackletter Shadow",
			};
	// 中文字体
    private Typeface font_fangzhengjian; 
    /**
     * Set by initFont during construction, like every font field below, and not reassigned
     * afterwards.
     */
    private Typeface font_fangzhengfan; 
    private Typeface font_ActionIs; //ACTION IS 
    private Typeface font_ZombieHolocaust; //Zombie Holocaust
    private Typeface font_NewRocker;//NewRocker
    private Typeface font_DoubleFeature; //DoubleFeature
    private Typeface font_Transformers; //Transformers
    private Typeface font_CollegiateHeavyOutline;//CollegiateHeavyOutline
    private Typeface font_JerseyLetters;//JerseyLetters
    private Typeface font_Dungeon;//Dungeon
    private Typeface font_EveryFreakinNight;//Every Freakin Night
    private Typeface font_MontezumasRevenge;//Montezumas
    private Typeface font_CoffeeTin;//Coffee
    private Typeface font_FREEDOM;//FREEDOM
    private Typeface font_Freshman;//Freshman
    private Typeface font_handwriting;//handwriting
    private Typeface font_Celestial;//Celestial
    private Typeface font_CheapFire;//Cheap Fire
    private Typeface font_SchoolNotes;//SchoolNotes
    private Typeface font_Wiggles;//Wiggles
    private Typeface font_Blackletter;//Blackletter
    private Typeface font_PartyLET;//Party LET
    private Typeface font_Didot;//Didot
    private Typeface font_FashionVictim;//FashionVictim
    private Typeface font_moonhouse;//moonhouse
    private Typeface font_loversQuarrel;//Lovers Quarrel
    private Typeface font_Rapscallion;//Rapscallion
    private Typeface font_SavoyeLET;//Savoye LET
    private Typeface font_WWDesigns;//WWDesigns
    private Typeface font_BlackletterShadow;//Blackletter Shadow
}
