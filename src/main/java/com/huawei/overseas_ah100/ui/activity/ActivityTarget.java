/*
 * Lets the user choose a target body weight on a scrolling ruler and saves it, in kg, to the
 * current user's profile. initData registers a receiver and calls initScale, which reads the unit,
 * derives a default from the recommended range, and sets the ruler bounds. It then asks UtilsFat
 * for the latest weights; the reply comes back through mHandler into showHisList, which shows the
 * current weight and calls targetView. targetView shows the recommended range and moves the ruler
 * to the saved target when there is one. Ruler moves and the save button both work on mWeight,
 * which holds the value in the display unit.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.common.NumberFormatter;
import com.huawei.overseas_ah100.common.UnitChange;
import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;
import com.huawei.overseas_ah100.util.DensityUtil;
import com.huawei.overseas_ah100.util.MeasureStandUtils;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilsFat;
import com.huawei.overseas_ah100.util.UtilsText;
import com.huawei.overseas_ah100.util.UtilsThreadPoll;
import com.huawei.overseas_ah100.view.ViewFontTextView;
import com.huawei.overseas_ah100.widget.rulerview.DecimalScaleRulerView;
import com.huawei.overseas_ah100.widget.rulerview.ScaleRulerCenterView;

import java.util.List;

public class ActivityTarget extends BaseFragmentActivity {
	private static final String TAG = "ActivityTarget";
	private RelativeLayout mReturn;
	private ScaleRulerCenterView mWeightRulerView;
	private ViewFontTextView mTvWeight,mTvNowWeight;
	private TextView mTvAdvice,mTvTarget,mIvSave, tv_targetBest;
	/**
	 * Ruler value in the display unit (kg or lb). initScale, targetView and the ruler listener
	 * overwrite it, and the save button converts it back to kg.
	 */
	private float mWeight = 60;
	private float mMaxWeight=150;
	private float mMinWeight=30;
	/**
	 * Latest measured weight in the display unit, set in targetView. It is 0 when there is no
	 * history, and the ruler listener compares each new value with it.
	 */
	private float mWeightnow;
	private CustomBean mInfo = CustomBean.getCurrentBean();
	/**
	 * Saved target, clamped to the ruler range of the current unit. It is used only for the advice
	 * shown right after loading.
	 */
	private float mTargetweight;
	/**
	 * Set on the first save press, so a second tap before finish() takes effect starts no second
	 * write.
	 */
	private boolean isSave=false;
	/**
	 * Default ruler position in kg, clamped to 10–150 in initScale. targetView uses it when no
	 * target is stored.
	 */
	private float baseweight;
	/**
	 * Recommended range from MeasureStandUtils. targetView reads indices 0 and 1.
	 */
	private float[] baseTarget;
	//单位
	String unitText;
	/**
	 * Broadcast actions that both trigger the same history query.
	 */
	public static final String TARGET_NORMAL_DATA = "target_normal_data";
	public static final String TARGET_OFFICE_DATA = "target_office_data";
	/**
	 * Handles the reply of UtilsFat.queryHistoryWeightTwoNum. Only a message with what
	 * QUERY_TWO_NUM_DATA_WHAT and arg1 QUERY_TWO_NUM_DATA_ARG is used, and its obj is cast to
	 * List<String> without a check.
	 */
	private android.os.Handler mHandler=new android.os.Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UtilsFat.QUERY_TWO_NUM_DATA_WHAT) {
				if(msg.arg1 == UtilsFat.QUERY_TWO_NUM_DATA_ARG) {
					List<String> list = (List<String>) msg.obj;
					showHisList(list); 						
				}
			}
		};
	};
	@Override
    protected int initLayout() {
	     return R.layout.view_target;
    }

	@Override
	protected void initView() {
		mWeightRulerView= (ScaleRulerCenterView) findViewById(R.id.target_rulerview);
		mTvWeight=(ViewFontTextView) findViewById(R.id.target_weight);
		mTvNowWeight = (ViewFontTextView) findViewById(R.id.target_nowweight);
		mTvAdvice = (TextView) findViewById(R.id.target_advice);
		mTvTarget = (TextView) findViewById(R.id.target_mubiao);
		mIvSave = (TextView) findViewById(R.id.target_iv_save);
		mReturn = (RelativeLayout) findViewById(R.id.targetReturn_rl);
		tv_targetBest = (TextView) findViewById(R.id.tv_targetBest);
	}

	/**
	 * Either action reruns the history query for the logged-in id. The reply again goes through
	 * mHandler to showHisList, so the screen refreshes when new weights are recorded.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action =intent.getAction();
			String userId=getDataEditor("login_id");
			if(action.equals(TARGET_NORMAL_DATA)){
				UtilsFat.queryHistoryWeightTwoNum(userId,mHandler);
			}else if(action.equals(TARGET_OFFICE_DATA)){
				UtilsFat.queryHistoryWeightTwoNum(userId,mHandler);
			}
		}
	};

	@Override
	protected void initData() {
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		intentFilter.addAction(TARGET_NORMAL_DATA);
		intentFilter.addAction(TARGET_OFFICE_DATA);
		// Only senders that hold the named permission can reach this receiver. It is unregistered
		// in onDestroy.
		registerReceiver(receiver,intentFilter,"com.huawei.overseas_ah100.revice",null);
		// Runs before the query because showHisList and targetView rely on unitText, baseweight
		// and baseTarget set here.
		initScale();
		String userId =getDataEditor("login_id");
		UtilsFat.queryHistoryWeightTwoNum(userId,mHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void bindEvent() {
		mReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIvSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isSave){
					isSave=true;
					float Weightsave;
					// The ruler works in the display unit, so a pound value is converted back to
					// kg and the stored target is kg in both branches.
					if (WeightUnit.KG.toString().equals(unitText)) {
						Weightsave=mWeight;
					}else { 
					   Weightsave=UtilsText.originalLbTokg(mWeight);
					}
					final String targetWeight=String.valueOf(Weightsave);
					// The profile write runs on the pool, and any exception is only printed. The
					// bean update, toast and finish() below do not wait for the write.
					UtilsThreadPoll.addFixedThreadPool(new Runnable() {
						
						@Override
						public void run() {
							try {
								ProviderUserDao.checkOrProvider(ActivityTarget.this,
		                                mInfo.getNike(),String.valueOf(mInfo
		                                        .getHeight()),String.valueOf(mInfo
		                                        .getWeight()),String.valueOf(mInfo
		                                        .getImpedance()),mInfo.getBirthday(),String.valueOf(mInfo.getSex()),null,targetWeight,"",mInfo.getUid(),null,"1");
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
				  });
					// Updates the in-memory bean at once, without waiting for the background
					// write. mInfo starts as the current bean and is reloaded in targetView, after
					// the history reply.
					mInfo.setTarget(Weightsave);
					Toast.makeText(ActivityTarget.this,
							ActivityTarget.this.mContext.getResources()
								.getString(R.string.target_save_soucd),
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}
	/**
	 * Sets up the unit and the ruler. Calling initViewParam again later, as targetView does, moves
	 * the ruler to a new value.
	 */
	private void initScale(){
		MeasureStandUtils.init();
		baseTarget = MeasureStandUtils
				.getWeightTagVals();
		baseweight = UtilsText.avgTargetWeight(baseTarget);
		// Clamps the default to the kg ruler bounds, so 8 becomes 10 and 160 becomes 150.
		if(baseweight<10){
			baseweight = 10;
		}
		if(baseweight>150){
			baseweight = 150;
		}
		unitText=getDataEditor("unit");
		// Tick spacing is 10dp, all three tick heights share the dp_40 dimension, and labels use
		// sp_26.
		int weightSmallSpace= DensityUtil.dip2px(mContext, 10);
		int weightMaxHeight=(int)mContext.getResources().getDimension(R.dimen.dp_40);
		int weightMinHeight=(int)mContext.getResources().getDimension(R.dimen.dp_40);
		int weightNormalHeight=(int)mContext.getResources().getDimension(R.dimen.dp_40);
		int textSize=(int)mContext.getResources().getDimension(R.dimen.sp_26);
		mWeightRulerView.setParam(weightSmallSpace, weightMaxHeight, weightMinHeight, weightNormalHeight, textSize);
		// The kg ruler spans 10–150 and the lb ruler spans 22–330, which is roughly the same range
		// in pounds (10 kg ≈ 22 lb, 150 kg ≈ 330 lb).
		if (WeightUnit.KG.toString().equals(unitText)) {
			mWeight=baseweight;
			mWeightRulerView.initViewParam(mWeight, 10,150,1);
		}else {
			mWeight=UtilsText.originalKgTolbOneNum(baseweight);
			mWeightRulerView.initViewParam(mWeight, 22,330,1);
		}
		mWeightRulerView.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
			
			@Override
			public void onValueChange(float value) {
				// On each move, redraws the label and compares the new value with mWeightnow in
				// the same unit. For example, now 72.0 and ruler 65.0 show the loss advice with
				// 7.0.
				String unittext= getString(R.string.user_info_weight_unit);
				if (!WeightUnit.KG.toString().equals(unitText)) {
					 unittext= getString(R.string.user_info_weight_unit_ft);
				}
				mTvWeight.setText(SpecialText.numberLocaleOneDecimal(ActivityTarget.this, value)+unittext);
			    mWeight=value;
			    if(mWeightnow>mWeight){
			    	mTvAdvice.setText(getResources().getString(R.string.weight_loss));
			    	mTvTarget.setText(loseWeightText(mWeightnow - mWeight));
			    }else if(mWeightnow < mWeight) {
			    	mTvAdvice.setText(getResources().getString(R.string.weight_gain));
			    	mTvTarget.setText(gainWeightText(mWeight - mWeightnow));
			    }else{
			    	mTvAdvice.setText(getResources().getString(R.string.weight_keep));
			    	mTvTarget.setText(keepWeightText());

			    }
			}
		});

	}

	/**
	 * Only the first entry is used, and it is read as kg. A null or empty list hides the advice
	 * and target texts, shows 0, and passes 0 on to targetView.
	 */
	private void showHisList(List<String> list) {
		float fWeight = 0f;
		if (list !=null && list.size() >= 1) {
			fWeight = Float.parseFloat(list.get(0));
			mTvAdvice.setVisibility(View.VISIBLE);
			mTvTarget.setVisibility(View.VISIBLE);
			if (WeightUnit.KG.toString().equals(unitText)) {
				mTvNowWeight.setText(SpecialText.numberLocaleOneDecimal(this, fWeight)
		                + getResources().getString(R.string.user_info_weight_unit));
			}else {
				// Stored weights are kg, so the value is converted only for display.
				mTvNowWeight.setText(SpecialText.numberLocaleOneDecimal(this, UnitChange.kgToLb(fWeight))
		                + getResources().getString(R.string.user_info_weight_unit_ft));
			}
		}else{
			mTvAdvice.setVisibility(View.GONE);
			mTvTarget.setVisibility(View.GONE);
			if (WeightUnit.KG.toString().equals(unitText)) {
				mTvNowWeight.setText(SpecialText.numberLocaleOneDecimal(this, 0f)
		                + getResources().getString(R.string.user_info_weight_unit));
			}else{
				mTvNowWeight.setText(SpecialText.numberLocaleOneDecimal(this, 0f)
		                + getResources().getString(R.string.user_info_weight_unit_ft));
			}
		}
		targetView(fWeight);
	}
	/**
	 * Reloads the profile bean before reading the target. When the unit is not kg, the current
	 * weight and the default target are converted to pounds with one decimal, so every later
	 * comparison uses one unit.
	 */
	private void targetView(float fNowWeight){
		String userId = getDataEditor("login_id");
		ProviderUserDao.queryFirst(userId);
		mInfo = CustomBean.getCurrentBean();
		mWeightnow = fNowWeight;
		float baseTargetWeight = baseweight;
		if (!WeightUnit.KG.toString().equals(unitText)) {
    		mWeightnow = NumberFormatter.format(1,UnitChange.kgToLb(mWeightnow));
            baseTargetWeight = NumberFormatter.format(1,UnitChange.kgToLb(baseweight));
		}
        float target=mInfo.getTarget();

        // baseTarget[0] and [1] are the low and high ends of the recommended range in kg. The tip
        // string takes min, unit, max, unit in that order.
        String _weightStrMin = SpecialText.numberLocaleOneDecimal(this,baseTarget[0]);
        String _weightStrMax = SpecialText.numberLocaleOneDecimal(this,baseTarget[1]);
        String _weightUnit = getString(R.string.user_info_weight_unit);
        if (!WeightUnit.KG.toString().equals(unitText)) {
            _weightStrMin = SpecialText.numberLocaleOneDecimal(this,UtilsText.originalKgTolbOneNum(baseTarget[0]));
            _weightStrMax = SpecialText.numberLocaleOneDecimal(this,UtilsText.originalKgTolbOneNum(baseTarget[1]));
            _weightUnit = getString(R.string.user_info_weight_unit_ft);
        }
        String _weightTip = getString(R.string.target_you_weight);
        _weightTip = String.format(_weightTip, _weightStrMin, _weightUnit, _weightStrMax, _weightUnit);
        tv_targetBest.setText(_weightTip);
		// A target above zero counts as saved. In that case the ruler is placed on it, clamped to
		// the current unit's range. Otherwise the ruler stays at initScale's default, and the
		// advice compares against baseTargetWeight.
		if (target > 0) {
			if (WeightUnit.KG.toString().equals(unitText)) {
				// The kg target goes through UtilsText.aData and is parsed back, then clamped to
				// 10–150 so initViewParam gets a value within its bounds.
				mWeight=Float.parseFloat(UtilsText.aData(target));
				if(mWeight<10){
					mWeight =10;
				}
				if(mWeight>150){
					mWeight = 150;
				}
				mTvWeight.setText(SpecialText.numberLocaleOneDecimal(this, mWeight)
		                + " "
		                + getResources().getString(R.string.user_info_weight_unit));
		      mWeightRulerView.initViewParam(mWeight, 10, 150, 1);
		      mWeight=target;
		      mTargetweight = Float.parseFloat(UtilsText.aData(target));
		      if(mTargetweight < 10){
		    	  mTargetweight = 10;
		      }
		      if(mTargetweight >150){
		    	  mTargetweight = 150;
		      }
			} else {
				// Converts the kg target to pounds with one decimal and clamps it to 22–330.
				// mTargetweight below repeats the same conversion and clamp for the advice.
				mWeight=UtilsText.originalKgTolbOneNum(target);
				if(mWeight<22){
					mWeight =22;
				}
				if(mWeight>330){
					mWeight = 330;
				}
				mTvWeight.setText(SpecialText.numberLocaleOneDecimal(this, mWeight)
		                + " "
		                + getResources().getString(R.string.user_info_weight_unit_ft));
		      mWeightRulerView.initViewParam(mWeight, 22, 330, 1);
			  mWeight=UtilsText.originalKgTolb(target);
			  mTargetweight = UtilsText.originalKgTolbOneNum(target);
			  if(mTargetweight<22){
					mTargetweight =22;
				}
				if(mTargetweight>330){
					mTargetweight = 330;
				}
			}
			// For example, a target of 65.0 with a current weight of 70.0 shows the loss advice
			// with 5.0. With no history mWeightnow is 0, so any target gives the gain advice,
			// although those texts are hidden.
			if (mTargetweight - mWeightnow > 0) {
		    	mTvAdvice.setText(getResources().getString(R.string.weight_gain));
		    	mTvTarget.setText(gainWeightText(mTargetweight - mWeightnow));
			} else if (mTargetweight - mWeightnow < 0) {
				mTvAdvice.setText(getResources().getString(R.string.weight_loss));
				mTvTarget.setText(loseWeightText(mWeightnow - mTargetweight));
			}else{
		    	mTvAdvice.setText(getResources().getString(R.string.weight_keep));
		    	mTvTarget.setText(keepWeightText());
			}
		}else {
			if (WeightUnit.KG.toString().equals(unitText)) {
				mTvWeight.setText(SpecialText.numberLocaleOneDecimal(this, mWeight)
		                + " "
		                + getResources().getString(R.string.user_info_weight_unit));
			} else {
				mTvWeight.setText(SpecialText.numberLocaleOneDecimal(this, mWeight)
		                + " "
		                + getResources().getString(R.string.user_info_weight_unit_ft));
			}
			// baseTargetWeight and mWeightnow are already in the display unit here.
			targetValueText(baseTargetWeight,mWeightnow);
		}
	}

	/**
	 * Same three-way choice as in targetView. The parameters shadow the fields of the same names,
	 * so the fields stay unchanged.
	 */
	private void targetValueText(float mTargetweight,float mWeightnow){
		if (mTargetweight - mWeightnow > 0) {
	    	mTvAdvice.setText(getResources().getString(R.string.weight_gain));
	    	mTvTarget.setText(gainWeightText(mTargetweight - mWeightnow));
		} else if (mTargetweight - mWeightnow < 0) {
			mTvAdvice.setText(getResources().getString(R.string.weight_loss));
			mTvTarget.setText(loseWeightText(mWeightnow - mTargetweight));
		}else{
	    	mTvAdvice.setText(getResources().getString(R.string.weight_keep));
	    	mTvTarget.setText(keepWeightText());
		}
	}

	/**
	 * Fills weight_to_lose with the amount (one decimal, locale-formatted) and then the unit
	 * label. Callers pass a positive difference.
	 */
	private String loseWeightText(float targetWeight) {
		String _weightUnit = "";
		if (WeightUnit.KG.toString().equals(unitText)) {
			_weightUnit = getString(R.string.user_info_weight_unit);
		} else {
			_weightUnit = getString(R.string.user_info_weight_unit_ft);
		}
		String content = getResources().getString(R.string.weight_to_lose);
		String _targetWeight = SpecialText.numberLocaleOneDecimal(this, targetWeight);
		content = String.format(content, _targetWeight, _weightUnit);
		return content;
	}

	/**
	 * Same as loseWeightText, using weight_to_gain.
	 */
	private String gainWeightText(float targetWeight) {
		String _weightUnit = "";
		if (WeightUnit.KG.toString().equals(unitText)) {
			_weightUnit = getString(R.string.user_info_weight_unit);
		} else {
			_weightUnit = getString(R.string.user_info_weight_unit_ft);
		}
		String content = getResources().getString(R.string.weight_to_gain);
		String _targetWeight = SpecialText.numberLocaleOneDecimal(this, targetWeight);
		content = String.format(content, _targetWeight, _weightUnit);
		return content;
	}

	private String keepWeightText() {
		return getResources().getString(R.string.weight_to_keep);
	}
}
