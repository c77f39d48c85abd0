/*
 * Shows the stored BMI value and moves a marker along a scale bar to where that value falls.
 * initData reads the measurement bean; a non-empty BMI is displayed with one decimal and mapped to
 * a fraction by MeasureStandUtils.getWeightStand. An empty or missing BMI passes -1, which hides
 * the marker. setWeightSignPos turns the fraction into a pixel offset and hands it, with the icon
 * choice, to UtilsAnimation.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.model.ModeMeasureValue;
import com.huawei.overseas_ah100.util.DensityUtil;
import com.huawei.overseas_ah100.util.MeasureStandUtils;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilUnit;
import com.huawei.overseas_ah100.util.UtilsAnimation;

public class ActivityCompositionBmi extends BaseFragmentActivity{

	private static final String TAG = "ActivityCompositionBmi";
	
	private TextView tv_compositionBmi_value;
	private ImageView iv_compositionBmiFlags;
	private RelativeLayout rl_compositionBmiFlags;
	private UtilsAnimation animation;
	
	private int screenWidth;
	
	@Override
	protected int initLayout() {
		return R.layout.composition_bmi_layout;
	}

	@Override
	protected void initView() {
		
		iv_compositionBmiFlags=(ImageView) findViewById(R.id.iv_compositionBmiFlags);
		rl_compositionBmiFlags=(RelativeLayout) findViewById(R.id.rl_compositionBmiFlags);
		tv_compositionBmi_value=(TextView) findViewById(R.id.tv_compositionBmi_value);
		
	}

	@Override
	protected void initData() {
		
		animation=new UtilsAnimation();
		setTitleTextView(getResources().getString(R.string.measure_fat_bmi));
		setLeftTextViewBackground(R.drawable.view_left);
		
		mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		// 获取测量值对象
		ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
		String bmi=mBean.getTagBmi();
		if(null!=bmi&&!bmi.equals("")){
			// screenWidth is set only here, because setWeightSignPos reads it only for values
			// other than -1.
			screenWidth=UtilUnit.getScreenWidth(ActivityCompositionBmi.this);
			tv_compositionBmi_value.setText(SpecialText.numberLocaleOneDecimal(ActivityCompositionBmi.this,Float.parseFloat(bmi)));
			setWeightSignPos(MeasureStandUtils.getWeightStand(Float.parseFloat(bmi)));
		}else{
			setWeightSignPos(-1);			
		}
		
	}

	@Override
	protected void bindEvent() {
		

	}
	
	private void setWeightSignPos(float percent){
		
		if(percent==-1f){
			
			iv_compositionBmiFlags.setVisibility(View.GONE);
			
		}else{
			
			// Clamps to 0 to 0.99, so out-of-range results stay on the bar.
			percent = Math.max(0, Math.min(0.99F, percent));

			// Usable bar width is the screen width less 50 dp.
			int width=this.screenWidth - DensityUtil.dip2px(ActivityCompositionBmi.this, 50);
			
			animation.setFourTagIcon(percent, iv_compositionBmiFlags);

			// Example: width 1000 px and fraction 0.5 give 500 px; fraction 0 gives 0, which is
			// raised to 10 dp, and the top end is held at width minus 15 dp.
			int char_ll_padding = (int)(width*percent);
			if(char_ll_padding < DensityUtil.dip2px(mContext, 10) ){
				 char_ll_padding = DensityUtil.dip2px(mContext, 10) ;
			}else if(char_ll_padding>(width-DensityUtil.dip2px(mContext, 15))){
					char_ll_padding=(int) (width-DensityUtil.dip2px(mContext, 15));
			}
			
			animation.AnimationAdmin(iv_compositionBmiFlags,char_ll_padding-DensityUtil.px2dip(mContext, 66));
			
			
		}
		
	}


}
