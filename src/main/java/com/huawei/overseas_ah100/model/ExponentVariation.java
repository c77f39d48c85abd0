/*
 * Computes the absolute gap between preExponent and curExponent. Each value is passed through
 * UtilsText.saveOneNum, or through UtilsText.kgTolb when unit equals the LB label and valueType is
 * not FAT_TYPE. Callers set the public fields, then call getDiffExponent.
 */
package com.huawei.overseas_ah100.model;

import com.huawei.overseas_ah100.common.WeightUnit;
import com.huawei.overseas_ah100.util.UtilsText;

public class ExponentVariation
{

	public static final int WEIGHT_TYPE = 0;
	public static final int FAT_TYPE = 1;

	private static final String TAG = "ExponentVariation";

	/**
	 * Compared case-sensitively with the LB label, so "lb" takes the kg path. unit must not be
	 * null, since equals is called on it.
	 */
	public String unit = "kg";
	public float preExponent,curExponent;
	public int valueType=WEIGHT_TYPE;


	private float diffExponent;

	public float getDiffExponent()
	{

		// A 0 on either side yields 0: pre 0 and cur 70 gives 0, not 70.
		if (preExponent == 0 || curExponent == 0)
		{
			diffExponent = 0.0f;
		} else
		{
			float tempPreExponent, tempCurExponent;

			// The fat check comes first, so a fat value is never converted, even when unit is the
			// LB label.
			if (valueType== FAT_TYPE)
			{
				tempPreExponent = UtilsText.saveOneNum(preExponent);
				tempCurExponent = UtilsText.saveOneNum(curExponent);
				diffExponent = Math.abs(tempCurExponent - tempPreExponent);
			} else if (unit.equals(WeightUnit.LB.toString()))
			{
				tempPreExponent = Float.parseFloat(UtilsText
						.kgTolb(preExponent));
				tempCurExponent = Float.parseFloat(UtilsText
						.kgTolb(curExponent));
				// These three branches amount to an absolute difference; equal values reach the
				// last branch and give 0.
				if (tempCurExponent > tempPreExponent)
				{
					diffExponent = tempCurExponent - tempPreExponent;
				} else if (tempCurExponent < tempPreExponent)
				{
					diffExponent = tempPreExponent - tempCurExponent;
				} else
				{
					diffExponent = tempCurExponent - tempPreExponent;
				}

				// In the LB path saveOneNum runs after subtracting; in the kg path it runs before.
				diffExponent = UtilsText.saveOneNum(diffExponent);
			} else
			{

				tempPreExponent = UtilsText.saveOneNum(preExponent);
				tempCurExponent = UtilsText.saveOneNum(curExponent);
				diffExponent = Math.abs(tempCurExponent - tempPreExponent);
			}

		}

		return diffExponent;
	}
}
