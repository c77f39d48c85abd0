/*
 * Shows the body-measurement report for one record and compares it with an earlier record.
 * initData reads the intent extras to choose a history style and report id, then calls
 * UtilsFat.queryAHistory, whose result comes back to RepotHandler and from there to updateViews.
 * updateViews reorders the string list into nine groups, fills the standard-position and tag lists
 * held by AdapterHistoryReport, then runs trendChange and showChanged to build the comparison
 * text. The share button draws the scroll view into the static bitmapByView and starts
 * ShareActivity; onActivityResult restores the frame background cleared for the capture, and
 * onDestroy recycles the bitmap.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.adapter.AdapterHistoryReport;
import com.huawei.overseas_ah100.common.NumberFormatter;
import com.huawei.overseas_ah100.common.UnitChange;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.CompareResult;
import com.huawei.overseas_ah100.model.ModeHistoryData;
import com.huawei.overseas_ah100.model.WeightBean;
import com.huawei.overseas_ah100.util.DensityUtil;
import com.huawei.overseas_ah100.util.MeasureStandUtils;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilUnit;
import com.huawei.overseas_ah100.util.UtilsBitmap;
import com.huawei.overseas_ah100.util.UtilsData;
import com.huawei.overseas_ah100.util.UtilsFat;
import com.huawei.overseas_ah100.util.UtilsText;
import com.huawei.overseas_ah100.view.NestedExpandaleListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 	历史数据报告
 */

public class ActivityHistoryReport extends BaseFragmentActivity{
	
	private static final String TAG = "ActivityHistoryReport";

	/**
	 * Request code for the ShareActivity launch; onActivityResult checks it before putting the
	 * white frame background back.
	 */
	private static final int SHARE_ACTIVITY = 1001;
	
	/**
	 * Current user bean, set in initView; updateViews passes its uid to trendChange for the
	 * earlier-record lookup.
	 */
	CustomBean bean ;

	/**
	 * Snapshot made by the share click; it is static, so it outlives this instance until onDestroy
	 * recycles it and sets it to null.
	 */
	public static Bitmap bitmapByView;
	private TextView mHistoryReportUserName_tv;

	private ImageView mHistoryReportUserIcon_iv;
	private ImageView mLeftTextView,	mRightTextView_iv;
	private  LinearLayout	mainLeftTextView_rl;
		private  RelativeLayout	mainRightTextView_rl;
	private TextView tv_reportHealht;
	private TextView tv_reportHealht_trean;
	
	private ScrollView mScrollView;
	
	private LinearLayout mLiCompare;
	private LinearLayout rl_report_trean;
	private LinearLayout rl_reportHealhtFxi_trean;
	private LinearLayout ll_report_kuang;
	
	private TextView mTvCompare;

	private AdapterHistoryReport mAdapterHistoryReport;
	private NestedExpandaleListView mHistoryReportGroud_elv;
	// 标题
	private TextView mTitleTextView;
	private String reportId;
	private int screenWidth;
	/**
	 * Filled from the weight_level string array in initData.
	 */
	private String[] weightType;				// 存储标准数据
	/**
	 * Group values in display order. Slot 2 holds list index 8 and slot 8 holds list index 2;
	 * updateViews parses slot 2 as bmi and slot 8 as sf.
	 */
	private List<String> mGroupArray = new ArrayList<String>();
	/**
	 * One standard position per group, in the same order as mGroupArray; read by the adapter.
	 */
	private List<Float> listStand = new ArrayList<Float>();
	/**
	 * Tag-value arrays, one per group slot; some arrays are reused for two slots.
	 */
	private List<float[]> listTag = new ArrayList<float[]>();
	private List<String> listHealth = new ArrayList<String>();
	/**
	 * Entries of the loaded list from index 11 onward, passed to the adapter with setValueData.
	 */
	private List<String> mValueList = new ArrayList<String>();
	private List<List<String>> mChildArray = new ArrayList<List<String>>();// 子节点

	/**
	 * One shared child list; every group in mChildArray refers to this same instance.
	 */
	private List<String> childArrayChild = new ArrayList<String>();
	// 体重
	private float weight;
	// 脂肪
	private float fat;

