/*
 * Runs per-user body-measurement queries against the fat_data table on a thread pool and posts the
 * results to a caller's Handler. Both public queries group rows by the strftime format passed as
 * logic, average each group and order the groups newest first, all while holding the lock of the
 * shared ProviderFatOpenHelper. queryTrendInfoByLogic builds a BodyTrend from the weight, fat and
 * muscle series, adding current and previous figures from getExponentVariation, and replies with
 * what=DATE_TYPE. queryBodyInfoByCurveType returns one column's series as TrendData with
 * what=EXPONENT_TYPE. Replies carry ON_GOT_DATA or ON_QUERY_NO_DATA in arg1, and no message is
 * sent when the Handler is null.
 */
package com.huawei.overseas_ah100.util;

import android.os.Handler;
import android.os.Message;

import com.huawei.overseas_ah100.model.BodyInfo;
import com.huawei.overseas_ah100.model.BodyTrend;
import com.huawei.overseas_ah100.model.ExponentVariation;
import com.huawei.overseas_ah100.model.TrendData;
import com.huawei.overseas_ah100.sqlite.ProviderFatOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TrendDBUtil {
	
	private final static String TAG = "TrendDBUtil";
	
	/**
	 * 设置曲线的逻辑值
	 * 	0.显示日期
	 * 	1.显示周
	 * 	2.显示月
	 * 	3.显示年
	 * */
	private final static String[] sqlLogic = new String[]{"%Y:%m:%d","%Y-%W","%Y-%m","%Y"};
	
	/**
	 * 取不同的类型
	 * 	0.体重类型
	 * 	1.脂肪类型(体脂)
	 * 	2.肌肉类型
	 * */
	private final static String[] sqlType = new String[]{"weight","fat","mousic"};
	
	/**
	 * Values for Message.what, telling the receiver which query the reply belongs to.
	 */
	public final static int EXPONENT_TYPE = 1;
	public final static int DATE_TYPE = 2;
	
	/**
	 * Values for Message.arg1: ON_QUERY_NO_DATA always comes with a null obj, and ON_GOT_DATA
	 * comes with the result object.
	 */
	public final static int ON_QUERY_NO_DATA = -1;
	public final static int ON_GOT_DATA = 1;
	
	/**
	 * logic must be a strftime format, because it is bound straight into the query. The reply is
	 * posted from a pool thread, so the Handler's own Looper decides where it is handled.
	 */
	public static void queryTrendInfoByLogic(final String userId, String logic, final String unit, final Handler mHandler) {
		final String sLogic = logic;
		UtilsThreadPoll.addFixedThreadPool(new Runnable() {
			
			@Override
			public void run() {
				ProviderFatOpenHelper helper = ProviderFatOpenHelper.getHelper();
				// Locking the singleton helper makes both queries wait for any other code that
				// synchronizes on the same helper.
				synchronized (helper) {
				SQLiteDatabase db = helper.getReadableDatabase(PP.p());
				// 时间格式和用户ID作为参数绑定
				String[] args = new String[]{String.valueOf(sLogic), String.valueOf(userId)};
				// Every row whose formatted fat_time matches joins one group, and AVG averages its
				// weights. With "%Y-%m", for example, all of a month's readings become one value.
				// DESC order puts the latest period at index 0, which getExponentVariation relies
				// on.
				final String sSql = "SELECT AVG(" +
											 	"char_weight" +
											 ")as " +
												"weight" +
											",strftime(?" +
											",fat_time) ft_time FROM fat_data where char_user_id = ?" +
											" GROUP BY ft_time ORDER BY fat_time DESC";
				Cursor cursor = db.rawQuery(sSql, args);
				if (cursor != null) {
					List<String> measureWeight = new ArrayList<String>();
					List<String> measureTime = new ArrayList<String>();
					while(cursor.moveToNext()) {
						String weight = cursor.getString(cursor.getColumnIndex("weight"));
						String ft_time = cursor.getString(cursor.getColumnIndex("ft_time"));
						// Weight and time are filtered separately, so a null in one column drops
						// only that column's entry.
						if (weight != null) {
							measureWeight.add(weight);
						}
						if (ft_time != null) {
							measureTime.add(ft_time);
						}
					}
					cursor.close();
					
					// The same bound arguments are reused here. Rows whose char_fat is the text
					// '0.0' are excluded, so the fat and muscle (char_jrl) series can have fewer
					// periods than the weight series.
					String field_fat = "SELECT AVG(" +
							 	"char_fat" +
							 ")as " +
								"fat" +
							",AVG(" +
								"char_jrl" +
							")as " +
								"jrl" +
							",strftime(?" +
							",fat_time) ft_time FROM fat_data where char_user_id = ?" +
							" and char_fat !='0.0' " +
							" GROUP BY ft_time ORDER BY fat_time DESC";
					
					cursor = db.rawQuery(field_fat, args);
					if (cursor != null) {
						List<String> measureFat = new ArrayList<String>();
						List<String> measureMuscle = new ArrayList<String>();
						while(cursor.moveToNext()) {
							String fat = cursor.getString(cursor.getColumnIndex("fat"));
							String jrl = cursor.getString(cursor.getColumnIndex("jrl"));
							if (fat != null) {
								measureFat.add(fat);
							}
							if (jrl != null) {
								measureMuscle.add(jrl);
							}
						}
						cursor.close();
						
						// The check comes after both cursors are closed. An empty weight series
						// counts as no data even if the fat query returned rows.
						if (measureWeight.isEmpty()) {
							onQueryNoData(mHandler, DATE_TYPE, ON_QUERY_NO_DATA);
							return;
						}
						
						BodyTrend bodyTrend = new BodyTrend();
						BodyInfo bodyInfo = new BodyInfo();
						// Each call returns null only when parsing one of the first two entries
						// throws.
						ExponentVariation weightExponent = getExponentVariation(measureWeight, unit, 0);
						ExponentVariation fatExponent = getExponentVariation(measureFat, unit, 1);
						ExponentVariation muscleExponent = getExponentVariation(measureMuscle, unit, 0);
						if (weightExponent == null && fatExponent == null && muscleExponent == null) {
							onQueryNoData(mHandler, DATE_TYPE, ON_QUERY_NO_DATA);
							return;
						}
						bodyTrend.setWeights(measureWeight);
						bodyTrend.setFats(measureFat);
						bodyTrend.setMuscles(measureMuscle);
						bodyTrend.setMeasureDates(measureTime);
						
						// curExponent is the latest period's average, and the change value comes
						// from ExponentVariation.getDiffExponent.
						if (weightExponent != null) {
							bodyInfo.setWeightAverage(weightExponent.curExponent);
							bodyInfo.setWeightChange(weightExponent.getDiffExponent());
						}
						if (fatExponent != null) {
							bodyInfo.setFatAverage(fatExponent.curExponent);
							bodyInfo.setFatChange(fatExponent.getDiffExponent());
						}
						if (muscleExponent != null) {
							bodyInfo.setMuscleAverage(muscleExponent.curExponent);
							bodyInfo.setMuscleChange(muscleExponent.getDiffExponent());
						}
						bodyTrend.setBodyInfo(bodyInfo);
						
						if (mHandler != null) {
							Message msg = Message.obtain();
							msg.what = DATE_TYPE;
							msg.arg1 = ON_GOT_DATA;
							msg.obj = bodyTrend;
							mHandler.sendMessage(msg);
						}
					}else{
						// A null cursor from either query is reported as no data.
						onQueryNoData(mHandler, DATE_TYPE, ON_QUERY_NO_DATA);
					}
				}else{
					onQueryNoData(mHandler, DATE_TYPE, ON_QUERY_NO_DATA);
				}
				}
			}
		});
	}
	
	/**
	 * The list is ordered newest first, so index 0 becomes current and index 1 becomes previous.
	 * For example, ["61.5","60.0"] gives cur 61.5 and pre 60.0. An empty list leaves both fields
	 * at their defaults and still returns an object. Any parse failure, or a null list, returns
	 * null instead.
	 */
	private static ExponentVariation getExponentVariation(List<String> exponents, String unit, int measureType){
		ExponentVariation exponent = new ExponentVariation();
		try{
			if (exponents.size() == 1) {
				exponent.curExponent = Float.parseFloat(exponents.get(0));
			}else if (exponents.size() >= 2) {
				exponent.curExponent = Float.parseFloat(exponents.get(0));
				exponent.preExponent = Float.parseFloat(exponents.get(1));
			}
			exponent.valueType = measureType;
			exponent.unit = unit;
		}catch (Exception e){
			exponent = null;
		}
		return exponent;
	}
	
	/**
	 * field names a column without its char_ prefix and is joined into the SQL text rather than
	 * bound. logic is bound as a strftime format.
	 */
	public static void queryBodyInfoByCurveType(final String userId, final String field, final String logic, 
			final String unit, final Handler mHandler) {
		final String sField = field;
		final String sLogic = logic;
		UtilsThreadPoll.addFixedThreadPool(new Runnable() {
			
			@Override
			public void run() {
				ProviderFatOpenHelper helper = ProviderFatOpenHelper.getHelper();
				synchronized (helper) {
				SQLiteDatabase db = helper.getReadableDatabase(PP.p());
				// For example, field "fat" reads the column char_fat under the alias "fat", and
				// the same alias is read back from the cursor below.
				String field = "char_" + sField;
				String condition = "";
				// For every field except weight, rows with a zero fat reading are excluded.
				if (!"weight".equals(sField)) {
					condition = " and char_fat !='0.0'";
				}
				final String sSql = "SELECT AVG(" +
					field  +
					")as " +
					sField +
					",strftime(?" +
					",fat_time) ft_time FROM fat_data where char_user_id = ?" +
					condition +
					" GROUP BY ft_time ORDER BY fat_time DESC";
				Cursor cursor = db.rawQuery(sSql, new String[]{String.valueOf(sLogic), String.valueOf(userId)});
				if (cursor != null) {
					List<String> measureTime = new ArrayList<String>();
					List<String> measureData = new ArrayList<String>();
					while(cursor.moveToNext()) {
						String value = cursor.getString(cursor.getColumnIndex(sField));
						String fat_time = cursor.getString(cursor.getColumnIndex("ft_time"));
						// A null average skips the whole row, including its time label.
						if (value == null) {
							continue;
						}else{
							// The exact text "0.0" is kept as it is. Other values are normalized
							// through Float, so "61.50" becomes "61.5". Text that fails to parse,
							// and any value that parses to exactly -1, are dropped, but the row's
							// time label is still added.
							if (value.equals("0.0")) {
								measureData.add(value);
							}else{
								float valueF = -1;
								try{
									valueF = Float.parseFloat(value);
								}catch (Exception e){
									// 无法解析的值保持为-1，不加入数据
								}
								if (valueF != -1) {
									measureData.add(String.valueOf(valueF));
								}
							}
						}
						if (fat_time != null) {
							measureTime.add(fat_time);
						}
					}
					cursor.close();
					
					// No usable values is reported as no data, even if time labels were collected.
					if (measureData.isEmpty()) {
						onQueryNoData(mHandler, EXPONENT_TYPE, ON_QUERY_NO_DATA);
						return;
					}
					
					TrendData t = new TrendData(measureData, measureTime);
					onGotData(mHandler, EXPONENT_TYPE, ON_GOT_DATA, t);
					
				}else{
					onQueryNoData(mHandler, EXPONENT_TYPE, ON_QUERY_NO_DATA);
				}
				}
			}
		});
	}
	
	/**
	 * Sends a reply whose obj is null, using a pooled Message.
	 */
	private static void onQueryNoData(Handler mHandler, int what, int arg1){
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = null;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Sends a reply that carries obj as its payload.
	 */
	private static void onGotData(Handler mHandler, int what, int arg1,	Object obj) {
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}
		
}
