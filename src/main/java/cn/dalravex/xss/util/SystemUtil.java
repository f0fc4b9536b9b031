/*
 * Time and level helpers: getStandardDate turns a time string into a relative Chinese label, such
 * as minutes or hours ago, using dateToTimestamp to get that time in whole seconds.
 */
package cn.dalravex.xss.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemUtil {

    /**
     * The division by 100 is integer division before the log. Credit 800 gives 8, which is level
     * 3, and credit 150 gives 1, which is level 0; a credit under 100 is level 0 too.
     */
    public int changCreditToLevel(int credit) {
        double number = Math.max(credit / 100, 1);
        return (int) (Math.log(number) / Math.log(2));
    }


    public static String getStandardDate(String timeStr) {

        StringBuffer sb = new StringBuffer();

        // A string that fails to parse makes dateToTimestamp return null, and Long.parseLong then
        // throws NumberFormatException, so the input must match yyyy-MM-dd HH:mm:ss.
        long t = Long.parseLong(dateToTimestamp(timeStr));
        long time = System.currentTimeMillis() - (t * 1000);
        long second = (long) Math.ceil(time / 1000);//秒前

        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前

        // Each unit rounds up, so 90 minutes (5,400,000 ms) gives hour 2 and day 1; day - 1 is 0
        // and hour - 1 is 1, so the label becomes 2小时前.
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时

        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前
        // Larger units are tried first; a time in the future makes every count 0 or less and ends
        // in 刚刚, the only label without the 前 suffix.
        if (day - 1 > 0) {
            sb.append(day + "天");
        } else if (hour - 1 > 0) {

            if (hour >= 24) {
                sb.append("1天");
            } else {
                sb.append(hour + "小时");
            }
        } else if (minute - 1 > 0) {
            if (minute == 60) {
                sb.append("1小时");
            } else {
                sb.append(minute + "分钟");
            }
        } else if (second - 1 > 0) {
            if (second == 60) {
                sb.append("1分钟");
            } else {
                sb.append(second + "秒");
            }
        } else {
            sb.append("刚刚");
        }
        if (!sb.toString().equals("刚刚")) {
            sb.append("前");
        }
        return sb.toString();
    }

    public static String dateToTimestamp(String user_time) {

        String re_time = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d;
        try {

            d = sdf.parse(user_time);

            long l = d.getTime();

            String str = String.valueOf(l);

            // Keeps the first ten digits of the millisecond value, which equal whole seconds only
            // while that value has exactly thirteen digits.
            re_time = str.substring(0, 10);

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return re_time;

    }


}