	// 肌肉
	private float jrl;
	private ModeHistoryData model;
	private boolean processFlag = true;
	/**
	 * Receives the query result posted by UtilsFat.queryAHistory in initData.
	 */
	private Handler mHandler = new RepotHandler(this);
	private String measureTime;
	private class  RepotHandler extends Handler{
		
		private WeakReference<ActivityHistoryReport>  wr;

		public RepotHandler(ActivityHistoryReport activity)
		{
			wr= new WeakReference<ActivityHistoryReport>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UtilsFat.ON_GOT_DATA:
				// Only ON_GOT_DATA with LAST_THREE and a non-empty string list updates the views.
				// Every other message is ignored.
				if (msg.arg1 == UtilsFat.LAST_THREE) {
					List<String> list = (List<String>) msg.obj;
					if (list != null && !list.isEmpty()) {
						// updateViews reads indexes 0 through 8 and the last entry, so the list
						// needs at least nine strings or a get call throws.
						updateViews(list);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected int initLayout() {
		return R.layout.view_history_data_report;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void initView() {
		// Kept in a field because updateViews later needs the uid for the trend comparison.
		bean = CustomBean.getCurrentBean();
		mLeftTextView=(ImageView)findViewById(R.id.mainLeftTextView);
		mainLeftTextView_rl=(LinearLayout)findViewById(R.id.mainLeftTextView_rl);
		mainRightTextView_rl = (RelativeLayout)findViewById(R.id.mainrRightTextView_rl);
		mRightTextView_iv=(ImageView)findViewById(R.id.mainRightTextView_iv);
		mTvCompare = (TextView) findViewById(R.id.report_tv_copare);
		mTitleTextView=(TextView)findViewById(R.id.mainTitleTextView);
		mActionbarRelativeLayout=(RelativeLayout) findViewById(R.id.mainActionbarRrelativeLayout);
		mLeftTextView.setBackgroundResource(R.drawable.view_left);
		mRightTextView_iv.setBackgroundResource(R.drawable.view_share_icon);
		ll_report_kuang = (LinearLayout) findViewById(R.id.ll_report_kuang);
		mLiCompare = (LinearLayout) findViewById(R.id.report_ll_compare);
		rl_report_trean = (LinearLayout) findViewById(R.id.rl_report_trean);
		rl_reportHealhtFxi_trean = (LinearLayout) findViewById(R.id.rl_reportHealhtFxi_trean);
		tv_reportHealht = (TextView) findViewById(R.id.tv_reportHealht);
		tv_reportHealht_trean = (TextView) findViewById(R.id.tv_reportHealht_trean);
		mScrollView = (ScrollView) findViewById(R.id.scroview);
	
		mHistoryReportUserIcon_iv =(ImageView) findViewById(R.id.historyReportUserIcon_iv);
		mHistoryReportUserName_tv = (TextView) findViewById(R.id.tv_report_name);
		mHistoryReportGroud_elv = (NestedExpandaleListView) findViewById(R.id.historyReportGroud_elv);
		
		mHistoryReportGroud_elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
			
			}
		});
		mScrollView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
			
			
			@Override
			public void onGlobalFocusChanged(View oldFocus, View newFocus) {
			}
		});

		mScrollView.smoothScrollTo(0, 10);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Because the field is static, the bitmap is recycled here so it does not stay in memory
		// after this screen closes.
		if(bitmapByView!=null)
		{
			bitmapByView.recycle();
			bitmapByView = null;
		}
	}

