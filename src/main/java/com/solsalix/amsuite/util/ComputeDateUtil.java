/*
 * Static date helpers built on Date, Calendar and a caller-supplied SimpleDateFormat: whole-day
 * differences, formatting, parsing that yields null on failure, and today's date cut down to the
 * fields the pattern keeps.
 */
package com.solsalix.amsuite.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @category 计算日期的工具类
 */
public class ComputeDateUtil {

	/**
	 * 计算两个日期相差的天数
	 * 
	 * @param startData
	 * @param endData
	 * @return
	 */
	public static Long getDaysBetween(Date startData, Date endData) {
        // The millisecond gap is divided by 86,400,000 and truncated toward zero, so 36 hours
        // gives 1 and minus 36 hours gives -1; the result is positive when startData is the later
        // date.
        long dates = (startData.getTime() - endData.getTime())
                / (1000 * 60 * 60 * 24);
        return dates;
	}

	/**
	 * 将日期格式转化为指定的格式
	 *@param dFormat
	 * @param date
	 */
	public static String getStringByDate(SimpleDateFormat dFormat, Date date) {
		String datestr = dFormat.format(date);
		return datestr;
	}

	/**
	 * 将日期为字符串的表示转换为Date的类型
	 * 
	 * @param dFormat
	 * @param dateStr
	 * @return
	 */
	public static Date getDateByString(SimpleDateFormat dFormat, String dateStr) {
		// Stays null if parse throws, so text that does not match the pattern returns null.
		Date lastDate = null;
		try {
			lastDate = dFormat.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastDate;
	}

	/**
	 * 得到当前年月日
	 * 
	 * @param sdf1
	 * @return
	 */
	public static Date getcurrentDate(SimpleDateFormat sdf1) {
		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Date(int, int, int) 的年份以 1900 为起点
		@SuppressWarnings("deprecation")
		Date currentDate = new Date(year - 1900, month, day);
		// Formatting and then reparsing with sdf1 drops any field the pattern lacks; with
		// "yyyy-MM-dd" the result is today at local midnight.
		String dataStr = sdf1.format(currentDate);

		Date dCurrent = null;
		try {
			dCurrent = sdf1.parse(dataStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dCurrent;
	}
}
