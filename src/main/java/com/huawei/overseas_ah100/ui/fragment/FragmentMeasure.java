/*
 * Drives the measurement home screen: latest weight, BMI and body-composition values in a
 * nine-cell grid, a score gauge, a target-weight ruler with a bicycle progress bar, and a list of
 * recent records. The host calls getUserId to pick a mode. In guest mode (isLoginPattren true),
 * readings arrive through getFat, are stored in the ModePattren singleton and are shown by
 * setPattrenInfo. For a logged-in user, UtilsFat background queries post replies to mHandler,
 * which chains queryAHistory, showMeasureValue, getHistoryNew, refreshListView and
 * getHisUserWeight. The shared fields unit, fragmentUserId, baseWeight, hisList and recentlyList
 * tie these steps together, and isDetach makes most methods return early once the fragment has
 * left its activity.
 */
package com.huawei.overseas_ah100.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.UnitBean;
import com.belvavex.btlibrary.util.UToast;
import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.adapter.LastThreeAdapter;
import com.huawei.overseas_ah100.common.NumberFormatter;
import com.huawei.overseas_ah100.common.UnitChange;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.model.BodyIndex;
import com.huawei.overseas_ah100.model.ModeHistoryData;
import com.huawei.overseas_ah100.model.ModeMeasureValue;
import com.huawei.overseas_ah100.model.ModePattren;
import com.huawei.overseas_ah100.model.ModelMeasureBean;
import com.huawei.overseas_ah100.model.RadarIndex;
import com.huawei.overseas_ah100.model.RadarInfo;
import com.huawei.overseas_ah100.sqlite.ProviderFatOpenHelper;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;
import com.huawei.overseas_ah100.ui.activity.ActivityCompositionBmi;
import com.huawei.overseas_ah100.ui.activity.ActivityCompositionDbz;
import com.huawei.overseas_ah100.ui.activity.ActivityCompositionFat;
import com.huawei.overseas_ah100.ui.activity.ActivityCompositionGl;
import com.huawei.overseas_ah100.ui.activity.ActivityCompositionJcdx;
import com.huawei.overseas_ah100.ui.activity.ActivityCompositionJrl;
import com.huawei.overseas_ah100.ui.activity.ActivityCompositionRzzf;
import com.huawei.overseas_ah100.ui.activity.ActivityCompositionSf;
import com.huawei.overseas_ah100.ui.activity.ActivityCompositionWeight;
import com.huawei.overseas_ah100.ui.activity.ActivityHistoryReport;
import com.huawei.overseas_ah100.ui.activity.ActivityTarget;
import com.huawei.overseas_ah100.util.BodyIndexAnalyzer;
import com.huawei.overseas_ah100.util.DensityUtil;
import com.huawei.overseas_ah100.util.DrawableUtil;
import com.huawei.overseas_ah100.util.LanguageSwitcher;
import com.huawei.overseas_ah100.util.MeasureStandUtils;
import com.huawei.overseas_ah100.util.PopupWindowUtil;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilsFat;
import com.huawei.overseas_ah100.util.UtilsText;
import com.huawei.overseas_ah100.util.UtilsThreadPoll;
import com.huawei.overseas_ah100.view.MyScroView;
import com.huawei.overseas_ah100.view.ViewFontTextView;
import com.huawei.overseas_ah100.widget.WidgetDrawLine;
import com.huawei.overseas_ah100.widget.WidgetHalfProgressBar;
import com.huawei.overseas_ah100.widget.WidgetSmallRound;
import com.huawei.overseas_ah100.widget.rulerview.DecimalScaleRulerView;
import com.huawei.overseas_ah100.widget.rulerview.ScaleRulerCenterView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentMeasure extends BaseFragment implements AdapterView.OnItemClickListener {
	public static final String TAG = "FragmentMeasure";

	private ScaleRulerCenterView mWeightRulerView;
	/**
	 * Ruler value in the current display unit (kg or lb). The ruler listener from onResume writes
	 * it, initScale resets it, and the save-target button reads it as the new target.
	 */
	private float mWeight = 50;
	/**
	 * Bounds used only for the first ruler setup in initData. initScale later replaces them with
	 * 10–150 in kg or 22–330 in lb.
	 */
	private float mMaxWeight = 150f;
	private float mMinWeight = 30f;
	private ViewFontTextView mTvWeighttarget;
	/**
	 * Labels from R.array.date_measure. showDate indexes them by how many days ago the last
	 * measurement was (0 to 3), and entry 0 also serves as the "today" label elsewhere.
	 */
	private String[] dateMeasure;
	private int dateIndex = 0;
	private TextView tv_measureNowBmi_value;
	private WidgetHalfProgressBar mProgress;
	private WidgetSmallRound v_measureNowScore_round;
	private View recentlyView;
	private ListView mListView;

	private TextView tv_measure_three_history;
	private View tv_measure_three_history_line;
	private LastThreeAdapter mAdapter;

	private ViewFontTextView tv_measureNowWeight_value;
	private TextView iv_measureSaveTargetWeight;

	private RelativeLayout rl_measureNowAge_groud;
	private RelativeLayout rl_measure_target_no_groud;
	private RelativeLayout rl_measure_target_is_groud;

	private static final int LEVEL_COUNT = 5; // 体重等级数
	/**
	 * Filled from R.array.weight_level in initData. Being static, it keeps the last loaded array
	 * across instances.
	 */
	public static String[] weightLvs;
	/**
	 * Reply list from the history query, null until the first reply. Entry 0 is parsed as the
	 * latest weight in kg by getHisUserWeight, and its size (10 or 5) picks the trend arrow in
	 * showMeasureValue.
	 */
	private List<String> hisList;
	private TextView tv_measureIsTarget_value;
	private WidgetDrawLine tv_measureIsTarget_progress;
	private ViewFontTextView tv_measure_weight, tv_measure_fat, tv_measure_sf, tv_measure_jcdx, tv_measure_rzzf, tv_measure_jrl, tv_measure_gl, tv_measure_dbz,
			tv_measure_bmi;
	private ImageView iv_measure_card, ivBicycleTarget;
	private int curUserId;

	private MyScroView main_measure_msv;

	/**
	 * Makes onResume centre the ruler on baseWeight only once for a logged-in user. Later
	 * re-centring goes through getUserId.
	 */
	private boolean isInitScale = true;

	/**
	 * Text id of the user whose data is on screen, or "-1" when none. initNormalScale and the
	 * no-user branch of getUserId reset it.
	 */
	private String fragmentUserId = "-1";
	/**
	 * Recommended target in kg, clamped to 10–150 by getAvgTarget. initScale converts it when the
	 * unit is pounds.
	 */
	private float baseWeight;
	
	
	/**
	 * Set by getUserId. When true, values come from ModePattren, navigation to detail pages is
	 * blocked, and the target area is hidden.
	 */
	private boolean isLoginPattren = false;

	/**
	 * Bicycle icon width, measured just before each animation because it is zero until layout has
	 * run.
	 */
	private int ivBicycleWidth;
	/**
	 * While true, startBicycleAnimation waits 300 ms before animating so the icon and progress
	 * line have real widths. The save button sets it back to true.
	 */
	private boolean isFirstAdmin = true;

	private ArrayList<Double> yList = new ArrayList<Double>();
	/**
	 * Display unit read from shared preferences in onResume. Any value other than WeightUnit.KG's
	 * text is treated as pounds.
	 */
	String unit;
	/**
	 * Starts true, becomes false in onAttach and true again in onDetach. Most methods check it so
	 * that replies arriving after detach touch no views.
	 */
	private boolean isDetach = true;
	/**
	 * Backing list handed once to LastThreeAdapter. It is cleared and refilled in place, never
	 * replaced, so the adapter and onItemClick positions always see the same entries.
	 */
	private List<ModeHistoryData> recentlyList = new ArrayList<>();
    
	@Override
	protected int layoutResID() {
		return R.layout.fragment_main_measure;
	}

	@Override
	protected void initView() {

		// Loaded here because showDate and clearTopData index into it directly.
		dateMeasure = mActivity.getResources().getStringArray(R.array.date_measure);

		RelativeLayout rlScoreArea = (RelativeLayout) mLayout.findViewById(R.id.rl_score_main);
		// 体重标尺控件
		mWeightRulerView = (ScaleRulerCenterView) mLayout.findViewById(R.id.main_rulerview);
		// textview
		mTvWeighttarget = (ViewFontTextView) mLayout.findViewById(R.id.main_tv_mbtz);

		LinearLayout llMain = (LinearLayout) mLayout.findViewById(R.id.main_lltz);
		String language = LanguageSwitcher.getCurLanguage(getContext());
		// In Arabic the weight row is laid out right-to-left; requestLayout applies the new
		// direction at once.
		if ("ar".equals(language)) {
			llMain.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			llMain.requestLayout();
		}

		mProgress = (WidgetHalfProgressBar) mLayout.findViewById(R.id.main_progress);

		v_measureNowScore_round = (WidgetSmallRound) mLayout.findViewById(R.id.v_measureNowScore_round);

		recentlyView = mLayout.findViewById(R.id.ll_lv_main_recently);
		mListView = (ListView) mLayout.findViewById(R.id.main_listview);
		mListView.setOnItemClickListener(this);

		tv_measure_three_history = (TextView) mLayout.findViewById(R.id.tv_measure_three_history);
		tv_measure_three_history_line = mLayout.findViewById(R.id.tv_measure_three_history_line);

		tv_measureNowBmi_value = (TextView) mLayout.findViewById(R.id.tv_measureNowBmi_value);
		tv_measureNowWeight_value = (ViewFontTextView) mLayout.findViewById(R.id.tv_measureNowWeight_value);
		iv_measure_card = (ImageView) mLayout.findViewById(R.id.iv_measure_card);

		// 用户自己测量的身体状况

		mLayout.findViewById(R.id.rl_body_score_main).setOnClickListener(this);

		mLayout.findViewById(R.id.rl_measureNowAge_groud).setOnClickListener(this);
		LinearLayout jiuView = (LinearLayout) mLayout.findViewById(R.id.measure_jiu_is_groud);

		tv_measure_weight = (ViewFontTextView) jiuView.findViewById(R.id.tv_measure_weight);
		tv_measure_fat = (ViewFontTextView) jiuView.findViewById(R.id.tv_measure_fat);
		tv_measure_sf = (ViewFontTextView) jiuView.findViewById(R.id.tv_measure_sf);
		tv_measure_jcdx = (ViewFontTextView) jiuView.findViewById(R.id.tv_measure_jcdx);
		tv_measure_rzzf = (ViewFontTextView) jiuView.findViewById(R.id.tv_measure_rzzf);
		tv_measure_jrl = (ViewFontTextView) jiuView.findViewById(R.id.tv_measure_jrl);
		tv_measure_gl = (ViewFontTextView) jiuView.findViewById(R.id.tv_measure_gl);
		tv_measure_dbz = (ViewFontTextView) jiuView.findViewById(R.id.tv_measure_dbz);
		tv_measure_bmi = (ViewFontTextView) jiuView.findViewById(R.id.tv_measure_bmi);

		jiuView.findViewById(R.id.rl_measureJiu_weight).setOnClickListener(this);
		jiuView.findViewById(R.id.rl_measureJiu_fat).setOnClickListener(this);
		jiuView.findViewById(R.id.rl_measureJiu_bmi).setOnClickListener(this);
		jiuView.findViewById(R.id.rl_measureJiu_jcdx).setOnClickListener(this);
		jiuView.findViewById(R.id.rl_measureJiu_rzzf).setOnClickListener(this);
		jiuView.findViewById(R.id.rl_measureJiu_jrl).setOnClickListener(this);
		jiuView.findViewById(R.id.rl_measureJiu_gl).setOnClickListener(this);
		jiuView.findViewById(R.id.rl_measureJiu_dbz).setOnClickListener(this);
		jiuView.findViewById(R.id.rl_measureJiu_sf).setOnClickListener(this);

		TextView tvTizhong = (TextView) jiuView.findViewById(R.id.tv_tizhong_home_jiu);
		TextView tvZfl = (TextView) jiuView.findViewById(R.id.tv_zfl_home_jiu);
		TextView tvBmi = (TextView) jiuView.findViewById(R.id.tv_bmi_home_jiu);
		TextView tvJcdx = (TextView) jiuView.findViewById(R.id.tv_jcdx_home_jiu);
		TextView tvRzzf = (TextView) jiuView.findViewById(R.id.tv_rzzf_home_jiu);
		TextView tvJrl = (TextView) jiuView.findViewById(R.id.tv_jrl_home_jiu);
		TextView tvGl = (TextView) jiuView.findViewById(R.id.tv_gl_home_jiu);
		TextView tvDbz = (TextView) jiuView.findViewById(R.id.tv_dbz_home_jiu);
		TextView tvSf = (TextView) jiuView.findViewById(R.id.tv_sf_home_jiu);
		
		DrawableUtil.drawableTop(tvTizhong, R.drawable.jiu_tz);
		DrawableUtil.drawableTop(tvZfl, R.drawable.jiu_zfl);
		DrawableUtil.drawableTop(tvBmi, R.drawable.jiu_bmi);
		DrawableUtil.drawableTop(tvJcdx, R.drawable.jiu_jcdx);
		DrawableUtil.drawableTop(tvRzzf, R.drawable.jiu_rzzf);
		DrawableUtil.drawableTop(tvJrl, R.drawable.jiu_jrl);
		DrawableUtil.drawableTop(tvGl, R.drawable.jiu_gl);
		DrawableUtil.drawableTop(tvDbz, R.drawable.jiu_dbz);
		DrawableUtil.drawableTop(tvSf, R.drawable.jiu_sf);
		
		iv_measureSaveTargetWeight = (TextView) mLayout.findViewById(R.id.iv_measureSaveTargetWeight);
		rl_measure_target_no_groud = (RelativeLayout) mLayout.findViewById(R.id.rl_measure_target_no_groud);
		rl_measure_target_is_groud = (RelativeLayout) mLayout.findViewById(R.id.rl_measure_target_is_groud);
		ivBicycleTarget = (ImageView) rl_measure_target_is_groud.findViewById(R.id.iv_bicycle_target);
		tv_measureIsTarget_value = (TextView) mLayout.findViewById(R.id.tv_measureIsTarget_value);
		tv_measureIsTarget_progress = (WidgetDrawLine) mLayout.findViewById(R.id.tv_measureIsTarget_progress);
		main_measure_msv = (MyScroView) mLayout.findViewById(R.id.main_measure_msv);

		rl_measureNowAge_groud = (RelativeLayout) mLayout.findViewById(R.id.rl_measureNowAge_groud);

		Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();

		float displayHeight = mDisplay.getHeight();
		// Height-to-width ratio of the display. Above 1.7777778 (taller than 16:9), for example
		// 2340 / 1080 ≈ 2.17, the score area is stretched.
		float screenRate = (mDisplay.getHeight() * 1.f) / mDisplay.getWidth();

		if (screenRate > 1.7777778f) {
			rlScoreArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					if (!isRelayouted) {
						// Adds the screen height beyond the dp_1920 dimension resource to the
						// score area, so the extra height of a tall screen goes to that block.
						int height = (int) (rlScoreArea.getHeight() + displayHeight - getResources().getDimension(R.dimen.dp_1920));
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
						rlScoreArea.setLayoutParams(params);
						// setLayoutParams triggers another layout pass, which calls this listener
						// again. Without the flag the area would grow on every pass.
						isRelayouted = true;
					}
				}
			});
		}

	}
	
	/**
	 * One-shot guard for the tall-screen resize in initView; it stays true for the life of the
	 * view.
	 */
	private boolean isRelayouted = false;

	@Override
	protected void initData() {
		// Level names used outside this file; only loaded here.
		weightLvs = getResources().getStringArray(R.array.weight_level);

		yList.clear();

		// Ruler look: 10 dp between ticks, and all three tick heights use the same dp_40
		// dimension, so short, middle and long ticks draw alike.
		int itemSpacing = DensityUtil.dip2px(mContext, 10);
		int minLineH = (int) mContext.getResources().getDimension(R.dimen.dp_40);
		int middleLineH = (int) mContext.getResources().getDimension(R.dimen.dp_40);
		int maxLineH = (int) mContext.getResources().getDimension(R.dimen.dp_40);
		int textSize = (int) mContext.getResources().getDimension(R.dimen.sp_24);
		mWeightRulerView.setParam(itemSpacing, minLineH, middleLineH, maxLineH, textSize);
		// Initial ruler centred on 50 within 30–150, shown before any user or unit is known.
		// initScale replaces it.
		mWeightRulerView.initViewParam(mWeight, mMinWeight, mMaxWeight, 1);
	}

	@Override
	protected void initBind() {
		rl_measureNowAge_groud.setOnClickListener(this);
		rl_measure_target_is_groud.setOnClickListener(this);
		// Saves the ruler value as the target weight. It updates the target text and bicycle on
		// screen, stores the value in kg in the database on a pool thread, and sets it on
		// CustomBean.
		iv_measureSaveTargetWeight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_measure_target_no_groud.setVisibility(View.GONE);
				rl_measure_target_is_groud.setVisibility(View.VISIBLE);

				final CustomBean mBean = CustomBean.getCurrentBean();
				// Ruler value in the display unit. It is converted to kg just before it is stored,
				// so the comparisons below use display units.
				float Weightsave = mWeight;

				// A non-empty hisList means at least one measurement exists, so progress toward
				// the target can be shown. Otherwise only the chosen target is shown.
				if (hisList != null && hisList.size() >= 1) {
					// Forces the delayed (300 ms) animation path, because the target panel has
					// only just become visible and has no width yet.
					isFirstAdmin = true;
					float nowWeight = mBean.getWeight();
					String unitText = getString(R.string.user_info_weight_unit);
					if (!WeightUnit.KG.toString().equals(unit)) {
						// The stored weight is in kg. In pounds it is converted and rounded to one
						// decimal so it matches the ruler's one-decimal values.
						nowWeight = NumberFormatter.format(1, UnitChange.kgToLb(nowWeight));
						unitText = getString(R.string.user_info_weight_unit_ft);
					}

					// Distance to the target in display units. For example, target 60 and current
					// 65.5 give 5.5, and the progress line runs from 60 to 65.5.
					float avgWeight = Math.abs(nowWeight - Weightsave);
					startBicycleAnimation(1, Weightsave, nowWeight);

					if (nowWeight == Weightsave) {
						tv_measureIsTarget_value.setText(getResources().getString(R.string.target_your_weight_good));
						tv_measureIsTarget_progress.setProgress(0, 0);
					} else {
						String text = getResources().getString(R.string.measure_targetweight_no);
						String finalText = String.format(text, SpecialText.numberLocaleOneDecimal(getContext(), avgWeight), unitText);
						tv_measureIsTarget_value.setText(finalText);

						// setProgress always receives the smaller value first, whichever side of
						// the target the user is on.
						if (nowWeight > Weightsave) {
							tv_measureIsTarget_progress.setProgress(Weightsave, nowWeight);
						} else {
							tv_measureIsTarget_progress.setProgress(nowWeight, Weightsave);
						}
					}

					if (!WeightUnit.KG.toString().equals(unit)) {
						// The database and CustomBean hold the target in kg, so a pound value is
						// converted back before storing.
						Weightsave = UtilsText.originalLbTokg(Weightsave);
					}

				} else {
					saveNoMeasureWeightValue(Weightsave);

					if (!WeightUnit.KG.toString().equals(unit)) {
						Weightsave = UtilsText.originalLbTokg(Weightsave);
					}
				}

				// Weightsave is reassigned above and cannot be captured by the Runnable, so a
				// final text copy is made for the pool thread.
				final String targetWeight = String.valueOf(Weightsave);
				UtilsThreadPoll.addFixedThreadPool(new Runnable() {
					@Override
					public void run() {
						try {
							// Runs off the UI thread; any exception is printed and dropped.
							// CustomBean below is updated without waiting, so the toast appears
							// before the write finishes.
							ProviderUserDao.checkOrProvider(getActivity(), mBean.getNike(), String.valueOf(mBean.getHeight()),//
									String.valueOf(mBean.getWeight()), String.valueOf(mBean.getImpedance()), mBean.getBirthday(),//
									String.valueOf(mBean.getSex()), null, targetWeight, "2016-02-34", mBean.getUid(), null, "1");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				mBean.setTargetTime("2016-02-34");
				mBean.setTarget(Weightsave);
				UToast.ShowShort(getActivity(), getResources().getString(R.string.target_save_soucd));
			}

		});

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The current user may have changed while the fragment was hidden. Scrolling to the top on
		// each change shows the summary first.
		curUserId = CustomBean.getCurrentBean().getUid();
		super.onHiddenChanged(hidden);
		main_measure_msv.scrollTo(0, 0);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		isDetach = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		curUserId = CustomBean.getCurrentBean().getUid();
		
		// Reads the display unit (default kg) and the login id (default "-1") that decide how the
		// ruler is set up.
		SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("user", 0x8000);
		unit = mSharedPreferences.getString("unit", WeightUnit.KG.toString());
		String userId = mSharedPreferences.getString("login_id", "-1");

		// KG 与 Ft 切换
		int rulerVisibility = rl_measure_target_no_groud.getVisibility();

		// The ruler listener and scale setup apply only while the no-target panel, which holds the
		// ruler, is visible.
		if (rulerVisibility == View.VISIBLE) {
			mWeightRulerView.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {

				@Override
				public void onValueChange(float value) {
					// Called on each ruler move. It redraws the blue target label in the current
					// unit and keeps mWeight in step for the save button.
					String unitText = getString(R.string.user_info_weight_unit);
					if (!WeightUnit.KG.toString().equals(unit)) {
						unitText = getString(R.string.user_info_weight_unit_ft);
					}
					SpecialText.showSpan(mTvWeighttarget, value, unitText, getResources().getColor(R.color.text_color_blue));
					mWeight = value;
				}
			});

			// login_id must hold an integer. An id of 1 or more counts as a logged-in user,
			// anything else gets the default scale.
			if (userId != null && Integer.parseInt(userId) >= 1) {
				if (isInitScale) {// 用户之间用切换
					initScale(unit, baseWeight);
					isInitScale = false;
				}
			} else {
				// initNormalScale also resets fragmentUserId to "-1", so the next getUserId call
				// treats its id as a new user.
				initNormalScale();
			}
		}
	}

	@Override
	public void onReceiveDataFromExternal(Object obj) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		// Body-score radar popup. In guest mode it uses ModePattren only when there is data, fat
		// above 0 and an age of at least 18; otherwise it reads the stored body index of
		// curUserId.
		case R.id.rl_body_score_main:
			BodyIndexAnalyzer analyzer = new BodyIndexAnalyzer();
			curUserId = CustomBean.getCurrentBean().getUid();

			BodyIndex bodyIndex = null;

			if (isLoginPattren) {
				ModePattren pattren = ModePattren.getCurrentBean();

				if (pattren.isHaveData() && pattren.getFat() > 0 && pattren.getAge() >= 18) {
					bodyIndex = new BodyIndex();
					bodyIndex.setFat(pattren.getFat());
					bodyIndex.setBoneVolume(pattren.getGl());
					bodyIndex.setMuscleVolume(pattren.getJrl());
					bodyIndex.setVisceralFat(pattren.getRzzf());
					bodyIndex.setBasalMetabolicRate(pattren.getJcdx());
					bodyIndex.setWaterRate(pattren.getSf());
					bodyIndex.setBmi(pattren.getBmi());
					bodyIndex.setProtein(pattren.getDbz());
					bodyIndex.setBodyScore(pattren.getScore());
				}

			} else {
				bodyIndex = BodyIndexAnalyzer.queryBodyIndexFromDB(curUserId + "");
			}

			
			String[] defTitles = mContext.getResources().getStringArray(R.array.radar_info_titles);
			if (bodyIndex != null) {
				float frScore = analyzer.getFatRateScore(bodyIndex.getFat());
				float bvScore = analyzer.getBoneVolumeScore(bodyIndex.getBoneVolume());
				float mvScore = analyzer.getMuscleVolumeScore(bodyIndex.getMuscleVolume());
				float vfScore = analyzer.getVisceralFatScore(bodyIndex.getVisceralFat());
				float bmrScore = analyzer.getBasalMetabolicRateScore(bodyIndex.getBasalMetabolicRate());
				float wrScore = analyzer.getWaterRateScore(bodyIndex.getWaterRate());
				float bmiScore = analyzer.getBMIScore(bodyIndex.getBmi());
				float proteinScore = analyzer.getProteinScore(bodyIndex.getProtein());
				
				  // The popup opens only when the fat-rate score is positive. The show and hold
				  // broadcasts, sent with the same permission string, bracket the popup's
				  // lifetime.
				  if(frScore>0){
					   getActivity().sendBroadcast(new Intent("show_pashage_yiny").addCategory(Intent.CATEGORY_DEFAULT), "com.huawei.overseas_ah100.revice");
					   // The scores must follow the order of R.array.radar_info_titles, and the
					   // loop indexes them by the titles' length, so that array may have at most
					   // eight entries.
					   float[] scores = { bvScore, mvScore, vfScore, bmrScore, wrScore, frScore, bmiScore, proteinScore };
				        List<RadarIndex> indexes = new ArrayList<>();
				        for(int i = 0; i < defTitles.length; i++) {
				            indexes.add(new RadarIndex(defTitles[i], scores[i]));
				        }
				        PopupWindowUtil.openRadarView(mActivity, new RadarInfo(indexes , 5), bodyIndex.getBodyScore(), new PopupWindowUtil.PopuWindow() {
							@Override
							public void popuDims() {
								getActivity().sendBroadcast(new Intent("hold_pashage_yiny").addCategory(Intent.CATEGORY_DEFAULT), "com.huawei.overseas_ah100.revice");
							}
						});
				  }
				
			}

			break;
		// Body-age popup, gated like the radar popup but also needing fat above 0 for data read
		// from the database.
		case R.id.rl_measureNowAge_groud: // 自己的身体年龄
			curUserId = CustomBean.getCurrentBean().getUid();
			BodyIndex uerIndex = null;

			if (isLoginPattren) {
				ModePattren pattren = ModePattren.getCurrentBean();

				if (pattren.isHaveData() && pattren.getFat() > 0 && pattren.getAge() >= 18) {
					uerIndex = new BodyIndex();
					uerIndex.setFat(pattren.getFat());
					uerIndex.setBodyAge(pattren.getPhysicalAge());
				}

			} else {
				new BodyIndexAnalyzer();
				uerIndex = BodyIndexAnalyzer.queryBodyIndexFromDB(curUserId + "");
			}

			if (uerIndex != null && uerIndex.getFat() > 0) {
				getActivity().sendBroadcast(new Intent("show_pashage_yiny").addCategory(Intent.CATEGORY_DEFAULT), "com.huawei.overseas_ah100.revice");
				
				PopupWindowUtil.openBodyAgeView(mActivity, uerIndex.getBodyAge(), new PopupWindowUtil.PopuWindow() {
					@Override
					public void popuDims() {
						getActivity().sendBroadcast(new Intent("hold_pashage_yiny").addCategory(Intent.CATEGORY_DEFAULT), "com.huawei.overseas_ah100.revice");
					}
				});
			}

			break;
		// Each grid cell only chooses its detail screen here; the start happens after the switch
		// so that guest mode can block it in one place.
		case R.id.rl_measureJiu_weight:
			intent = new Intent(getActivity(), ActivityCompositionWeight.class);
			break;
		case R.id.rl_measureJiu_fat:
			intent = new Intent(getActivity(), ActivityCompositionFat.class);
			break;
		case R.id.rl_measureJiu_sf:
			intent = new Intent(getActivity(), ActivityCompositionSf.class);
			break;
		case R.id.rl_measureJiu_jcdx:
			intent = new Intent(getActivity(), ActivityCompositionJcdx.class);
			break;
		case R.id.rl_measureJiu_rzzf:
			intent = new Intent(getActivity(), ActivityCompositionRzzf.class);
			break;
		case R.id.rl_measureJiu_jrl:
			intent = new Intent(getActivity(), ActivityCompositionJrl.class);
			break;
		case R.id.rl_measureJiu_gl:
			intent = new Intent(getActivity(), ActivityCompositionGl.class);
			break;
		case R.id.rl_measureJiu_dbz:
			intent = new Intent(getActivity(), ActivityCompositionDbz.class);
			break;
		case R.id.rl_measureJiu_bmi:
			intent = new Intent(getActivity(), ActivityCompositionBmi.class);
			break;
		case R.id.rl_measure_target_is_groud:
			// The target screen is only for logged-in users; guest mode has no stored target.
			if (!isLoginPattren) {
				startActivity(new Intent(getActivity(), ActivityTarget.class));
			}
			break;
		}

		// Guest mode never opens detail screens. After opening one, the scroll view is reset to
		// the top in the background.
		if (!isLoginPattren && intent != null) {
			startActivity(intent);

			initScrollyView();

		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Resets the scroll position so the fragment shows its top when it becomes visible again.
		initScrollyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		isDetach = true;
	}

	/**
	 * Host entry for a fresh scale reading. Only the guest path exists here, so every reading is
	 * stored in ModePattren.
	 */
	@Override
	public void getFat(float weight, float zk, float fat, CsAlgoBuilderEx csAlgoBuilderEx, String unit, ProviderFatOpenHelper mProviderFatOpenHelper) {
		asPattrenMeasureFatValue(weight, zk, fat, csAlgoBuilderEx, unit, mProviderFatOpenHelper);
	}

	/**
	 * 游客模式 数据处理 与改变界面
	 */
	private void asPattrenMeasureFatValue(float weight, float zk, float fat, CsAlgoBuilderEx csAlgoBuilderEx, String unit, ProviderFatOpenHelper mProviderFatOpenHelper) {

		// The activity may be gone even when isDetach is false, so both are checked before
		// resources or CustomBean values are used.
		if (isDetach)
			return;

		if (null == getActivity())
			return;

		CustomBean mBean = CustomBean.getCurrentBean();
		int sex = mBean.getSex();
		int age = mBean.getAge();
		// The algorithm and level helpers get the age clamped to 18–80, for example 15 becomes 18
		// and 85 becomes 80, while ModePattren stores the real age.
		if(age<18){
			age = 18;
		}else if(age>80){
			age = 80;
		}
		
		// Flips the bean's 0/1 sex code into the opposite coding passed to setUserInfo: 1 becomes
		// 0 and 0 becomes 1.
		sex = 1 - sex;
		csAlgoBuilderEx.setUserInfo(mBean.getHeight(), weight, (byte) sex, age, zk);
		// Each algorithm result is formatted to text by UtilsText.aData and parsed back to a float
		// before use.
		float sf = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getTFR()));
		float jcdx = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getBMR()));
		float rzzf = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getVFR()));
		float jrl = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getSLM()));
		float gl = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getMSW()));
		float dbz = Float.parseFloat(UtilsText.aData(csAlgoBuilderEx.getPM())); // 人体蛋白质值

		int physicalAge = (int) csAlgoBuilderEx.getBodyAge(); // 生理年龄
		int scour = csAlgoBuilderEx.getScore();

		int userSex = mBean.getSex();

		float userHeight = mBean.getHeight();
		float userWeight = weight;
		float fats = fat;

		// Protein leaves the algorithm as a mass and is turned into a share of body weight, the
		// form shown as a percent.
		dbz = UtilsFat.dbzKgToPer(dbz, userWeight);

		float bmi = UtilsFat.getBmi(userWeight, userHeight);

		// Level texts for each value, computed with the clamped age and the unflipped sex from
		// CustomBean.
		String bmiValueText = UtilsFat.weightcXinHChinaLevel(mContext, bmi) + "";
		String fatValue = UtilsFat.fatXinHLevel(mContext, userSex, fat, age) + "";
		String sfValue = UtilsFat.sfXinHLevel(mContext, userSex, sf) + "";
		String jcdxValue = UtilsFat.jcdxXinHLevel(mContext, (int) jcdx, userSex, userWeight, userHeight, age) + "";

		String rzzfValue = UtilsFat.rzzfXinHLevel(mContext, rzzf) + "";
		String boneValue = UtilsFat.glXinHLevel(mContext, gl, userSex, weight) + "";

		String muscleValue = UtilsFat.jrlXinHLevel(mContext, userSex, userHeight, jrl) + "";

		String dbzValueText = UtilsFat.dbzXinHLevel(mContext, dbz) + "";

		setPattrenMeasureValue(mBean.getAge(), weight, fats, sf, jcdx, rzzf, jrl, gl, dbz, zk, bmi, scour, physicalAge, bmiValueText, fatValue, sfValue, jcdxValue,
				rzzfValue, muscleValue, boneValue, dbzValueText);

		// An adult reading with fat but a muscle value of 20 or less triggers this toast.
		// setPattrenInfo uses the same muscle threshold to show dashes instead of the composition.
		if (mBean.getAge() >= 18 && fats > 0 && jrl <= 20) {
			UToast.ShowShort(getActivity(), getResources().getString(R.string.measure_please_a));
		}
	}

	/**
	 * Copies one guest reading into the ModePattren singleton without touching views. getUserId
	 * and the popups later read it, and setIsHaveData(true) is the flag they check.
	 */
	private void setPattrenMeasureValue(int pattrenAge, float weight, float fats, float sf, float jcdx, float rzzf, float jrl, float gl, float dbz, float zk,
			float bmi, int scour, int physicalAge, String WeightLevel, String fatValue, String sfValue, String jcdxValue, String rzzfValue, String muscleValue,
			String boneValue, String dbzValueText) {

		if (isDetach)
			return;

		ModePattren pattren = ModePattren.getCurrentBean();
		pattren.setIsHaveData(true);
		pattren.setAge(pattrenAge);

		pattren.setWeight(weight);
		pattren.setFat(fats);
		pattren.setSf(sf);
		pattren.setJcdx(jcdx);
		pattren.setRzzf(rzzf);
		pattren.setJrl(jrl);
		pattren.setGl(gl);
		pattren.setDbz(dbz);
		pattren.setZk(zk);

		pattren.setWeightValue(WeightLevel);
		pattren.setFatValue(fatValue);
		pattren.setSfValue(sfValue);
		pattren.setJcdxValue(jcdxValue);
		pattren.setRzzfValue(rzzfValue);
		pattren.setJrlValue(muscleValue);
		pattren.setGlValue(boneValue);
		pattren.setDbzValue(dbzValueText);

		pattren.setBmi(bmi);
		pattren.setScore(scour);
		pattren.setPhysicalAge(physicalAge);
	}

	/**
	 * 获取 图表 的数据
	 * 
	 * @param mIDCard
	 */

	private void getHistoryNew(String mIDCard) {
		// The reply comes back through mHandler, where it refreshes the recent-records list.
		UtilsFat.queryHistoryByDateTen(mIDCard, mHandler);
	}

	/**
	 * 刷新输入的数据,最后一次
	 * 
	 * @param list
	 */
	private void refreshListView(List<ModeHistoryData> list) {
		// Expects recentlyList to be cleared by the caller, since the entries are appended. The
		// title is recently_1, recently_2 or recently_3 for one, two or three entries, and
		// recently_3 for more.
		if (isDetach)
			return;
		String text = null;
		if (list != null && !list.isEmpty()) {
			switch (list.size()) {
			case 1:
				text = getResources().getString(R.string.recently_1);
				break;
			case 2:
				text = getResources().getString(R.string.recently_2);
				break;
			case 3:
				text = getResources().getString(R.string.recently_3);
				break;
			default:
				break;
			}
		
		if (list.size() > 3) {
			text = getResources().getString(R.string.recently_3);
		}

			
			
			recentlyView.setVisibility(View.VISIBLE);
			
			// Each record gets the current display unit so the adapter can format it without
			// reading preferences.
			for (ModeHistoryData model : list) {
				model.setUnit(unit);
			}
			
			
			recentlyList.addAll(list);
			

		} else { 
			// A null or empty list hides the list block, and text stays null so the title is
			// hidden below.
			recentlyView.setVisibility(View.GONE);
		}
		if (text != null) {
			tv_measure_three_history.setVisibility(View.VISIBLE);
			tv_measure_three_history.setText(text);
		} else {
			tv_measure_three_history.setVisibility(View.GONE);
		}

		// The adapter is created once and bound to recentlyList itself, so later calls only need
		// notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new LastThreeAdapter(getActivity(), recentlyList);
			mListView.setAdapter(mAdapter);
		}
		 
		
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * 显示 当天的测量 Date
	 * 
	 * @param date
	 */

	private void showDate(String date) {
		// date must be in yyyy-MM-dd form. compareDate turns it into a day count from today.
		if (isDetach)
			return;
		if (date == null) {
			return;
		}
		long t = compareDate(date);
		String text = "";

		// Counts 0 to 3 pick a relative label from dateMeasure. Any other count, including a
		// negative one for a later date, shows the date itself.
		if (t == 0) {
			text = dateMeasure[0];
		} else if (t == 1) {
			text = dateMeasure[1];
		} else if (t == 2) {
			text = dateMeasure[2];
		} else if (t == 3) {
			text = dateMeasure[3];
		} else {
			String[] dateArr = date.split("-");
			if (dateArr.length > 2) {
				// A part that is not a number leaves the text empty, and the listener still
				// receives it.
				try {
					int yearInt = Integer.parseInt(dateArr[0]);
					int monthInt = Integer.parseInt(dateArr[1]);
					int dayInt = Integer.parseInt(dateArr[2]);
					text = SpecialText.internationalDate(mContext, yearInt, monthInt, dayInt);
				} catch (Exception e) {
				}
			}

		}

		if (newDateChangedListener != null) {
			newDateChangedListener.onNewDateChanged(FragmentMeasure.TAG, text);
		}
	}

	/**
	 * 显示属性的数值
	 * 
	 * @param modelMeasureBean
	 */
	private void showMeasureValue(ModelMeasureBean modelMeasureBean) {
		// Needs hisList from an earlier history reply; until one arrives, nothing is shown.
		if (isDetach)
			return;

		if (hisList == null) {
			return;
		}

		int drawableId = 0;
		// With ten entries, entries 0 and 5 are compared as numbers to choose an up arrow, a down
		// arrow or none. Five entries, or any other size, gives no arrow, and 0 clears the
		// background.
		if (hisList.size() == 10) {
			String date = hisList.get(0);
			String newFat = hisList.get(1);
			String newWeight = hisList.get(5);
			Float.parseFloat(newFat);

			float nWeight = Float.parseFloat(date);
			float hWeight = Float.parseFloat(newWeight);
			if (nWeight > hWeight) {
				drawableId = R.drawable.view_measure_tops;
			} else if (nWeight < hWeight) {
				drawableId = R.drawable.view_measure_bottoms;
			} else {
				drawableId = 0;
			}
		} else if (hisList.size() == 5) {
			String newFat = hisList.get(1);
			Float.parseFloat(newFat);
			drawableId = 0;
		}

		iv_measure_card.setBackgroundResource(drawableId);

		String text = getString(R.string.measure_fat_bmi) + "\b" + SpecialText.numberLocaleOneDecimal(getActivity(), modelMeasureBean.getBmi());
		tv_measureNowBmi_value.setText(text);

		float weight = modelMeasureBean.getWeight();
		String unitText = getString(R.string.user_info_weight_unit);

		// Weights arrive in kg and are converted only for display. BMI, percentages and basal
		// metabolism need no conversion.
		if (!WeightUnit.KG.toString().equals(unit)) {
			weight = UnitChange.kgToLb(weight);
			unitText = getString(R.string.user_info_weight_unit_ft);
		}

		SpecialText.showValueIntervalUnit(tv_measure_weight, weight, unitText);

		SpecialText.showSpan(tv_measureNowWeight_value, weight, unitText, getResources().getColor(R.color.text_color_white));

		tv_measure_bmi.setText(SpecialText.numberLocaleOneDecimal(getActivity(), modelMeasureBean.getBmi()) + "");

		// A fat value of 0 means the reading has no composition data, so the gauge drops to 0 and
		// the cells show dashes.
		if (modelMeasureBean.getFat() == 0) {
			mProgress.setProgress(0);
			tv_measure_fat.setText("--");// 脂肪
			tv_measure_sf.setText("--"); // 水份
			tv_measure_jcdx.setText("--");// 基础代谢
			tv_measure_rzzf.setText("--");// 腹部脂肪
			tv_measure_jrl.setText("--"); // 肌肉量
			tv_measure_gl.setText("--");// 骨量
			tv_measure_dbz.setText("--");// 蛋白质

		} else {
			int score = modelMeasureBean.getScour();

			// Score bands: below 40 is low (type 1), 40 to 60 is middle (type 2), above 60 is high
			// (type 3). For example 60 falls in the middle band and 61 in the high one.
			if (score < 40) { // 0-39
				mProgress.setProgress(score);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_di));
				v_measureNowScore_round.setRoundType(1);

			} else if (score >= 40 && score <= 60) { // 40-60
				mProgress.setProgress(score);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_zhong));
				v_measureNowScore_round.setRoundType(2);
			} else { // 60-100
				mProgress.setProgress(score);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_gao));
				v_measureNowScore_round.setRoundType(3);
			}

			// Basal metabolism is shown as a whole number with locale grouping. In Arabic the unit
			// comes before the number.
			int integerJcdx = UtilsText.giveNum(modelMeasureBean.getJcdx() + "");
			String jcdxText = SpecialText.numberLocaleComma(getContext(), integerJcdx) + "\b" + getResources().getString(R.string.unit_kcal);
			String language = LanguageSwitcher.getCurLanguage(getContext());
			if (language.equals("ar")) {
				jcdxText = mContext.getResources().getString(R.string.unit_kcal) + "\b"
						+ SpecialText.numberLocaleComma(getContext(), integerJcdx);
			}
			tv_measure_jcdx.setText(jcdxText);

			String rzzfStr = SpecialText.numberLocaleOneDecimal(getActivity(), modelMeasureBean.getRzzf());
			tv_measure_rzzf.setText(rzzfStr);
			tv_measure_fat.setText(NumberFormatter.formatPercentLocale(1, modelMeasureBean.getFat()));// 脂肪
			tv_measure_sf.setText(NumberFormatter.formatPercentLocale(1, modelMeasureBean.getSf())); // 水份
			tv_measure_dbz.setText(NumberFormatter.formatPercentLocale(1, modelMeasureBean.getDbz()));// 蛋白质

			float jrl = modelMeasureBean.getJrl();
			float gl = modelMeasureBean.getGl();
			// Muscle and bone are masses in kg and follow the weight unit; fat, water and protein
			// stay percentages.
			if (!WeightUnit.KG.toString().equals(unit)) {
				jrl = UnitChange.kgToLb(jrl);
				gl = UnitChange.kgToLb(gl);
			}
			SpecialText.showValueIntervalUnit(tv_measure_jrl, jrl, unitText); // 肌肉量
			SpecialText.showValueIntervalUnit(tv_measure_gl, gl, unitText);// 骨量

		}
	}

	/**
	 * 查询 体重，体脂率
	 * 
	 * @param userid
	 * @param list
	 */
	private void queryAHistory(String userid, List<String> list) {
		if (isDetach)
			return;

		// No history for this user: the shared measure singleton, the grid and the top area are
		// all reset.
		if (list == null || list.size() < 1) {

			ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
			mBean.clearValue();

			initJiuViewBynoData();
			clearTopData();

		} else {
			// 转换异步线程
			UtilsFat.queryAHistory(mContext, userid, unit, mHandler);
			// 根据用户 id ，返回历史数据的最后一次
			UtilsFat.queryHistoryLastDate(userid, mHandler);
		}
	}

	/**
	 * type 0 parks the bicycle at the start and type 1 moves it by the gap between targetWeight
	 * and nowWeight. Both weights must be in the same unit.
	 */
	private void startBicycleAnimation(int type, float targetWeight, float nowWeight) {
		if (isDetach)
			return;
		
		final float remainder = Math.abs(targetWeight - nowWeight);
		final float target = targetWeight;
		final int type1 = type;

		// After the first run the views are laid out, so the width is read and the animation
		// starts at once.
		if (!isFirstAdmin) {
			ivBicycleWidth = ivBicycleTarget.getWidth();
			bicycleAnimation(type, remainder, target);
		} else {

			UtilsThreadPoll.addFixedThreadPool(new Runnable() {
				@Override
				public void run() {

					// isDetach is checked before and after the 300 ms sleep, since the fragment
					// may detach while the pool thread waits.
					if (isDetach)
						return;

					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (isDetach)
						return;

					if (null == getActivity())
						return;

					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Cleared on the UI thread after the delay so later calls take the
							// direct path until the save button sets it again.
							isFirstAdmin = false;
							ivBicycleWidth = ivBicycleTarget.getWidth();
							bicycleAnimation(type1, remainder, target);
						}
					});
				}
			});
		}
	}

	private void bicycleAnimation(int type, final float remainder, float target) {

		if (isDetach)
			return;

		if (type == 0) {
			ivBicycleTarget.clearAnimation();
			// A zero translation with fillAfter keeps the icon at its start position and replaces
			// any earlier translation.
			Animation animBicycle = new TranslateAnimation(0f, 0f, 0f, 0f);
			animBicycle.setFillAfter(true);
			ivBicycleTarget.startAnimation(animBicycle);
		} else {

			int distance = tv_measureIsTarget_progress.getWidth();

			// The icon moves less the farther the user is from the target. For example, line width
			// 600, target 60, gap 6 and icon 40 give 600 − 600/60 × 6 − 40 = 500 px.
			float to = (distance * 1f) - ((distance * 1f / target) * remainder) - ivBicycleWidth;

			// A gap so large that the offset is zero or less keeps the icon at its start instead
			// of moving it backward.
			if (to > 0) {
				ivBicycleTarget.clearAnimation();
				Animation animBicycle = new TranslateAnimation(0f, to, 0f, 0f);
				animBicycle.setDuration(2000);
				animBicycle.setFillAfter(true);
				ivBicycleTarget.startAnimation(animBicycle);
			} else {
				ivBicycleTarget.clearAnimation();
				Animation animBicycle = new TranslateAnimation(0f, 0f, 0f, 0f);
				animBicycle.setFillAfter(true);
				ivBicycleTarget.startAnimation(animBicycle);
			}

		}
	}

	/**
	 * 全部清空 测量数据 测量后进入，数据改变
	 */
	private void clearMeasureData() {

		// Clears every grid cell to dashes, shows the ruler panel again and empties the recent
		// list. The work runs on the UI thread, since hosts may call checkMeasure from any thread.
		if (isDetach)
			return;

		if (null == getActivity())
			return;

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				tv_measure_weight.setText("--");// 体重
				tv_measure_fat.setText("--");// 脂肪
				tv_measure_sf.setText("--"); // 水份
				tv_measure_jcdx.setText("--");// 基础代谢
				tv_measure_rzzf.setText("--");// 腹部脂肪
				tv_measure_jrl.setText("--"); // 肌肉量
				tv_measure_gl.setText("--");// 骨量
				tv_measure_dbz.setText("--");// 蛋白质
				tv_measure_bmi.setText("--");

				rl_measure_target_no_groud.setVisibility(View.VISIBLE);
				rl_measure_target_is_groud.setVisibility(View.GONE);

				tv_measure_three_history.setVisibility(View.GONE);

				recentlyList.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}

				// initNormalScale also resets fragmentUserId, so the next user id is handled as a
				// first user.
				initNormalScale();

			}
		});

	}

	@Override
	public void checkMeasure() {

		clearMeasureData();

	}

	/**
	 * Waits 200 ms on a pool thread, then posts scrollTo(0, 0) to the view, so the reset runs on
	 * the UI thread after pending layout work.
	 */
	public void initScrollyView() {

		UtilsThreadPoll.addFixedThreadPool(new Runnable() {
			@Override
			public void run() {
				try { 
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (main_measure_msv != null) {
					main_measure_msv.post(new Runnable() {
						@Override
						public void run() {
							main_measure_msv.scrollTo(0, 0);
						}
					});
				}

			}

		});

	}

	
	
	
	/**
	 * Main refresh entry from the host. In guest mode it shows ModePattren data. For a logged-in
	 * user it re-centres the ruler when the user or the recommended weight changes and starts the
	 * history query that fills the rest through mHandler.
	 */
	@Override
	public void getUserId(boolean isLoginPattren, String userid, ProviderFatOpenHelper mProviderFatOpenHelper, String unit) {

		if (isDetach)
			return;

		// 游客模式数据
		initScrollyView();
		this.isLoginPattren = isLoginPattren;
		String unitText = getString(R.string.user_info_weight_unit);
		if (!WeightUnit.KG.toString().equals(unit)) {
			unitText = getString(R.string.user_info_weight_unit_ft);
		}
		// Resets the score ring to the high type before any data arrives; data later picks the
		// real band.
		v_measureNowScore_round.setRoundType(3);
		if (isLoginPattren) { 
			// Guest mode hides the list, history title and both target panels, and clears the
			// progress line.
			ModePattren pattren = ModePattren.getCurrentBean();

			recentlyView.setVisibility(View.GONE);
			tv_measure_three_history.setVisibility(View.GONE);
			tv_measure_three_history_line.setVisibility(View.GONE);
			rl_measure_target_no_groud.setVisibility(View.GONE);
			rl_measure_target_is_groud.setVisibility(View.GONE);
			tv_measureIsTarget_progress.setProgress(0, 0);

			if (pattren.isHaveData()) {
				if (newDateChangedListener != null) {
					// Guest data is treated as measured today, so the first relative date label is
					// shown.
					newDateChangedListener.onNewDateChanged(FragmentMeasure.TAG, dateMeasure[0]);
				}
				setPattrenInfo(pattren, unit);
			} else { 

				initJiuViewBynoData();
				clearTopData();
			}
		} else { // 登录的数据

			// The list block is shown again only if it already holds entries; an empty list stays
			// hidden until a reply fills it.
			if (!recentlyList.isEmpty()) {
				recentlyView.setVisibility(View.VISIBLE);
			}
			tv_measure_three_history.setVisibility(View.VISIBLE);
			tv_measure_three_history_line.setVisibility(View.VISIBLE);

			// userid must parse as an integer. A negative id takes the no-user branch below.
			if (userid != null && Integer.parseInt(userid) >= 0) {

				// fragmentUserId is compared by text: "-1" means no user yet, and another id is a
				// user change.
				if (fragmentUserId.equals("-1")) {
					// First user seen: the id is stored, then baseWeight is recomputed and the
					// ruler re-centred.
					fragmentUserId = userid;
					getAvgTarget();
					initScale(unit, baseWeight);
				} else if (!fragmentUserId.equals(userid)) {
					// A different user: the target is recomputed for the new user before the
					// stored id is replaced.
					getAvgTarget();
					initScale(unit, baseWeight);
					fragmentUserId = userid;
				} else {
					float avgWeight = getAvgTargetUserChange();

					// getAvgTargetUserChange does not store its result, so a change in the
					// recommended weight shows up here as a difference from baseWeight.
					if (avgWeight != baseWeight) {
						baseWeight = avgWeight;
						initScale(unit, baseWeight);
					} else {
						// UnitBean.unitChange is a shared flag set elsewhere when the unit is
						// switched. It is cleared here so the ruler is re-centred only once per
						// switch.
						if (UnitBean.unitChange) { // Kg 与FT进行切换操作
							UnitBean.unitChange = false;
							if (unit.equals("kg")) {
								unitChangeScale(unit, avgWeight);
							} else {
								float changeWeight = UtilsText.originalKgTolbOneNum(baseWeight);
								unitChangeScale(unit, changeWeight);
							}
						}
					}
				}

				// This reply arrives in mHandler and sets off the chain of history, grid, list and
				// target updates.
				UtilsFat.queryHistoryWeightTwoNum(userid, mHandler);

			} else {
				// No valid user: the ruler, the top area and the grid are all reset to their empty
				// state.
				fragmentUserId = "-1";

				initNormalScale();
				clearTopData();
				checkMeasure();
			}
		}

		

	}

	/**
	 * 游客模式信息显示
	 * 
	 * @param pattren
	 */

	private void setPattrenInfo(ModePattren pattren, String unit) {

		// Shows a guest reading held in ModePattren. Weight, muscle and bone are stored in kg and
		// converted when the unit is pounds.
		if (isDetach)
			return;

		float weight = pattren.getWeight();
		float jrl = pattren.getJrl();
		float gl = pattren.getGl();

		String unitText = getString(R.string.user_info_weight_unit);

		if (!WeightUnit.KG.toString().equals(unit)) {
			weight = UnitChange.kgToLb(weight);
			jrl = UnitChange.kgToLb(jrl);
			gl = UnitChange.kgToLb(gl);
			unitText = getString(R.string.user_info_weight_unit_ft);

		}
		SpecialText.showValueIntervalUnit(tv_measure_weight, weight, unitText);
		pattren.getWeightValue();
		String text = getString(R.string.main_measure_bmi) + "\b" + SpecialText.numberLocaleOneDecimal(getActivity(), pattren.getBmi());
		tv_measureNowBmi_value.setText(text);

		tv_measure_bmi.setText(SpecialText.numberLocaleOneDecimal(getActivity(), pattren.getBmi()) + "");

		CustomBean mBean = CustomBean.getCurrentBean();
		// Composition is shown only for ages 18–80 with fat above 0 and muscle above 20; otherwise
		// the cells show dashes and the gauge is 0. For example, muscle 20 gives dashes.
		if (pattren.getFat() > 0 && mBean.getAge() >= 18 && mBean.getAge() <= 80 && pattren.getJrl() > 20) {

			tv_measure_fat.setText(NumberFormatter.formatPercentLocale(1, pattren.getFat()));
			tv_measure_sf.setText(NumberFormatter.formatPercentLocale(1, pattren.getSf()));
			tv_measure_dbz.setText(NumberFormatter.formatPercentLocale(1, pattren.getDbz()));

			int integerJcdx = UtilsText.giveNum(pattren.getJcdx() + "");
			String jcdxText = SpecialText.numberLocaleComma(getContext(), integerJcdx) + "\b" + getResources().getString(R.string.unit_kcal);
			String language = LanguageSwitcher.getCurLanguage(getContext());
			if (language.equals("ar")) {
				jcdxText = mContext.getResources().getString(R.string.unit_kcal) + "\b"
						+ SpecialText.numberLocaleComma(getContext(), integerJcdx);
			}
			tv_measure_jcdx.setText(jcdxText);

			tv_measure_rzzf.setText(SpecialText.numberLocaleOneDecimal(getActivity(), pattren.getRzzf()) + "");

			SpecialText.showValueIntervalUnit(tv_measure_jrl, jrl, unitText);
			SpecialText.showValueIntervalUnit(tv_measure_gl, gl, unitText);

			mProgress.setProgress(pattren.getScore());

			// The same score bands as showMeasureValue: below 40, 40 to 60, and above 60.
			int score = pattren.getScore();
			if (score < 40) { // 0-39
				v_measureNowScore_round.setRoundType(1);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_di));
				mProgress.setProgress(score);
			} else if (score >= 40 && score <= 60) { // 40-60
				v_measureNowScore_round.setRoundType(2);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_zhong));
				mProgress.setProgress(score);
			} else { // 60-100
				v_measureNowScore_round.setRoundType(3);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_gao));
				mProgress.setProgress(score);
			}

		} else {
			mProgress.setProgress(0);
			tv_measure_fat.setText("--");// 脂肪
			tv_measure_sf.setText("--"); // 水份
			tv_measure_jcdx.setText("--");// 基础代谢
			tv_measure_rzzf.setText("--");// 腹部脂肪
			tv_measure_jrl.setText("--"); // 肌肉量
			tv_measure_gl.setText("--");// 骨量
			tv_measure_dbz.setText("--");// 蛋白质
		}

		// The large weight is drawn last so it reflects the unit conversion above in both
		// branches.
		SpecialText.showSpan(tv_measureNowWeight_value, weight, unitText, getResources().getColor(R.color.text_color_white));
	}

	/**
	 * 查询间隔日期
	 * 
	 * @param date
	 * @return
	 */

	private int compareDate(String date) {
		long time = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());

		String str = sdf.format(curDate);

		try {
			Date d1 = sdf.parse(str);
			Date d2 = sdf.parse(date);
			// A date after today gives a negative count, which showDate handles in its date
			// branch.
			time = d1.getTime() - d2.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Both dates are parsed at local midnight with the same format, so the millisecond gap
		// rounds to whole days, a 23- or 25-hour day at a daylight-saving change included. For
		// example, 172,800,000 ms gives 2. An unparseable date leaves time at 0 and reads as today.
		return (int) Math.round(time / (24 * 3600 * 1000.0));
	}

	/**
	 * Puts the top area in its no-data state: today's label, a zero weight in the current unit,
	 * the no-measurement text, no trend arrow and an empty hidden list.
	 */
	private void clearTopData() {

		if (isDetach)
			return;

		if (newDateChangedListener != null) {
			newDateChangedListener.onNewDateChanged(FragmentMeasure.TAG, dateMeasure[0]);
		}

		mProgress.setProgress(0);

		String unitText = getString(R.string.user_info_weight_unit);
		if (!WeightUnit.KG.toString().equals(unit)) {
			unitText = getString(R.string.user_info_weight_unit_ft);
		}

		SpecialText.showSpan(tv_measureNowWeight_value, 0, unitText, getResources().getColor(R.color.text_color_white));
		tv_measureNowBmi_value.setText(getResources().getString(R.string.main_measure_no));

		iv_measure_card.setBackgroundResource(0);

		tv_measure_three_history.setVisibility(View.GONE);

		recentlyList.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

		recentlyView.setVisibility(View.GONE);

	}

	/**
	 * Bound to the main looper, so replies from the UtilsFat background queries update views on
	 * the UI thread. msg.arg1 selects the kind of reply under UtilsFat.QUERY_TWO_NUM_DATA_WHAT.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case UtilsFat.QUERY_TWO_NUM_DATA_WHAT:
				int msgType = msg.arg1;
				// hisList is replaced before queryAHistory and getHisUserWeight run, because both
				// read it.
				if (msgType == UtilsFat.QUERY_TWO_NUM_DATA_ARG) { // 根据时间查询两个数据
					hisList = null;
					@SuppressWarnings("unchecked")
					List<String> list = (List<String>) msg.obj;
					hisList = list;
					// queryAHistory decides between resetting the screen for no history and
					// starting the value and date queries.
					queryAHistory(fragmentUserId, hisList); 

					getHisUserWeight();
				} else if (msgType == UtilsFat.QUERY_THREE_NUM_DATA_ARG) { // 查询输入后的

					@SuppressWarnings("unchecked")
					List<ModeHistoryData> list = (List<ModeHistoryData>) msg.obj;
					// refreshListView appends to recentlyList, so it is cleared first to avoid
					// repeating entries on every reply.
					recentlyList.clear(); 
					refreshListView(list);
					
				} else if (msgType == UtilsFat.QUERY_ONE_NUM_DATA_ARG) {
					// Shows the latest values, then asks for the recent records, whose reply comes
					// back as QUERY_THREE_NUM_DATA_ARG.
					ModelMeasureBean modelMeasureBean = (ModelMeasureBean) msg.obj;
					showMeasureValue(modelMeasureBean);
					getHistoryNew(fragmentUserId);
				} else if (msgType == UtilsFat.QUERY_ONE_NUM_DATA_TIME) { // 日期
					String date = (String) msg.obj;
					// Keeps only the text before the first space, so a timestamp in "yyyy-MM-dd
					// HH:mm:ss" form becomes "yyyy-MM-dd". The reply must contain a space.
					date = date.substring(0, date.indexOf(" "));
					showDate(date);
				}
				break;
			}
		}
	};

	@Override
	public void loadViewsOnDBDataChanged() {

	}

	/**
	 * 清空所有的值为空
	 */
	private void initJiuViewBynoData() {
		// Blanks the cells with empty text when there is no data at all, unlike the "--" used when
		// a reading lacks composition values.
		tv_measure_weight.setText("");
		tv_measure_fat.setText("");// 脂肪

		tv_measure_sf.setText(""); // 水份

		tv_measure_jcdx.setText("");// 基础代谢

		tv_measure_rzzf.setText("");// 腹部脂肪

		tv_measure_jrl.setText(""); // 肌肉量

		tv_measure_gl.setText("");// 骨量

		tv_measure_dbz.setText("");// 蛋白质

		tv_measure_bmi.setText("");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes recentlyList, which is the adapter's own list, so the tapped row and
		// the record match.
		ModeHistoryData model = recentlyList.get(position);

		if (getActivity() != null && model != null) {
			// The record goes to the report screen as a Serializable under "ModeHistoryData",
			// wrapped in a Bundle under "reportBundle".
			Intent intent = new Intent(getActivity(), ActivityHistoryReport.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("ModeHistoryData", model);
			intent.putExtra("reportBundle", mBundle);
			getActivity().startActivity(intent);
		}
	}

	// -------------------------------- 处理数据 --------------------------------

	private float getAvgTarget() {
		// MeasureStandUtils.init runs before its weight standard values are read. Their average,
		// clamped to 10–150 kg, becomes baseWeight, for example 8 becomes 10.
		MeasureStandUtils.init();

		float[] baseTarget = MeasureStandUtils.getWeightTagVals();
		baseWeight = UtilsText.avgTargetWeight(baseTarget);
		if (baseWeight < 10) {
			baseWeight = 10;
		}
		if (baseWeight > 150) {
			baseWeight = 150;
		}
		return baseWeight;
	}

	/**
	 * Computes the same clamped average as getAvgTarget but leaves baseWeight alone, so getUserId
	 * can detect a change.
	 */
	private float getAvgTargetUserChange() {
		MeasureStandUtils.init();

		float[] baseTarget = MeasureStandUtils.getWeightTagVals();
		float avgWeight = UtilsText.avgTargetWeight(baseTarget);

		if (avgWeight < 10) {
			avgWeight = 10;
		}
		if (avgWeight > 150) {
			avgWeight = 150;
		}
		return avgWeight;
	}

	/**
	 * Centres the ruler and the blue label on a weight. In kg the range is 10–150, in pounds
	 * 22–330, about the kg bounds times 2.2, and the value is clamped to the range.
	 */
	private void initScale(String unit, float weight) {
		if (isDetach)
			return;
		float minTarget = 10f;
		float maxTarget = 150f;
		if (WeightUnit.KG.toString().equals(unit)) {
			mWeight = (float) weight;

			if (mWeight < 10) {
				mWeight = 10f;
			}
			if (mWeight > 150) {
				mWeight = 150f;
			}

		} else { // 如果是 ft
			// The pound branch converts baseWeight itself and ignores the weight argument. The
			// ruler therefore always centres on baseWeight in pounds, whatever unitChangeScale
			// passes.
			mWeight = UtilsText.originalKgTolbOneNum(baseWeight);

			minTarget = 22;
			maxTarget = 330;

			if (mWeight < 22) {
				mWeight = 22f;
			}
			if (mWeight > 330) {
				mWeight = 330f;
			}
		}

		String unitText = getString(R.string.user_info_weight_unit);

		if (!WeightUnit.KG.toString().equals(unit)) {
			unitText = getString(R.string.user_info_weight_unit_ft);
		}

		// The label and the ruler are set together so they agree even before the ruler listener
		// fires.
		SpecialText.showValueIntervalUnit(mTvWeighttarget, mWeight, getResources().getColor(R.color.text_color_blue), unitText);
		mWeightRulerView.initViewParam(mWeight, minTarget, maxTarget, 1);

	}

	/**
	 * Unit-switch path into initScale; in pounds initScale centres on baseWeight, whatever value
	 * is passed.
	 */
	private void unitChangeScale(String unit, float unitChangeWeight) {
		if (isDetach)
			return;
		initScale(unit, unitChangeWeight);
	}

	/**
	 * Scale for no user. The unit falls back to kg when onResume has not set it yet. In pounds
	 * initScale ignores the 50 and centres on baseWeight.
	 */
	private void initNormalScale() {
		if (isDetach)
			return;
		fragmentUserId = "-1";
		if (unit == null) {
			unit = WeightUnit.KG.toString();
		}
		initScale(unit, 50.0f);
	}

	/**
	 * 目标体重信息
	 */
	private void getHisUserWeight() {
		// Updates the target area. A positive target with a measured weight shows the gap, the
		// progress line and the bicycle; a target without a measurement shows the target alone; no
		// target shows the ruler panel.
		if (isDetach)
			return;

		// ProviderUserDao.queryFirst is called for the current id before the target is read from
		// CustomBean.
		ProviderUserDao.queryFirst(fragmentUserId);
		CustomBean mInfo = CustomBean.getCurrentBean();
		float targetWeight = mInfo.getTarget();

		if (targetWeight > 0) {
			rl_measure_target_no_groud.setVisibility(View.GONE);
			rl_measure_target_is_groud.setVisibility(View.VISIBLE);
			if (hisList != null && hisList.size() >= 1) {

				// Entry 0 of hisList is the latest weight in kg, rounded to one decimal.
				float weight = Float.parseFloat(hisList.get(0));
				float nowWeight = UtilsText.saveOneNum(weight);

				if (nowWeight > 0) {
					float fTargetWeight = Float.parseFloat(UtilsText.aData(targetWeight));
					// The kg target is clamped to 10–150. For example, target 55 and weight 58.4
					// give a gap of 3.4, and the line runs from 55 to 58.4.
					if (fTargetWeight < 10) {
						fTargetWeight = 10;
					}
					if (fTargetWeight > 150) {
						fTargetWeight = 150;
					}

					float avgWeight = 0f;

					avgWeight = Math.abs(nowWeight - fTargetWeight);

					String unitText = getString(R.string.user_info_weight_unit);

					if (!WeightUnit.KG.toString().equals(unit)) {
						// In pounds both values are converted from kg and rounded to one decimal.
						// The target is converted from the raw value and clamped to 22–330, and
						// the gap is recomputed in pounds.
						fTargetWeight = NumberFormatter.format(1, UnitChange.kgToLb(targetWeight));

						if (fTargetWeight < 22) {
							fTargetWeight = 22f;
						}
						if (fTargetWeight > 330) {
							fTargetWeight = 330f;
						}
						unitText = getString(R.string.user_info_weight_unit_ft);
						nowWeight = NumberFormatter.format(1, UnitChange.kgToLb(nowWeight));

						avgWeight = Math.abs(nowWeight - fTargetWeight);
					}

					startBicycleAnimation(1, fTargetWeight, nowWeight);

					// Exact equality after one-decimal rounding counts as reaching the target,
					// which shows the good-weight text and an empty progress line.
					if (nowWeight == fTargetWeight) {
						tv_measureIsTarget_value.setText(getResources().getString(R.string.target_your_weight_good));
						tv_measureIsTarget_progress.setProgress(0, 0);
					} else {
						String text = getResources().getString(R.string.measure_targetweight_no);
						String finalText = String.format(text, SpecialText.numberLocaleOneDecimal(getContext(), avgWeight), unitText);
						tv_measureIsTarget_value.setText(finalText);

						if (nowWeight > fTargetWeight) {
							tv_measureIsTarget_progress.setProgress(fTargetWeight, nowWeight);
						} else {
							tv_measureIsTarget_progress.setProgress(nowWeight, fTargetWeight);
						}
					}

				} else { 
					// A latest weight of 0 or less counts as no measurement, so only the target is
					// shown.
					queryNoMeasureWeightValue(targetWeight);
				}

			} else {
				queryNoMeasureWeightValue(targetWeight);
			}
		} else {
			queryNoTargetWeightValue();
		}
	}

	private void queryNoMeasureWeightValue(float targetWeight) {

		// Reads the unit from preferences here instead of using the field, so this text follows
		// the stored setting.
		SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("user", 0x8000);
		String unit = mSharedPreferences.getString("unit", WeightUnit.KG.toString());
		// Without a measurement the bicycle stays at the start and the progress line is empty.
		startBicycleAnimation(0, 0, 0);
		tv_measureIsTarget_progress.setProgress(0, 0);
		if (unit != null) {

			float fTargetWeight = Float.parseFloat(UtilsText.aData(targetWeight));
			if (fTargetWeight < 10) {
				fTargetWeight = 10;
			}
			if (fTargetWeight > 150) {
				fTargetWeight = 150;
			}

			String unitText = getString(R.string.user_info_weight_unit);

			if (!unit.equals(WeightUnit.KG.toString())) {
				// The pound value comes from the raw target, clamped to 22–330 and formatted back
				// through aData to one decimal.
				fTargetWeight = UtilsText.originalKgTolbOneNum(targetWeight);

				if (fTargetWeight < 22) {
					fTargetWeight = 22f;
				}
				if (fTargetWeight > 330) {
					fTargetWeight = 330f;
				}
				fTargetWeight = Float.parseFloat(UtilsText.aData(fTargetWeight));
				unitText = getString(R.string.user_info_weight_unit_ft);

			}
			String text = getResources().getString(R.string.measure_targetweight_your);
			String strTargetWeight = SpecialText.numberLocaleOneDecimal(getActivity(), fTargetWeight);
			String sFinal1 = String.format(text, strTargetWeight, unitText);
			tv_measureIsTarget_value.setText(sFinal1);

		}

	}

	/**
	 * No target set: the ruler panel is shown again with a default label of 50 kg, or 50 kg
	 * converted to pounds.
	 */
	private void queryNoTargetWeightValue() {
		if (isDetach)
			return;
		String strTargetWeight;
		tv_measureIsTarget_progress.setProgress(0, 0);
		rl_measure_target_is_groud.setVisibility(View.GONE);
		rl_measure_target_no_groud.setVisibility(View.VISIBLE);

		if (unit != null) {

			if (unit.equals(WeightUnit.KG.toString())) {
				strTargetWeight = SpecialText.numberLocaleOneDecimal(getActivity(), 50);
				tv_measureIsTarget_value.setText(strTargetWeight + getString(R.string.user_info_weight_unit));
			} else {
				strTargetWeight = SpecialText.numberLocaleOneDecimal(getActivity(), Float.parseFloat(UtilsText.kgTolb(50)));
				tv_measureIsTarget_value.setText(strTargetWeight + "\b" + getString(R.string.user_info_weight_unit_ft));
			}

		}
		startBicycleAnimation(0, 0, 0);
	}

	/**
	 * Used by the save button when there is no measurement yet. It shows the chosen target in the
	 * display unit and parks the bicycle at the start.
	 */
	private void saveNoMeasureWeightValue(float Weightsave) {

		if (isDetach)
			return;

		startBicycleAnimation(0, 0, 0);
		String unitText = getString(R.string.user_info_weight_unit);
		if (!WeightUnit.KG.toString().equals(unit)) {
			unitText = getString(R.string.user_info_weight_unit_ft);
		}
		String text = getString(R.string.measure_targetweight_your);
		String strTargetWeight = SpecialText.numberLocaleOneDecimal(getActivity(), Weightsave);
		String textFinal = String.format(text, strTargetWeight, unitText);
		tv_measureIsTarget_value.setText(textFinal);

	}
}
