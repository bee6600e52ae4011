/*
 * Static string helpers used across the app: building query URLs, turning Chinese text into
 * pinyin, initials and finals through pinyin4j, parsing numbers with zero fallbacks, formatting
 * sizes and times, comparing dotted version strings, and filling notice templates. The pinyin
 * helpers build on each other: finals come from cutting a character's initial off its full
 * spelling, and the final initials come from those finals. Template helpers work on brace
 * placeholders, either numbering them as input slots with recorded ranges or replacing them in
 * order with comma-separated arguments. Methods keep no state between calls; the only shared
 * values are the regex constants.
 */
package com.drarano.noticeking.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.drarano.noticeking.App;
import com.drarano.noticeking.R;
import com.drarano.noticeking.bean.AnswerRange;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StrUtil {

	private static final String TAG = "StrUtil";
	public static final String MATCH_REGEX_ONLY_NUM = "[\\d]+";
	/**
	 * Anchored, zero or more CJK ideographs or digits, so digits and the empty string also match.
	 */
	public static final String MATCH_REGEX_ONLY_HAN_ZI = "^[\\u4e00-\\u9fa5\\d]{0,}$";
	public static final String MATCH_REGEX_ONLY_NUM_OR_HANZI_OR_ENGLISH = "[a-zA-Z0-9_\\u4e00-\\u9fa5]+";
	/**
	 * Matches exactly one character outside letters, digits, underscore and the CJK range.
	 */
	public static final String MATCH_REGEX_SYMBOL = "[^a-zA-Z0-9_\\u4e00-\\u9fa5]";
	/**
	 * Needs at least one word or CJK character first, then one symbol, then anything, so a string
	 * that starts with a symbol does not match as a whole.
	 */
	public static final String MATCH_REGEX_IF_HAS_SYMBOL = "[a-zA-Z0-9_\\u4e00-\\u9fa5]+[^a-zA-Z0-9_\\u4e00-\\u9fa5][\\s\\S]*";

	/**
	 * 转换为URl地址
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static String getUrl(String url, HashMap<String, Object> params) {
		StringBuffer sb = new StringBuffer(url);
		// Entries are appended in HashMap iteration order using each value's string form
		// unchanged; a null map returns the url as given.
		if (params != null) {
			sb.append("?");
			for (Map.Entry<String, Object> param : params.entrySet()) {
				sb.append(param.getKey());
				sb.append("=");
				sb.append(param.getValue());
				sb.append("&");
			}
			//删除最后一个&符号
			return sb.substring(0, sb.length() - 1);
		}
		return url;
	}

	/**
	 * 获取拼接的小写拼音字符串
	 * @param str
	 * @return
	 */
	public static String getPingYin(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		// Punctuation is removed first, so it never reaches the output.
		str = str.replaceAll("\\p{P}", ""); //去除特殊字符
		char[] chars = str.toCharArray();
		//设置汉字拼音输出的格式
		String[] pinyinArr = new String[chars.length];
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Lowercase, no tone marks, and ü written as v.
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

		String pinyin = "";
		for (char word : chars) {
			try {
				if (Character.toString(word).matches("[\\u4E00-\\u9FA5]+")) {
					pinyinArr = PinyinHelper.toHanyuPinyinStringArray(word, defaultFormat);
					// A character with several readings takes only the first one.
					pinyin += pinyinArr[0];
				} else {
					pinyin += Character.toString(word);
				}
			} catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
				badHanyuPinyinOutputFormatCombination.printStackTrace();
				// On a format error the loop stops and the pinyin built so far is returned.
				break;
			}
		}
		return pinyin;
	}

	public static String getHeadChar(String str) {
		String convert = "";
		// Null is guarded here because replaceAll would throw on it; null, empty and
		// all-punctuation input all return "".
		str = str == null ? null : str.replaceAll("\\p{P}", ""); //去除特殊字符
		if (TextUtils.isEmpty(str)) {
			return convert.toUpperCase();
		} else {
			char word = str.charAt(0);//提取字符串的第一个字符
			// The one-argument pinyin4j call returns null for non-Chinese characters, so those are
			// kept as they are and only uppercased.
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);

			if (pinyinArray != null) {
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}
			return convert.toUpperCase();
		}
	}

	// 提取每个汉字的首字母
	public static String getPinYinHeadChar(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		str = str.replaceAll("\\p{P}", ""); //去除特殊字符
		String convert = "";
		// Same rule as getHeadChar applied to every character: "中国" gives "ZG", and letters or
		// digits pass through uppercased.
		for (int j = 0; j < str.length(); j++) {
			char word = str.charAt(j);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}
		}
		return convert.toUpperCase();
	}

	/**
	 * 获取拼音的韵母
	 * @param str
	 * @return null代表字符串为空，否则字符串不为空
	 */
	public static String[] getPinYinYunMu(String str) {
		if ((str == null) || TextUtils.isEmpty(str)) {
			return null;
		}
		//去除特殊字符
		str = str.replaceAll("\\p{P}", "");
		// The array has one slot per character after punctuation is stripped; slots with no final
		// stay null.
		String[] pinyinArray = new String[str.length()];
		for (int i = 0; i < str.length(); i++) {
			char charAt = str.charAt(i);
			String word = charAt + "";
			String firstChar = getPinYinHeadChar(word).toLowerCase();
			// 获得某个字符的全拼
			String pingYin = getPingYin(word);
			// 从全拼中截取首字母后面的部分，并去掉h
			String ssh = pingYin.substring(pingYin.indexOf(firstChar) + 1, pingYin.length()).replace("h", "");
			if (ssh != null && !ssh.equals("")) {
				pinyinArray[i] = ssh;
			}
		}
		return pinyinArray;
	}

	/***
	 * 获取首字母拼音中的韵母
	 * 
	 * @param str
	 *            转换的字符串
	 * @return
	 */
	public static String getPinyinYunmuHeadChar(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		//去除特殊字符
		str = str.replaceAll("\\p{P}", "");
		String[] yunmuArr = getPinYinYunMu(str);//获取韵母
		if (yunmuArr == null) {
			// Only reached when nothing is left after stripping punctuation, and then returns that
			// empty string.
			return str;
		}
		StringBuilder yunmu = new StringBuilder();
		for (int i = 0; i < yunmuArr.length; i++) {
			String ssh = yunmuArr[i];
			if (ssh != null) {
				// Takes the first letter of each final: "中国" gives finals "ong" and "uo", so the
				// result is "ou".
				yunmu.append(ssh.charAt(0) + "");
			}
		}
		return yunmu.toString();
	}

	/***
	 * 对比字符串中的相似数量(做相似度比对)
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public static int compareSameCharNum(String x, String y) {
		int result = 0;
		int shorterLen = Math.min(x.length(), y.length());
		// Makes x the longer string; on equal lengths the two are still swapped, which makes no
		// difference.
		if (x.length() == shorterLen) {
			String temp = y;
			y = x;
			x = temp;
		}
		String temp = x;
		for (int i = 0; i < shorterLen; i++) {
			String yChar = String.valueOf(y.charAt(i));
			if (temp.contains(yChar)) {
				result++;
				// Keeps the window from the match onward, so matches must occur in order: "cba"
				// against "ab" matches a, then cannot find b in "a", giving 1.
				temp = temp.substring(temp.indexOf(yChar));
			}
		}
		return result;
	}

	/**
	 * 按指定格式获取当前时间
	 * @param formatStr
	 * @return
	 */
	public static String getCurrentDateTime(String formatStr) {
		// Uses the default locale and time zone; a bad pattern throws IllegalArgumentException.
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.format(new Date());
	}

	public static int getIntByObj(Object str) {
		return str == null ? 0 : getIntByStr(str.toString());
	}

	public static int getIntByStr(String str) {
		try {
			// Null, non-numeric, decimal ("12.5") and out-of-range input all log and return 0.
			return Integer.parseInt(str);
		} catch (Exception e) {
			Log.e(TAG, "getIntByStr: " + e.getLocalizedMessage());
			return 0;
		}
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty.
		return ((str == null) || "".equals(str) || "".equals(str.trim()));
	}

	public static void main(String[] args) {
		String t = StrUtil.getCurrentDateTime("yyyyMMddHHmmss");;
		System.out.println("StrUtil r : " + t);
	}

	/**
	 * 是否是闰年
	 * 
	 * @param year
	 * @return
	 */
	public static boolean isRunYear(int year) {
		// && binds tighter than ||: 1900 gives false and 2000 gives true.
		return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
	}

	/**
	 * 获取文件大小
	 * 
	 * @param filesize
	 *            long 类型
	 * @return
	 */
	public static String getFileSize(long filesize) {
		// G and M need strictly more than a whole unit, so exactly 1048576 bytes falls to the K
		// branch and gives "1024.00K", while 1024 bytes gives "1.00K".
		if (filesize > (1 << 30)) {
			float size = filesize / (float) (1 << 30);
			return keep2SmallDecimal(size) + "G";
		} else if (filesize > (1 << 20)) {
			float size = filesize / (float) (1 << 20);
			return keep2SmallDecimal(size) + "M";
		} else if (filesize >= 1 << 10) {
			float size = filesize / (float) (1 << 10);
			return keep2SmallDecimal(size) + "K";
		} else {
			return filesize + "B";

		}
	}

	/**
	 * 保留2位小数点
	 * 
	 * @param mnumber
	 * @return
	 */
	public static String keep2SmallDecimal(float mnumber) {
		// "#.00" always prints two decimals but drops a leading zero, so 0.5f gives ".50".
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		return decimalFormat.format(mnumber);
	}

	/**
	 * 获取版本码
	 *
	 * @return 当前应用的版本Code
	 */
	public static int getVersionCode(Context context) {
		// Returns -1 both for a null context and on any lookup failure.
		if (context == null)
			return -1;
		int versionCode = -1;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			Log.e(TAG, "getVersionCode: error");
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 处理Editable
	 *
	 * @param editable
	 * @return
	 */
	public static String handleStr(Editable editable) {
		// Overloads are chosen by the static type at the call site; both trim and map null to "".
		return editable == null ? "" : editable.toString().trim();
	}

	/**
	 * 处理CharSequence
	 *
	 * @param charSequence
	 * @return
	 */
	public static String handleStr(CharSequence charSequence) {
		return charSequence == null ? "" : charSequence.toString().trim();
	}

	public static long getLongByStr(String str) {
		try {
			// Same fallback as getIntByStr: any parse failure returns 0.
			return Long.parseLong(str);
		} catch (Exception e) {
			MontLog.e(TAG, e.getLocalizedMessage());
			return 0;
		}
	}

	/**
	 * 返回文件大小
	 *
	 * @return
	 */
	public static String getKB(long dataSize) {
		double kb = dataSize / 1024.0;
		BigDecimal decimal = new BigDecimal(kb);
		// Rounds half up to two places, then doubleValue drops trailing zeros: 1536 gives "1.5KB"
		// and 1024 gives "1.0KB".
		return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "KB";
	}

	/**
	 * 返回两位的数字字符串，不足两位时前面补0
	 *
	 * @param value
	 * @return
	 */
	public static String getDoubleStr(int value) {
		// Values below 10 get a "0" prefix: 7 gives "07".
		return value < 10 ? "0" + value : "" + value;
	}

	/**
	 * 快递高亮
	 *
	 * @param str
	 * @return
	 */
	public static Spanned getColorStr(String str) {
		String oldStr = App.getContext().getString(R.string.express_sender_name);
		String replaceStr = "<font color = '#578ace'>" + App.getContext().getString(R.string.express_sender_name) + "</font>";
		// Every occurrence of the sender label and then the receiver label is wrapped in a colored
		// font tag, and Html.fromHtml then parses the whole string, so any markup already in str
		// is interpreted too; null str throws.
		String targetStr = str.replace(oldStr, replaceStr);
		String oldStr2 = App.getContext().getString(R.string.express_reciver_name);
		String replaceStr2 = "<font color = '#578ace'>" + App.getContext().getString(R.string.express_reciver_name) + "</font>";
		String resultStr = targetStr.replace(oldStr2, replaceStr2);
		return Html.fromHtml(resultStr);
	}

	/**
	 * 快递去空格
	 * @param str
	 * @return
	 */
	public static String getStrNoSpace(String str) {
		if (str == null) {
			return "";
		}
		// Only the ASCII space is removed; tabs and newlines are kept.
		return str.replace(" ", "");
	}

	/**
	 *转换为全角字符
	 *
	 * @param content
	 * @return
	 */
	public static String ToSBC(String content) {
		char[] charArr = content.toCharArray();
		for (int i = 0; i < charArr.length; i++) {
			// 半角空格转为全角空格，其余半角字符转为全角
			if (charArr[i] == ' ') {
				charArr[i] = 12288;
			} else {
				// Printable ASCII 33 to 126 is shifted by 65248 into the full-width block, so 'A'
				// (65) becomes 65313; the space goes to U+3000 and other characters are untouched.
				if (charArr[i] > 32 && charArr[i] < 127) {
					charArr[i] += 65248;
				}
			}
		}
		return new String(charArr);
	}

	public static String StringNoSpaceAndN(String oldStr) {
		if(oldStr==null||"".equals(oldStr)){
			return oldStr;
		}
		// The \s* alternative already covers all whitespace, so every whitespace character is
		// removed; null and "" are returned unchanged.
		Pattern pattern =Pattern.compile("\\s*|\t|\r|\n");
		Matcher matcher = pattern.matcher(oldStr);
		return matcher.replaceAll("");
	}

	public static String listToString(List<String> list) {
		if (list == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		boolean flag = false;
		// Joined with bare commas; an empty list gives "" and null elements appear as "null".
		for (String string : list) {
			if (flag) {
				result.append(",");
			}else {
				flag = true;
			}
			result.append(string);
		}
		return  result.toString();
	}

	/**
	 * 版本对比方法一（有限制，只适合版本号数字长度为4位）
	 * @param serverVerCode1
	 * @return
	 */
	public static double getServerVerCode(String serverVerCode1) {
		if(TextUtils.isEmpty(serverVerCode1))
			return 0;

		String verCode = "";
		// When an uppercase V is present only it is removed, otherwise lowercase v is removed.
		if (serverVerCode1.contains("V")) {
			verCode = serverVerCode1.replace("V", "");
		}else {
			verCode = serverVerCode1.replace("v", "");
		}

		verCode = verCode.replace(".", "");
		double verCodeVal;
		verCodeVal = Double.parseDouble(verCode);
		double grade = 10 - verCode.length();
		verCodeVal = verCodeVal * Math.pow(10, grade);
		return verCodeVal;
	}

	public static double getLocalVerCode(String localVerCode) {
		localVerCode = localVerCode.replace(".", "");
		double localVerCodeVal;
		localVerCodeVal = Double.parseDouble(localVerCode);
		double grade = 10 - localVerCode.length();
		localVerCodeVal = localVerCodeVal * Math.pow(10, grade);
		return localVerCodeVal;
	}

	
	/**
	 * 服务器版本解析
	 * @param serverVerCode
	 * @return
	 */
	public static String[] ServerVerCode(String serverVerCode) {
		if(TextUtils.isEmpty(serverVerCode))
			return null;

		String verCode = "";
		if (serverVerCode.contains("V")) {
			verCode = serverVerCode.replace("V", "");
		}else {
			verCode = serverVerCode.replace("v", "");
		}
		String[] verCodeVal;
		// Null is returned for empty input and for a version with no dot.
		if (!verCode.contains(".")) {
			return null;
		}
		verCodeVal = verCode.split("\\.");
		return verCodeVal;
	}

	/**
	 * 本地版本解析
	 * @param localVerCode
	 * @return
	 */
	public static String[] LocalVerCode(String localVerCode) {
		String[] localVerCodeVal;
		// Splits without any checks; null input throws.
		localVerCodeVal = localVerCode.split("\\.");
		return localVerCodeVal;
	}


	/**
	 * 比较版本号的前三段，服务器版本较新时返回true
	 * @param serverVerCode1  本地版本号
	 * @param localVerCode1 服务器版本号
	 * @return
	 */
	public static boolean compleVer(String serverVerCode1,String localVerCode1){
		boolean b = false;
		// By the code, the first argument is split plainly as the current version and the second
		// has V stripped as the newer candidate.
		String[] localVerCodeVal = LocalVerCode(serverVerCode1);
		String[] serverVerCodeVal = ServerVerCode(localVerCode1);
		// The candidate must have exactly four segments; only the first three are compared, and
		// the current version needs at least three numeric segments or parsing throws.
		if (serverVerCodeVal == null || serverVerCodeVal.length != 4) {
			return false;
		}

		if (Integer.parseInt(localVerCodeVal[0]) < Integer.parseInt(serverVerCodeVal[0])) {
			b = true;
		}else if (Integer.parseInt(localVerCodeVal[0]) == Integer.parseInt(serverVerCodeVal[0])) {
			if (Integer.parseInt(localVerCodeVal[1]) < Integer.parseInt(serverVerCodeVal[1])) {
				b = true;
			}else if (Integer.parseInt(localVerCodeVal[1]) == Integer.parseInt(serverVerCodeVal[1])) {
				if (Integer.parseInt(localVerCodeVal[2]) < Integer.parseInt(serverVerCodeVal[2])) {
					b = true;
				}else {
					b = false;
				}
			}else {
				b = false;
			}
		}else {
			b = false;
		}
		return b;
	}

	/**
	 * 收件箱模板详细提取内容
	 *
	 * @param s
	 * @return
	 */
	public static String extractRmsContnet(String s) {
		String summary = "";
		// A null s throws here, before the try block.
		StringBuffer mb = new StringBuffer(s);
		try {
			summary = mb.toString();
			// 清除所有的div
			summary = summary.replaceAll("<div>|</div>", "");
			// 替换掉特殊字符
			summary = summary.replaceAll("<.*?(\\{文本\\}|\\{数值\\}|\\{日期\\}|\\{时间\\})\">", "$1");

			MontLog.e(TAG, summary);
			return summary;
		} catch (Exception e) {
			return summary;
		}
	}

	/***
	 * 对采集到的字符串内容进行过滤
	 * 
	 * @param inString
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String inString) throws PatternSyntaxException {
		if ((inString == null || inString.isEmpty())) {
			return "";
		}
		// Full-width brackets and exclamation marks become ASCII, then 『』 are removed and the ends
		// trimmed.
		inString = inString.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");
		String regEx = "[『』]"; // 清除掉『』
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(inString);
		return m.replaceAll("").trim();
	}

	public static String get_byEmpty(String str) {
		return isEmpty(str) ? "-" : str;
	}

	public static String getQRStr(String[] attrStrArray, String str){
		String result = "";
		// Joins with the separator between items only; an empty array gives "".
		for (int i = 0; i < attrStrArray.length; i++) {
			result += attrStrArray[i];
			if (i < attrStrArray.length - 1) {
				result += str;
			}
		}
		return result;
	}

	public static String getSubStr(String oldStr, int start, int end) {
		// The 12-character threshold does not depend on start and end; longer strings are cut to
		// [start, end) and get an ellipsis, and an end past the length throws.
		if (isEmpty(oldStr) || oldStr.length() <= 12) {
			return oldStr;
		}
		return oldStr.substring(start, end) + "\u2026";
	}


	/**
	 * 处理手机号码
	 * @return
	 */
	public static String phoneDeal(String sender) {
		if (sender == null || "".equals(sender)) {
			return "";
		}
		String tag = "";
		// Keeps the first three and last three characters around one "*": "13812345678" gives
		// "138*678". Input shorter than three throws, and lengths 3 to 5 repeat characters, so
		// "abcd" gives "abc*bcd".
		tag = tag + sender.substring(0, 3);
		tag = tag + "*";
		tag = tag + sender.substring(sender.length() - 3);
		return tag;
	}

	/**
	 * 占位符替换成对应的参数
	 *
	 * @param contentArr
	 * @param params
	 * @return
	 */
	public static String combineTextAndArgByLeftBracket(String[] contentArr, String params) {
		// Piece 0 is the text before the first brace; piece i is paired with contentArr[i], so
		// contentArr[0] is never used.
		String[] paramsArr = splitArgmentNum(params);
		StringBuilder builder = new StringBuilder();
		builder.append(paramsArr[0]);
		for (int i = 1; i < paramsArr.length; i++) {
			String str = paramsArr[i];
			if (i < contentArr.length) {
				String s1 = str.replace("}", "｝");
				String s2 = s1.substring(s1.indexOf("｝") + 1);//截取剩下的字符串
				// Replaces everything up to the first closing brace with the value: params "Hi {a}
				// and {b}" with contentArr ["x","Tom","Ann"] gives "Hi Tom and Ann".
				builder.append(contentArr[i] + s2);//拼接
			} else {
				// Placeholders without a value are put back in full-width form, so a two-item
				// contentArr leaves "｛b｝".
				builder.append("｛" + str);
			}
		}
		return builder.toString();
	}

	/**
	 * 占位符替换成对应的参数
	 *
	 * @param params
	 * @return
	 */
	public static String[] splitArgmentNum(String params) {
		params = params.replace("{", "｛");
		params = params.replace("}", "｝");
		//以全角“｛”分割字符，用转义字符 “\\” 与 “｛” 结合使用
		return params.split("\\｛");
	}

	/**
	 * 获取首页banner的文字
	 * @param context
	 * @param id
	 * @return
	 */
	public static String getBannerString(Context context, int id) {
		String m;
		// Only ids 1 to 5 map to banner texts; any other id gives "".
		switch (id) {
			case 1:
				m = context.getString(R.string.banner_1);
				break;
			case 2:
				m = context.getString(R.string.banner_2);
				break;
			case 3:
				m = context.getString(R.string.banner_3);
				break;
			case 4:
				m = context.getString(R.string.banner_4);
				break;
			case 5:
				m = context.getString(R.string.banner_5);
				break;
			default:
				m = "";
				break;
		}
		return m;
	}

	/**
	 * 对模板内容进行处理
	 *
	 */
	public static String getTemplateContent( String content) {
		//过滤掉<br/>
		Pattern p = Pattern.compile("<br/>", Pattern.CASE_INSENSITIVE);
		// Only the exact form <br/> in any case becomes a newline; "<br>" and "<br />" are left
		// unchanged.
		Matcher m = p.matcher(content);
		content = m.replaceAll("\n");
		return content;
	}

	/**
	 * 获取模板的参数
	 * @param content
	 * @return list
	 */
	public static List<String> getContentParams(String content){
		List<String> list = new ArrayList<String>();
		String str;
		for (int i = 0; i < content.length(); i++) {
			str = content.substring(i, i + 1);
			// Checks the four characters starting at each brace that has four characters
			// available, so placeholders are reported in text order and unknown ones are skipped.
			if ("{".equals(str)&& (i+4) <= content.length()) {
				str = content.substring(i, i + 4);
				if (GlobalConstant.Notice.DATE.equals(str)) {
					list.add(GlobalConstant.Notice.DATE1);
				} else if (GlobalConstant.Notice.TIME.equals(str)) {
					list.add(GlobalConstant.Notice.TIME1);
				} else if (GlobalConstant.Notice.NUM.equals(str)) {
					list.add(GlobalConstant.Notice.NUM1);
				}else if (GlobalConstant.Notice.TEXT.equals(str)) {
					list.add(GlobalConstant.Notice.TEXT1);
				}
			}
		}
		return list;
	}

	/**
	 * 获取可输入的位置的id
	 * @param content  原来的模板内容
	 * @param answerRanges  可输入区域的list
	 * @return  修改后的模板内容
	 */
	public static String getContentInputId(String content, List<AnswerRange> answerRanges){
		String result = content;
		String str;
		// id的起始值
		int id = 11;
		for (int i = 0; i < content.length(); i++) {
			str = content.substring(i, i + 1);
			if ("{".equals(str)&& (i+4) <= content.length()) {
				str = content.substring(i, i + 4);
				if (GlobalConstant.Notice.DATE.equals(str)||GlobalConstant.Notice.TIME.equals(str)
					||GlobalConstant.Notice.NUM.equals(str)||GlobalConstant.Notice.TEXT.equals(str)) {
					// Keeps the braces and overwrites the middle: a placeholder at index 0 becomes
					// "{11}", the next one gets 12.
					result = result.substring(0,i + 1)+ id +  result.substring(i + 3, result.length());
					id ++;
					// Appends to the caller's list; each range spans the four placeholder
					// characters [i, i+4), and the list must not be null.
					answerRanges.add(new AnswerRange(i, i + 4));
				}
			}
		}
		return result;
	}

	/**
	 * 按顺序用参数替换模板中的占位符
	 *
	 * @param oldContent 文本
	 * @return newContent 替换{数值},{文本},{日期},{时间}后的newContent
	 */
	public static String getTemplateParamsContent(String oldContent, String args) {
		String newContent = oldContent;
		Pattern pattern  = Pattern.compile("\\{(数值|文本|日期|时间|數值|時間)\\}");
		Matcher matcher;
		// Args are split on commas, so one argument cannot contain a comma; "" gives one empty
		// argument that erases the first placeholder.
		String[] argsArr = args.split(",");
		for (String s : argsArr) {
			matcher = pattern.matcher(newContent);
			if (matcher.find()) {
				// Each argument replaces the first remaining placeholder, and quoteReplacement
				// keeps $ and backslash literal: "{数值}元{日期}" with "5,Monday" gives "5元Monday".
				// Extra arguments are ignored and missing ones leave placeholders in place.
				newContent = matcher.replaceFirst(Matcher.quoteReplacement(s));
			}else {
				break;
			}
		}
		return newContent;
	}
}