	@Override
	protected void initData() {
		mTitleTextView.setText(getResources().getString(R.string.history_body_report));

		screenWidth = UtilUnit.getScreenWidth(this);

		// A null indicator removes the default expand arrow from each group row.
		mHistoryReportGroud_elv.setGroupIndicator(null);
		// Must run before the MeasureStandUtils lookups that updateViews makes when the data
		// arrives.
		MeasureStandUtils.init();

		mHistoryReportGroud_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){

			@Override
			public void onGroupExpand(int groupPosition) {
				//展开Group时，关闭其余Group
				int count = mAdapterHistoryReport.getGroupCount();
				for (int i=0; i<count; i++)
				{
					if (groupPosition != i)
						mHistoryReportGroud_elv.collapseGroup(i);
				}
			}

		});
		
		mHistoryReportGroud_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// A group whose value parses to zero, such as "0.0", cannot expand, because
				// returning true consumes the click. A value that is not a number throws
				// NumberFormatException here.
				if(Float.parseFloat(mGroupArray.get(groupPosition))==0)
				{
					return true;
				}
				return false;
			}
		});
		
		setUserInfo();

		weightType = getResources().getStringArray(R.array.weight_level);
		/***************根据传进的值画图表**************/
		Intent intent = getIntent();
		// Resolution of the style: -1 by default, 2 when a reportBundle is present, then replaced
		// by any non-empty hisStyle extra. Style 1 takes the report id from the stored login_id,
		// overriding the bundle's id.
		int hisStyle = -1;
		if (intent != null) {
			Bundle mBundle = intent.getBundleExtra("reportBundle");
			if (mBundle != null) {
				model = (ModeHistoryData) mBundle
						.getSerializable("ModeHistoryData");
				if (model != null) {
					reportId = model.getReportId();
				}
				// Set to 2 even when the bundle holds no ModeHistoryData, in which case reportId
				// stays unset.
				hisStyle = 2;
			}
			String strHisStyle = intent.getStringExtra("hisStyle");
			if (strHisStyle != null && !strHisStyle.equals("")) {
				// A hisStyle extra that is not an integer throws NumberFormatException.
				hisStyle = Integer.parseInt(strHisStyle);
				if(hisStyle == 1)
				{
					reportId = getDataEditor("login_id");
				}
			}
			
		}
		// The adapter is created only once, with these exact list instances, so later updates
		// change the lists in place and then notify it.
		if(mAdapterHistoryReport ==null)
		{
			mAdapterHistoryReport = new AdapterHistoryReport(this, mGroupArray, mChildArray, listStand, listTag, listHealth);
			mHistoryReportGroud_elv.setAdapter(mAdapterHistoryReport);
		}

		String unit = getDataEditor("unit");
		// The loaded rows return through mHandler as an ON_GOT_DATA message.
		UtilsFat.queryAHistory(this, unit, hisStyle, reportId, mHandler);
	}

	private void updateViews(List<String> list){
		mGroupArray.clear();
		mChildArray.clear();
		listStand.clear();
		mValueList.clear();
		
		String unit = getDataEditor("unit");

		mGroupArray.add(list.get(0));//体重
		mGroupArray.add(list.get(1));//脂肪率
		mGroupArray.add(list.get(8));
		mGroupArray.add(list.get(3));//代谢率
		mGroupArray.add(list.get(4));//腹脂
		mGroupArray.add(list.get(5));//肌肉量
		mGroupArray.add(list.get(6));//骨量
		mGroupArray.add(list.get(7));//内脂
		mGroupArray.add(list.get(2));

		// Only indexes above 10 are copied. A 14-entry list gives indexes 11, 12 and 13, and the
		// last of these is also read as measureTime below.
		for(int i=0;i<list.size();i++){
			if(i>10)
			{
				mValueList.add(list.get(i));
			}
		}

		// 获取组数据
		weight = Float.parseFloat(mGroupArray.get(0));// 体重
		fat = Float.parseFloat(mGroupArray.get(1));// 脂肪
		
		float bmi = Float.parseFloat(mGroupArray.get(2));
		float jcdx  = Float.parseFloat(mGroupArray.get(3));
		int integerJcdx = UtilsText.giveNum(String.valueOf(jcdx));
		float rzzf = Float.parseFloat(mGroupArray.get(4));
		jrl = Float.parseFloat(mGroupArray.get(5));
		float gl = Float.parseFloat(mGroupArray.get(6));
		float dbz = Float.parseFloat(mGroupArray.get(7));
		float sf = Float.parseFloat(mGroupArray.get(8));
		
		// The last entry is the measurement time string. The share intent sends it, and
		// trendChange reads its date and hour.
		measureTime = list.get(list.size()-1);
		
		float positionOne = MeasureStandUtils.getWeightStand(bmi);// 体重
		float positionTwo = MeasureStandUtils.getFatPercentStand(fat);// 脂肪率
		float positionThree = MeasureStandUtils.getWaterPercentStand(sf);// 水分率
		float positionFour = MeasureStandUtils.getBMRStand(integerJcdx, weight);// 基础代谢
		float positionFive = MeasureStandUtils.getFatLevelStand(rzzf);// 腹脂
		float positionSix = MeasureStandUtils.getMuscleStand(jrl);// 肌肉量
		float positionSereng = MeasureStandUtils.getBoneStand(gl);// 骨量
		float positionEight = MeasureStandUtils.getDbzStand(dbz);// 内脂

		listStand.add(positionOne);// 体重
		listStand.add(positionTwo);// 脂肪
		listStand.add(positionThree);// 水分
		listStand.add(positionFour);// 代谢
		listStand.add(positionFive);// 腹脂
		listStand.add(positionSix);// 肌肉
		listStand.add(positionSereng);// 骨量
		listStand.add(positionEight);// 内脂
		// The weight standard is added twice, at slot 0 and slot 8, so listStand has nine entries,
		// one per group.
		listStand.add(positionOne);// BMI

		// 设置子节点数据
		childArrayChild.add("1");
		mChildArray.add(childArrayChild);
		mChildArray.add(childArrayChild);
		mChildArray.add(childArrayChild);
		mChildArray.add(childArrayChild);
		mChildArray.add(childArrayChild);
		mChildArray.add(childArrayChild);
		mChildArray.add(childArrayChild);
		mChildArray.add(childArrayChild);
		mChildArray.add(childArrayChild);

		// 添加表标值
		float[] weightStandVals = MeasureStandUtils.getWeightTagVals();
		float[] fatPercentText = MeasureStandUtils.getFatPercentTagVals();
		float[] waterPercentText = MeasureStandUtils.getWaterPercentTagVals();
		float[] bmrText = MeasureStandUtils.getBMRTagVals();
		float[] muscleVals = MeasureStandUtils.getMuscleTagVals();
		float[] bondVals = MeasureStandUtils.getBoneTagVals();
		listTag.add(weightStandVals);// 体重
		listTag.add(fatPercentText);// 脂肪率
		listTag.add(waterPercentText);// 水分率
		listTag.add(bmrText);// 基础代谢
		listTag.add(bmrText);// 基础代谢
		listTag.add(muscleVals);// 肌肉
		listTag.add(bondVals);// 骨量
		listTag.add(bondVals);// 骨量
		listTag.add(weightStandVals);
		// Hands the trailing values, screen width and unit to the adapter before the refresh below
		// redraws the groups.
		mAdapterHistoryReport.setValueData(mValueList, screenWidth, unit);

			mAdapterHistoryReport.notifyDataSetChanged();
		// trendChange returns null when the time string is 13 characters or shorter;
		// updateChangeViews treats null as nothing to compare.
		List<WeightBean> list1 = trendChange(unit, String.valueOf(bean.getUid()), list.get(list.size()-1), weight, fat);
		updateChangeViews(list1);
	}
	
	private void updateChangeViews(List<WeightBean> list1){
		// !(fat>0) also hides the comparison when fat is NaN, and for zero or negative fat. A null
		// list hides the same rows.
		if(!(fat>0)||(list1==null)){
			mLiCompare.setVisibility(View.GONE);
			rl_reportHealhtFxi_trean.setVisibility(View.GONE);
			return;
		}
		// An empty change list hides the comparison row and the trend row instead of the analysis
		// row.
		if(list1.size()==0){
			mLiCompare.setVisibility(View.GONE);
			rl_report_trean.setVisibility(View.GONE);
			return;
		}
		
	}
	/**
	 * 设置用户信息 头像和昵称
	 */
	private void setUserInfo()
	{
		
		CustomBean mCustomBean = CustomBean.getCurrentBean();
		
		// A stored icon is cropped to a circle at size 70. Without an icon, a default picture is
		// chosen, with sex value 1 picking a different drawable from all other values.
		Bitmap bitmap= mCustomBean.getIcon();
		String nike = mCustomBean.getNike(); 
		mHistoryReportUserName_tv.setText(nike);
		
		if(bitmap!=null)
		{
			mHistoryReportUserIcon_iv.setImageBitmap(null);
			mHistoryReportUserIcon_iv.setImageBitmap(UtilsBitmap.createCircleImage(bitmap,70));
		}else{
			mHistoryReportUserIcon_iv.setImageBitmap(null);
			if(mCustomBean.getSex()==1){
				mHistoryReportUserIcon_iv.setImageResource(R.drawable.view_fimaly_icon_nv);
			}else{
				mHistoryReportUserIcon_iv.setImageResource(R.drawable.view_fimaly_icon_nan);
				
			}
		}
	
	}

	@Override
	protected void bindEvent() {
	
		mainLeftTextView_rl.setOnClickListener(new View.OnClickListener(){  
			@Override
			public void onClick(View v) {
				ActivityHistoryReport.this.finish();
			}
		});
		// 分享点击监听
		mainRightTextView_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// isFastDoubleClick filters out rapid repeated taps, so two captures and two share
				// screens are not started.
				if(!DensityUtil.isFastDoubleClick())
				{
			   bitmapByView = getBitmapByView(mScrollView);
			   
				if (bitmapByView != null) {
						Intent intent = new Intent(ActivityHistoryReport.this,
								ShareActivity.class);
						intent.putExtra("measureTime", measureTime);
						startActivityForResult(intent, SHARE_ACTIVITY);
				}	 
				}
			}
		});
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The capture in getBitmapByView made the frame transparent, so any return from the share
		// screen sets it back to white.
		if (requestCode == SHARE_ACTIVITY) {
			ll_report_kuang.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Sums the heights of the scroll view's children rather than using the visible height, so the
	 * bitmap covers the full scrolled content. For example, a child 2400 px tall in a 1080 px wide
	 * view gives a 1080 x 2400 ARGB_8888 bitmap of 10,368,000 bytes. The frame background is made
	 * transparent before drawing, so it is missing from the image.
	 */
	public Bitmap getBitmapByView(ScrollView scrollView) {
		int h = 0;
		Bitmap bitmap = null;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
		}
		ll_report_kuang.setBackgroundColor(getResources().getColor(R.color.transparent));
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}

	/**
	 * Stacks two bitmaps vertically; the width is the wider of the two and the height is their
	 * sum. Bitmaps of 1080x500 and 1000x300 give 1080x800. The first is drawn 50 px to the left
	 * and the second starts at the first one's height.
	 */
	private Bitmap addBitmap(Bitmap first, Bitmap second) {
		int width = Math.max(first.getWidth(), second.getWidth());
		int height = first.getHeight() + second.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(first, -50, 0, null);
		canvas.drawBitmap(second, 0, first.getHeight(), null);
		return result;
	}


		/**
		 * Sets the list height to the sum of each row's measured height plus the dividers between
		 * rows. Rows are measured with measure(0, 0), an unspecified size. Three rows of 100 px
		 * with a 2 px divider give 304 px. Nothing changes when there is no adapter.
		 */
		public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
			}
		
			ViewGroup.LayoutParams params = listView.getLayoutParams();//将高度赋给ListView.LayoutParams
			params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}

	
	/**
	 * mDate is expected to hold the date in characters 0 to 9 and a two-digit hour at characters
	 * 11 and 12. The hour maps to a time frame id: 6 to 11 gives 1, 12 to 17 gives 2, any other
	 * hour gives 3. For example, hour 14 gives id 2. A non-numeric hour throws
	 * NumberFormatException.
	 */
	private ArrayList<WeightBean> trendChange(String unit, String  uid, String mDate,
			float nowWeight, float nowFat) {
		ArrayList<WeightBean> changeList = null;
		Resources res = getResources();
		if (mDate != null && mDate.length() > 13) {

			int aInt = Integer.parseInt(mDate.substring(11, 13));
			int id;
			if (aInt >= 6 && aInt < 12) {
				id = 1;
			} else if (aInt >= 12 && aInt < 18) {
				id = 2;
			} else {
				id = 3;
			}
			String comPareDate = mDate.substring(0, 10);
			CompareResult result = UtilsFat.queryHistoryByDate("0.0", uid,
					comPareDate, id);// 监测记录对比最近有数据的一天的监测记录

			showChanged(unit, nowWeight, nowFat, res, comPareDate, result);
			// The result is used without a null check, so queryHistoryByDate must always return an
			// object here.
			changeList = result.getChangeList();
		}
		return changeList;
	}
	
	/**
	 * 显示 相隔几天，体重变化，脂肪量变化	
	 * @param unit
	 * @param nowWeight
	 * @param nowFat
	 * @param res
	 * @param comPareDate
	 * @param result
	 */
	private void showChanged(String unit, float nowWeight, float nowFat,
			Resources res, String comPareDate, CompareResult result) {
		List<WeightBean> list = result.getChangeList();
		// Only the first record of the change list is compared; an empty list leaves the
		// comparison text unchanged.
		if(list.size()!=0){
			String date2 = list.get(0).getDate();
			String weight2 = list.get(0).getWeight();
			String fat2 = list.get(0).getFat();
			if (date2 != null && date2.length() > 13) {

				// The singular day word is used for 0 or 1 days and the plural word when days is
				// greater than 1.
				int days = UtilsData.CompareDate(comPareDate, date2.substring(0,
						10));
				String word_1 = getString(R.string.compare_1);
				String day = getString(R.string.compare_1_day);
				if (days > 1) {
					day = getString(R.string.compare_1_days);
				}
				String daysStr = String.format(word_1, SpecialText.numberLocale(this, days),
						day);
				String dateString = UtilsData.TryDate(date2);
				// Parses year, month and day from fixed positions into a localized date. If
				// parsing fails, the TryDate result set just before is kept.
				try {
					int year = Integer.parseInt(date2.substring(0, 4));
					int month = Integer.parseInt(date2.substring(5, 7));
					int date = Integer.parseInt(date2.substring(8, 10));
					dateString = SpecialText.internationalDate(this, year, month, date);
				}
				catch (Exception e) {
				}
				// Same hour buckets as trendChange. The time-of-day word is blanked when the two
				// records are not in the same time frame.
				int aInt = Integer.parseInt(date2.substring(11, 13));

				String time = null;
				if (aInt >= 6 && aInt < 12) {
					time = res.getString(R.string.morning);
				} else if (aInt >= 12 && aInt < 18) {
					time = res.getString(R.string.afternoon);
				} else {
					time = res.getString(R.string.evening);
				}
				if (!result.isSameTimeFrame()) {
					time = "";
				}
				String weightStr = null;
				String unitStr = getString(R.string.user_info_weight_unit);
				// The difference is taken in kilograms, but for any unit other than KG both
				// weights are converted to pounds first and the unit label changes. For example,
				// 70.0 now against 71.5 before gives -1.5, so the decreased text shows 1.5.
				float diffWeight = nowWeight - Float.parseFloat(weight2);
				if (!WeightUnit.KG.toString().equals(unit)) {
					diffWeight = UnitChange.kgToLb(nowWeight) - UnitChange.kgToLb(Float.parseFloat(weight2));
					unitStr = getString(R.string.user_info_weight_unit_ft);
				}
				if (diffWeight > 0) {
					String word_2 = res.getString(R.string.compare_increased_weight);
					weightStr = String.format(word_2, SpecialText.numberLocaleOneDecimal(this, Math.abs(diffWeight)),
							unitStr);
				} else if (diffWeight < 0) {
					String word_3 = res.getString(R.string.compare_decreased_weight);
					weightStr = String.format(word_3, SpecialText.numberLocaleOneDecimal(this, Math.abs(diffWeight)),
							unitStr);
				} else {
					weightStr = res.getString(R.string.compare_no_change_weight);
				}

				String fatStr = null;
				// The sign of the fat difference picks the increased, decreased or no-change
				// string, and only the absolute value is formatted.
				float diffFat = nowFat - Float.parseFloat(fat2);

				if (diffFat > 0) {
					String word_4 = res.getString(R.string.compare_increased_fat);
					fatStr = String.format(word_4,  NumberFormatter.formatPercentLocale(1, Math.abs(diffFat)));
				} else if (diffFat < 0) {
					String word_5 = res.getString(R.string.compare_decreased_fat);
					fatStr = String.format(word_5, NumberFormatter.formatPercentLocale(1, Math.abs(diffFat)));
				} else {
					fatStr = res.getString(R.string.compare_no_change_fat);
				}
				// The compare_changed template takes five values in this order: day count, date,
				// time of day, weight text, fat text.
				String word_6 = res.getString(R.string.compare_changed);
				String showCont2 = String.format(word_6, daysStr, dateString,
						time, weightStr, fatStr);
				mTvCompare.setText(showCont2);
			
			}
		}
	}

}
