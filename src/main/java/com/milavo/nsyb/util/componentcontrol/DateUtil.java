/*
 * Reformats date strings between patterns and builds lists of consecutive MM-dd labels. Each
 * reformatter parses with one SimpleDateFormat and prints with another, and returns the input
 * unchanged when parsing fails. getDatePeriod stores its result in ACache, so repeated requests
 * for the same start day and length read the cache instead of recomputing.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.milavo.nsyb.util.cache.ACache;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public final static SimpleDateFormat sDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final static SimpleDateFormat syMdFormat = new SimpleDateFormat("yyyy-MM-dd");
    public final static SimpleDateFormat sMdFormat = new SimpleDateFormat("MM/dd");
    public static final String MM_DD = "MM-dd";
    public final static SimpleDateFormat sMdFormat2 = new SimpleDateFormat("MM-dd");
    /**
     * 获取月/日格式的日期
     *
     * @param dateStr 2015-09-21
     * @return 09/21
     */
    public static String getMonthDate(String dateStr) {
        try {
            // Empty or null input is returned as-is. parse reads only the leading date, so extra
            // text after it, such as a time, is ignored.
            if (!TextUtils.isEmpty(dateStr)) {
                Date date = syMdFormat.parse(dateStr);
                return sMdFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }


    /**
     * 获取月-日格式的日期
     * @param dateStr 2015-09-21
     * @return 09-21
     */
    public static String getMonthDate2(String dateStr) {
        try {
            if (!TextUtils.isEmpty(dateStr)) {
                Date date = syMdFormat.parse(dateStr);
                return sMdFormat2.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }
    
    /**
     * 将"yyyy-MM-dd HH:mm:ss"格式的字符串转换为：传入的格式
     *
     * @param dateStr "yyyy-MM-dd HH:mm:ss"格式的字符串
     * @param format  :   传入的格式
     * @return
     */
    public static String formatString(String dateStr, String format) {
        // Unlike getMonthDate, empty input gives "" rather than the input. A string that does not
        // match yyyy-MM-dd HH:mm:ss is returned unchanged.
        if(TextUtils.isEmpty(dateStr)){
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        SimpleDateFormat oldFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = oldFormatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateStr;
        }
        return formatter.format(date);
    }

    /**
     * 将第一个参数的格式已第二个参数的格式展示
     *
     * @param formatter
     * @param oldFormatStr 需要加工的字符串
     * @param oldFormat    传递进来的字符串格式
     * @return
     */
    public static String formatString(String oldFormatStr, String formatter, String oldFormat) {
        // Same rules as the two-argument version: empty input gives "", and unparseable input
        // comes back unchanged. Both patterns are built fresh on each call.
        if(TextUtils.isEmpty(oldFormatStr)){
            return "";
        }
        SimpleDateFormat nowFormat = new SimpleDateFormat(formatter);
        SimpleDateFormat oldFormatter = new SimpleDateFormat(oldFormat);
        Date date = null;
        try {
            date = oldFormatter.parse(oldFormatStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return oldFormatStr;
        }
        return nowFormat.format(date);
    }
    
    /**
     * Results are cached under the start date's yyyy-MM-dd text. On a cache hit whose size matches
     * the period, the stored list is returned as-is.
     */
    public static List<String> getDatePeriod(Context context,Date startDate,int period){
    	
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(MM_DD);
    	// Only the start day goes into the key, so two calls on the same day with different
    	// periods share an entry. A size mismatch recomputes the list and overwrites the entry.
    	String cacheKey = new SimpleDateFormat(YYYY_MM_DD).format(startDate);
		List<String> weekList = (List<String>) ACache.get(context).getAsObject(cacheKey);
		if (weekList != null && weekList.size() == period) {
			return weekList;
		}

    	List<String> datalist = new ArrayList<String>();
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(startDate);
    	// Each entry sets DAY_OF_YEAR to start + i on a lenient Calendar, which rolls past the end
    	// of the year. A start on day 364 of a 365-day year with period 3 gives days 364 and 365,
    	// then day 1 of the next year.
    	int inputDayofYear = cal.get(Calendar.DAY_OF_YEAR) ;
    	
    	for(int i=0;i<period;i++){
    		cal.set(Calendar.DAY_OF_YEAR, inputDayofYear+i);
    		datalist.add(simpleDateFormat.format(cal.getTime()));
    	}
		// The ArrayList is cast to Serializable for ACache. Later cache hits return this stored
		// list.
		ACache.get(context).put(cacheKey, (Serializable) datalist);
    	return datalist;
    }
    
    
    
    
    
    
}
