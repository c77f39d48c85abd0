/*
 * Slides image views sideways and picks a level drawable from a fraction. Since the earlier branch
 * wins, a value on a shared boundary gets the lower level.
 */
package com.huawei.overseas_ah100.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.huawei.overseas_ah100.R;

public class UtilsAnimation {
	
	/* 平移动画 */
	public void AnimationAdmin(ImageView iv,int x) {

		// Moves the view horizontally from 0 to x pixels over 2000 ms. setFillAfter keeps it at
		// the end position afterwards.
		Animation tran = new TranslateAnimation(0, x, 0, 0);
		tran.setDuration(2000);
		tran.setFillAfter(true);
		iv.startAnimation(tran);

	}
	 	/**根据百分比设置等级图标*/
		public void setFourTagIcon(float percent,ImageView iv){
			
				// For example, 0.5 gives level two and 0.75 gives three, while 0.76 or a NaN
				// percent falls through to four.
				if (percent < 0.25f) {
					iv.setBackgroundResource(R.drawable.compoisition_leve_one);
				} else if (percent >= 0.25f && percent <= 0.5f) {
					iv.setBackgroundResource(R.drawable.compoisition_leve_two);
				} else if (percent >= 0.5f && percent <= 0.75f) {
					iv.setBackgroundResource(R.drawable.compoisition_leve_three);
				} else {
					iv.setBackgroundResource(R.drawable.compoisition_leve_four);
				}
		}
		
		public void setThreeTagIcon(float percent,ImageView iv){
			
				// Both 0.33 and 0.67 give level two. Only values above 0.67 reach level three.
				if (percent < 0.33f) {
					iv.setBackgroundResource(R.drawable.compoisition_leve_one);
				} else if(percent >= 0.33f && percent <= 0.67f){
					iv.setBackgroundResource(R.drawable.compoisition_leve_two);
				}else{
					iv.setBackgroundResource(R.drawable.compoisition_leve_three);
				}
		}
		
		public void setSfTagIcon(float percent,ImageView iv){
			
				// Uses the same cut points as setThreeTagIcon but different drawables: four for
				// low values, two for the middle and five for high.
				if (percent < 0.33f) {
					iv.setBackgroundResource(R.drawable.compoisition_leve_four);
				} else if(percent >= 0.33f && percent <= 0.67f){
					iv.setBackgroundResource(R.drawable.compoisition_leve_two);
				}else{
					iv.setBackgroundResource(R.drawable.compoisition_leve_five);
				}
		}
		
		public void setRzzfTagIcon(float percent,ImageView iv){
				//判断内脏脂肪的指数
				if (percent <= 0.25f) {
					iv.setBackgroundResource(R.drawable.compoisition_leve_two);
				} else if(percent > 0.25f && percent <= 0.5f){
					iv.setBackgroundResource(R.drawable.compoisition_leve_three);
				}else if(percent > 0.5f && percent <= 0.75f){
					iv.setBackgroundResource(R.drawable.compoisition_leve_four);
				}else{
					iv.setBackgroundResource(R.drawable.compoisition_leve_six);
				}
		}

}
