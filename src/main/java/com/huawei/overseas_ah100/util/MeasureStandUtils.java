/*
 * Turns a user's sex, age, height and weight, read from CustomBean, into reference bounds and
 * scale positions for body-measurement readings. Methods named with TagVals return band edges as
 * float arrays. The Stand methods map a reading onto a 0 to 1 scale split into three or four equal
 * bands. The Level methods and getBmiStand return a band index instead. Methods without Refe in
 * their name read the static mCustomBean, so init() must run before them, while the Refe methods
 * read CustomBean.getCurrentBean() on each call. The sex, age, height and weight band tables are
 * copied across several methods, so a change to one table must be made in every copy.
 */
package com.huawei.overseas_ah100.util;

import android.content.Context;

import com.belvavex.btlibrary.ble.bean.CustomBean;

public class MeasureStandUtils {

  private static final String TAG = "MeasureStandUtils";

  /**
   * Stays null until init() runs, and every method that reads it throws NullPointerException
   * before that. The Refe methods fetch CustomBean.getCurrentBean() on each call instead, so they
   * follow later changes to the bean without calling init() again.
   */
  static CustomBean mCustomBean;

  public static void init() {
    // Takes the current bean once. A later change to which bean getCurrentBean() returns is not seen
    // until init() runs again.
    mCustomBean = CustomBean.getCurrentBean();
  }

  /**
   * Turns each BMI cutoff back into a weight as height² / 10000 × cutoff, rounded to one decimal
   * through Math.round(x × 10) / 10. For a height of 170 this gives 2.89 × 18.5 = 53.465 → 53.5,
   * then 69.4 for 24 and 80.9 for 28. getRefeWeightTagVals returns the same values from the
   * current bean.
   */
  public static float[] getWeightTagVals() {
    float[] bmiStandArr = { 18.5f, 24.0f, 28.0f };
    float[] weightValArr = { 0, 0, 0 };
    for (int i = 0; i < bmiStandArr.length; i++) {
      weightValArr[i] = Math.round(mCustomBean.getHeight() * mCustomBean.getHeight() / 10000f * bmiStandArr[i] * 10)
          / 10f;
    }
    return weightValArr;
  }

  /**
   * Fixed BMI edges that do not depend on the user. The first three match the cutoffs in
   * getWeightTagVals and getWeightStand, while getBmiStand uses 18.5, 23 and 25.
   */
  public static float[] getBmiTagVals() {
    return new float[] { 18.5f, 24.0f, 28.0f, 35.0f };
  }

  /**
   * Any sex value other than 0 takes the second table. The age bands and edges match
   * getFatPercentStand and fatRefeLevel, where each edge starts a new quarter of the scale or a
   * new level, so a change here must be made there too.
   */
  public static float[] getFatPercentTagVals() {
    int userAge = mCustomBean.getAge();

    float[] fatPercentStandArr = { 0f, 0f, 0f };
    if (mCustomBean.getSex() == 0) {
      if (userAge <= 39) {
        fatPercentStandArr = new float[] { 10.0f, 21.0f, 26.0f };
      } else if (userAge >= 40 && userAge <= 59) {
        fatPercentStandArr = new float[] { 11.0f, 22.0f, 27.0f };
      } else {
        fatPercentStandArr = new float[] { 13.0f, 24.0f, 29.0f };
      }
    } else {
      if (userAge <= 39) {
        fatPercentStandArr = new float[] { 20.0f, 34.0f, 39.0f };
      } else if (userAge >= 40 && userAge <= 59) {
        fatPercentStandArr = new float[] { 21.0f, 35.0f, 40.0f };
      } else {
        fatPercentStandArr = new float[] { 22.0f, 36.0f, 41.0f };
      }
    }
    return fatPercentStandArr;
  }

  /**
   * Returns the edges of the standard band, which getWaterPercentStand maps onto 0.33 to 0.66 of
   * its scale.
   */
  public static float[] getWaterPercentTagVals() {
    float[] waterPercentStandArr = { 0f, 0f };
    if (mCustomBean.getSex() == 0) {
      waterPercentStandArr = new float[] { 50.0f, 65.0f };
    } else {
      waterPercentStandArr = new float[] { 45.0f, 60.0f };
    }
    return waterPercentStandArr;
  }

  public static float[] getBMRTagVals() {
    float meanBMR = 0f;

    float highBmr = 0f;
    float lowBmr = 0f;

    int userAge = mCustomBean.getAge();
    if (mCustomBean.getSex() == 0) {
      if (userAge <= 29) {
        meanBMR = 1550f;
      } else if (userAge > 29 && userAge <= 49) {
        meanBMR = 1500f;
      } else if (userAge > 49 && userAge <= 69) {
        meanBMR = 1350f;
      } else {
        meanBMR = 1220f;
      }
    } else {
      if (userAge <= 29) {
        meanBMR = 1210f;
      } else if (userAge > 29 && userAge <= 49) {
        meanBMR = 1170f;
      } else if (userAge > 49 && userAge <= 69) {
        meanBMR = 1110f;
      } else {
        meanBMR = 1010f;
      }
    }
    highBmr = meanBMR * 1.1f;
    lowBmr = meanBMR * 0.9f;

    // Returns {low, high} as the mean ×0.9 and ×1.1 of the age band, for example 1395 and 1705 for
    // a mean of 1550. The age bands must stay the same as in getBMRStand and jcdxRefeLevel.
    return new float[] { UtilsText.giveNum(String.valueOf(lowBmr)),
        UtilsText.giveNum(String.valueOf(highBmr)) };
  }

  /**
   * Height bands include their lower edge and exclude their upper one, so for sex 0 a height of
   * 160 falls in the second band and 170 in the third. getHeight() returns an int, so no height
   * lies between 169 and 170.
   */
  public static float[] getMuscleTagVals() {
    int userSex = mCustomBean.getSex();
    int userHeight = mCustomBean.getHeight();

    float[] muscleValArr = { 0, 0 };
    if (userSex == 0) {
      if (userHeight < 160) {
        muscleValArr = new float[] { 38.5f, 46.5f };
      } else if (userHeight >= 160 && userHeight < 170) {
        muscleValArr = new float[] { 44.0f, 52.4f };
      } else {
        muscleValArr = new float[] { 49.4f, 59.4f };
      }
    } else {
      if (userHeight < 150) {
        muscleValArr = new float[] { 21.9f, 34.7f };
      } else if (userHeight >= 150 && userHeight < 160) {
        muscleValArr = new float[] { 32.9f, 37.5f };
      } else {
        muscleValArr = new float[] { 36.5f, 42.5f };
      }
    }
    return muscleValArr;
  }

  /**
   * Takes a mean by sex and weight band and returns it ×0.85 and ×1.15, each rounded to one
   * decimal. For sex 0 at 70 the mean 2.9 gives 2.465 → 2.5 and 3.335 → 3.3. getBoneStand compares
   * against the unrounded products, so its band edges can differ from these by up to 0.05.
   */
  public static float[] getBoneTagVals() {
    float meanBone = 0f;

    float highBone = 0f;
    float lowBone = 0f;

    int userSex = mCustomBean.getSex();
    float userWeight = mCustomBean.getWeight();
    if (userSex == 0) {
      if (userWeight < 60) {
        meanBone = 2.5f;
      } else if (userWeight >= 60 && userWeight < 75) {
        meanBone = 2.9f;
      } else {
        meanBone = 3.2f;
      }
    } else {
      if (userWeight < 45) {
        meanBone = 1.8f;
      } else if (userWeight >= 45 && userWeight < 60) {
        meanBone = 2.2f;
      } else {
        meanBone = 2.5f;
      }
    }
    highBone = meanBone * 1.15f;
    lowBone = meanBone * 0.85f;

    highBone = Math.round(highBone * 10) / 10f;
    lowBone = Math.round(lowBone * 10) / 10f;

    return new float[] { lowBone, highBone };
  }

  /**
   * Divides the weight by height² / 10000 and rounds to one decimal. A weight of 70 at a height of
   * 175 gives 70 / 3.0625 = 22.857 → 22.9.
   */
  public static float getBmi(float weight) {
    float bmi = weight / (mCustomBean.getHeight() * mCustomBean.getHeight() / 10000f);
    return Math.round(bmi * 10) / 10f;
  }

  // 体重标准百分比
  // 18.5以下 占比0f-25f
  // 18.5-24 占比25f-50f
  // 24-28 占比50f-75f
  // 28以上 占比75f-100f
  public static float getWeightStand(float bmi) {
    float weightStand = 0f;
    // Readings above 30 are held at 30, so the top quarter runs from BMI 28 to 30 and ends at
    // exactly 1.0.
    bmi = Math.min(bmi, 30f);
    // Each band maps linearly onto its quarter, so BMI 21.25 gives 0.25 + 2.75 / 5.5 × 0.25 =
    // 0.375. Only the upper end is clamped, so a negative BMI gives a negative result.
    if (bmi < 18.5) {
      weightStand = (bmi - 0f) / 18.5f * 0.25f;
    } else if (bmi < 24.0) {
      weightStand = 0.25f + (bmi - 18.5f) / 5.5f * 0.25f;
    } else if (bmi <= 28.0) {
      weightStand = 0.5f + (bmi - 24) / 4 * 0.25f;
    } else {
      weightStand = 0.75f + (bmi - 28) / 2 * 0.25f;
    }
    return weightStand;
  }

  // 脂肪率标准百分比
  // 4个区间，分别为1:标准下 ;2:标准 ;3:稍高;4:过高
  // 1:0%-25%
  // 2:25%-50%
  // 3:50%-75%
  // 4:75%-100%
  public static float getFatPercentStand(float fats) {
    float fatStand = 0f;

    int userSex = mCustomBean.getSex();
    int userAge = mCustomBean.getAge();

    // Each sex and age row splits the scale at three edges. The top band is stretched to end at a
    // reading of 50, and Math.min holds higher readings there. For sex 0 aged 30, a reading of
    // 15.5 gives 0.25 + 5.5 / 11 × 0.25 = 0.375, and 60 gives 0.75 + 24 / 24 × 0.25 = 1.0.
    if (userSex == 0) {
      if (userAge <= 39) {
        if (fats >= 26) {
          fatStand = 0.75f + (Math.min(fats, 50) - 26) / 24 * 0.25f;
        } else if (fats >= 21 && fats < 26) {
          fatStand = 0.5f + (fats - 21) / 5 * 0.25f;
        } else if (fats >= 10 && fats < 21) {
          fatStand = 0.25f + (fats - 10) / 11 * 0.25f;
        } else {
          fatStand = fats / 10 * 0.25f;
        }
      } else if (userAge > 39 && userAge <= 59) {
        if (fats >= 27) {
          fatStand = 0.75f + (Math.min(fats, 50) - 27) / 23 * 0.25f;
        } else if (fats >= 22 && fats < 27) {
          fatStand = 0.5f + (fats - 22) / 5 * 0.25f;
        } else if (fats >= 11 && fats < 22) {
          fatStand = 0.25f + (fats - 11) / 11 * 0.25f;
        } else {
          fatStand = fats / 11 * 0.25f;
        }
      } else {
        if (fats >= 29) {
          fatStand = 0.75f + (Math.min(fats, 50) - 29) / 21 * 0.25f;
        } else if (fats >= 24 && fats < 29) {
          fatStand = 0.5f + (fats - 24) / 5 * 0.25f;
        } else if (fats >= 13 && fats < 24) {
          fatStand = 0.25f + (fats - 13) / 11 * 0.25f;
        } else {
          fatStand = fats / 13 * 0.25f;
        }
      }
    } else {
      // The lowest band runs linearly from 0 at a reading of 0 up to the first edge. For any other
      // sex value aged 45, a reading of 10.5 gives 10.5 / 21 × 0.25 = 0.125, and negative readings
      // give negative results.
      if (userAge <= 39) {
        if (fats >= 39) {
          fatStand = 0.75f + (Math.min(fats, 50) - 39) / 11 * 0.25f;
        } else if (fats >= 34 && fats < 39) {
          fatStand = 0.5f + (fats - 34) / 5 * 0.25f;
        } else if (fats >= 20 && fats < 34) {
          fatStand = 0.25f + (fats - 20) / 14 * 0.25f;
        } else {
          fatStand = fats / 20 * 0.25f;
        }
      } else if (userAge > 39 && userAge <= 59) {
        if (fats >= 40) {
          fatStand = 0.75f + (Math.min(fats, 50) - 40) / 10 * 0.25f;
        } else if (fats >= 35 && fats < 40) {
          fatStand = 0.5f + (fats - 35) / 5 * 0.25f;
        } else if (fats >= 21 && fats < 35) {
          fatStand = 0.25f + (fats - 21) / 14 * 0.25f;
        } else {
          fatStand = fats / 21 * 0.25f;
        }
      } else {
        if (fats >= 41) {
          fatStand = 0.75f + (Math.min(fats, 50) - 41) / 9 * 0.25f;
        } else if (fats >= 36 && fats < 41) {
          fatStand = 0.5f + (fats - 36) / 5 * 0.25f;
        } else if (fats >= 22 && fats < 36) {
          fatStand = 0.25f + (fats - 22) / 14 * 0.25f;
        } else {
          fatStand = fats / 22 * 0.25f;
        }
      }
    }
    return fatStand;
  }

  // 水分标准百分比
  // 男50%-65%为标准
  // 女45%-60%为标准
  // 3个区间，分别为1:标准下;2:标准;3:标准上
  // 1:0%-33%
  // 2:33%-66%
  // 3:66%-100%
  public static float getWaterPercentStand(float waterPercent) {
    float waterPercentStand = 0f;

    // The standard band includes both ends and fills 0.33 to 0.66, and the outer bands each cover
    // 15 points. Math.max and Math.min keep the result within 0 to 1.0. For sex 0, 57.5 gives 0.33
    // + 7.5 / 15 × 0.33 = 0.495, 30 is held at 35 and gives 0, and 90 is held at 80 and gives 0.67
    // + 0.33 = 1.0. A reading just above 65 jumps from 0.66 to 0.67.
    if (mCustomBean.getSex() == 0) {
      if (waterPercent < 50) {
        waterPercentStand = (Math.max(35f, waterPercent) - 35f) / 15f * 0.33f;
      } else if (waterPercent >= 50 && waterPercent <= 65) {
        waterPercentStand = 0.33f + (waterPercent - 50f) / 15f * 0.33f;
      } else {
        waterPercentStand = 0.67f + (Math.min(80f, waterPercent) - 65f) / 15f * 0.33f;
      }
    } else {
      // For any other sex value the table shifts down by 5 points: 45 to 60 is standard, readings
      // below 30 give 0 and readings above 75 give 1.0.
      if (waterPercent < 45) {
        waterPercentStand = (Math.max(30f, waterPercent) - 30f) / 15f * 0.33f;
      } else if (waterPercent >= 45 && waterPercent <= 60) {
        waterPercentStand = 0.33f + (waterPercent - 45f) / 15f * 0.33f;
      } else {
        waterPercentStand = 0.67f + (Math.min(75f, waterPercent) - 60f) / 15f * 0.33f;
      }
    }
    return waterPercentStand;
  }

  // BMR标准百分比
  // 按性别和年龄取平均值，平均值上下10%为标准
  // 3个区间，分别为1:标准下;2:标准;3:标准上
  // 1:0%-33%
  // 2:33%-66%
  // 3:66%-100%
  public static float getBMRStand(float bmr, float weight) {
    float bmrStand = 0f;

    float meanBMR = 0f;

    float highBMRRange = 0f;
    float lowBMRRange = 0f;

    int userAge = mCustomBean.getAge();
    if (userAge < 18)
      userAge = 18;
    else if (userAge > 80)
      userAge = 80;

    if (mCustomBean.getSex() == 0) {
      if (userAge <= 29) {
        meanBMR = 1550f;
      } else if (userAge > 29 && userAge <= 49) {
        meanBMR = 1500f;
      } else if (userAge > 49 && userAge <= 69) {
        meanBMR = 1350f;
      } else {
        meanBMR = 1220f;
      }
    } else {
      if (userAge <= 29) {
        meanBMR = 1210f;
      } else if (userAge > 29 && userAge <= 49) {
        meanBMR = 1170f;
      } else if (userAge > 49 && userAge <= 69) {
        meanBMR = 1110f;
      } else {
        meanBMR = 1010f;
      }
    }
    // The mean ×0.9 and ×1.1 form the standard band. For any other sex value aged 35, the mean
    // 1170 gives 1053 to 1287, and a bmr of 1400 gives 0.67 + 113 / 234 × 0.33 ≈ 0.829. The upper
    // band reuses the middle band's width and is capped at 1.0, and the lower band starts from 0
    // at a bmr of 0. A NaN bmr fails all three tests and returns 0.
    highBMRRange = meanBMR * 1.1f;
    lowBMRRange = meanBMR * 0.9f;
    if (bmr < lowBMRRange) {
      bmrStand = (bmr - 0f) / lowBMRRange * 0.33f;
    } else if (bmr >= lowBMRRange && bmr <= highBMRRange) {
      bmrStand = 0.33f + (bmr - lowBMRRange) / (highBMRRange - lowBMRRange) * 0.33f;
    } else if (bmr > highBMRRange) {
      bmrStand = 0.67f + (bmr - highBMRRange) / (highBMRRange - lowBMRRange) * 0.33f;
      bmrStand = Math.min(bmrStand, 1f);
    }

    return bmrStand;
  }

  // 内脏脂肪等级标准百分比
  // 4.5以下 占比0%-25%
  // 4.5-9.5 占比25%-50%
  // 9.5-14.5 占比50%-75%
  // 14.5以上 占比75%-100%
  public static float getFatLevelStand(float fatLevel) {
    float fatLevelStand = 0f;
    // The tests run from the top down, so each edge falls in the lower band: 9.5 gives 0.5 and
    // 14.5 gives 0.75. A level of 12 gives 0.5 + 2.5 / 5 × 0.25 = 0.625, and readings above 20 are
    // held at 20 and give 1.0.
    if (fatLevel > 14.5) {
      fatLevelStand = 0.75f + (Math.min(20, fatLevel) - 14.5f) / 5.5f * 0.25f;
    } else if (fatLevel > 9.5) {
      fatLevelStand = 0.5f + (fatLevel - 9.5f) / 5 * 0.25f;
    } else if (fatLevel > 4.5) {
      fatLevelStand = 0.25f + (fatLevel - 4.5f) / 5 * 0.25f;
    } else {
      fatLevelStand = fatLevel / 4.5f * 0.25f;
    }
    return fatLevelStand;
  }

  // dbz标准百分比
  // 16以下 占比0%-33%
  // 16-20 占比33%-66%
  // 20以上 占比67%以上
  public static float getDbzStand(float dbz) {
    float dbzStand = 0f;
    if (dbz > 20) {
      // Above 20, the 4-unit width of the middle band is reused, so a dbz of 24 reaches 0.67 +
      // 0.33 = 1.0. Higher values are held at 24.
      dbzStand = 0.67f + (Math.min(24f, dbz) - 20) / 4 * 0.33f;
    } else if (dbz >= 16) {
      dbzStand = 0.33f + (dbz - 16) / 4 * 0.33f;
    } else {
      // Below 16 the scale runs linearly from 0, so 8 gives 0.165, while 16 itself falls in the
      // middle band and gives 0.33.
      dbzStand = dbz / 16 * 0.33f;
    }
    return dbzStand;
  }

  // 体肌肉标准百分比
  // 男性 单位kg: 160以下 38.5-46.5, 160-170 44-52.4, 170以上 49.4-59.4
  // 女性 单位kg: 150以下 21.9-34.7, 150-160 32.9-37.5, 160以上 36.5-42.5
  // 3个区间，分别为1:低 ;2:标准 ;3:高;
  // 1:0%-33%
  // 2:33%-66%
  // 3:66%-100%
  public static float getMuscleStand(float muscle) {
    float lowMuscle = 0f;
    float highMuscle = 0f;
    float muscleStand = 0f;
    int userSex = mCustomBean.getSex();
    int userHeight = mCustomBean.getHeight();
    if (userSex == 0) {
      if (userHeight < 160) {
        lowMuscle = 38.5f;
        highMuscle = 46.5f;
      } else if (userHeight >= 160 && userHeight < 170) {
        lowMuscle = 44.0f;
        highMuscle = 52.4f;
      } else {
        lowMuscle = 49.4f;
        highMuscle = 59.4f;
      }
    } else {
      if (userHeight < 150) {
        lowMuscle = 21.9f;
        highMuscle = 34.7f;
      } else if (userHeight >= 150 && userHeight < 160) {
        lowMuscle = 32.9f;
        highMuscle = 37.5f;
      } else {
        lowMuscle = 36.5f;
        highMuscle = 42.5f;
      }
    }
    // The bands are the same as in getMuscleTagVals and jrlRefeLevel. For sex 0 at 165 cm, 48.2
    // gives 0.33 + 4.2 / 8.4 × 0.33 = 0.495. A NaN muscle value leaves the result at 0.
    if (muscle < lowMuscle) {
      muscleStand = (muscle - 0f) / lowMuscle * 0.33f;
    } else if (muscle >= lowMuscle && muscle <= highMuscle) {
      muscleStand = 0.33f + (muscle - lowMuscle) / (highMuscle - lowMuscle) * 0.33f;
    } else if (muscle > highMuscle) {
      muscleStand = 0.67f + (muscle - highMuscle) / (highMuscle - lowMuscle) * 0.33f;
      muscleStand = Math.min(muscleStand, 1f);
    }
    return muscleStand;
  }

  // 骨骼标准百分比
  // 男<60kg 2.5 60kg-75kg 2.9 75kg以上 3.2
  // 女<45kg 1.8 45kg-60kg 2.2 60kg以上 2.5
  // 3个区间，分别为1:标准下;2:标准;3:标准上
  // 1:0%-33%
  // 2:33%-66%
  // 3:66%-100%
  public static float getBoneStand(float bone) {
    float meanBone = 0f;

    float highBone = 0f;
    float lowBone = 0f;

    int userSex = mCustomBean.getSex();
    float userWeight = mCustomBean.getWeight();
    if (userSex == 0) {
      if (userWeight < 60) {
        meanBone = 2.5f;
      } else if (userWeight >= 60 && userWeight < 75) {
        meanBone = 2.9f;
      } else {
        meanBone = 3.2f;
      }
    } else {
      if (userWeight < 45) {
        meanBone = 1.8f;
      } else if (userWeight >= 45 && userWeight < 60) {
        meanBone = 2.2f;
      } else {
        meanBone = 2.5f;
      }
    }
    highBone = meanBone * 1.15f;
    lowBone = meanBone * 0.85f;
    // Starts at 1 rather than 0, so a NaN bone value, which fails all three tests, returns 1.
    // getMuscleStand returns 0 in the same case.
    float boneStand = 1f;
    // For sex 0 at 70 the band is 2.465 to 3.335, and a bone value of 2.9 gives 0.33 + 0.435 /
    // 0.87 × 0.33 = 0.495. The upper band reuses the middle band's width and is capped at 1.0.
    if (bone < lowBone) {
      boneStand = (bone - 0f) / lowBone * 0.33f;
    } else if (bone >= lowBone && bone <= highBone) {
      boneStand = 0.33f + (bone - lowBone) / (highBone - lowBone) * 0.33f;
    } else if (bone > highBone) {
      boneStand = 0.67f + (bone - highBone) / (highBone - lowBone) * 0.33f;
      boneStand = Math.min(boneStand, 1f);
    }

    return boneStand;
  }

  // BMI判断为4阶段
  // 18.5以下 0：细身体重
  // 18.5-23 1：标准体重
  // 23-25 2：普通体重
  // 25以上 3：超重
  public static int getBmiStand(float bmi) {
    int bmiStand = 0;
    // Readings of 18.5 and 23 start classes 1 and 2. A reading of 25 stays in class 2 because of
    // the <= test, and 25.1 gives 3.
    if (bmi < 18.5) {
      bmiStand = 0;
    } else if (bmi < 23.0) {
      bmiStand = 1;
    } else if (bmi <= 25.0) {
      bmiStand = 2;
    } else {
      bmiStand = 3;
    }
    return bmiStand;
  }

  /**
   * Uses the height passed in rather than the bean's, so it does not depend on init(). For a
   * weight of 70 and a height of 175 the quotient is 22.857 before UtilsText.aData turns it into
   * text. Float.parseFloat throws NumberFormatException unless that text is a number it can parse.
   */
  public static float getXinHBmi(float weight, float userHeight) {
    float bmi = weight / ((userHeight / 100.0f) * (userHeight / 100.0f));
    return Float.parseFloat(UtilsText.aData(bmi));
  }

  public static String refeGlLevel(Context mContext, float gl) {
    CustomBean mBean = CustomBean.getCurrentBean();
    float userWeight = mBean.getWeight();
    int userSex = mBean.getSex();
    String boneValue = "";
    float meanBone = 0f;
    if (userSex == 0) {
      if (userWeight < 60) {
        meanBone = 2.5f;
      } else if (userWeight >= 60 && userWeight < 75) {
        meanBone = 2.9f;
      } else {
        meanBone = 3.2f;
      }
    } else {
      if (userWeight < 45) {
        meanBone = 1.8f;
      } else if (userWeight >= 45 && userWeight < 60) {
        meanBone = 2.2f;
      } else {
        meanBone = 2.5f;
      }
    }
    float highBone = meanBone * 1.15f;
    float lowBone = meanBone * 0.85f;
    return boneValue;
  }

  /**
   * Gives the same result as getBoneTagVals, but it reads the bean at each call, so it needs no
   * init().
   */
  public static float[] refeBoneTagVals() {
    CustomBean mBean = CustomBean.getCurrentBean();
    int userSex = mBean.getSex();
    float userWeight = mBean.getWeight();
    float meanBone = 0f;

    float highBone = 0f;
    float lowBone = 0f;
    if (userSex == 0) {
      if (userWeight < 60) {
        meanBone = 2.5f;
      } else if (userWeight >= 60 && userWeight < 75) {
        meanBone = 2.9f;
      } else {
        meanBone = 3.2f;
      }
    } else {
      if (userWeight < 45) {
        meanBone = 1.8f;
      } else if (userWeight >= 45 && userWeight < 60) {
        meanBone = 2.2f;
      } else {
        meanBone = 2.5f;
      }
    }
    highBone = meanBone * 1.15f;
    lowBone = meanBone * 0.85f;

    highBone = Math.round(highBone * 10) / 10f;
    lowBone = Math.round(lowBone * 10) / 10f;

    return new float[] { lowBone, highBone };
  }

  /**
   * Copies the band table and mapping of getBoneStand, including the starting value of 1 that a
   * NaN bone value returns. The two must be changed together.
   */
  public static float getRefeBoneStand(float bone) {
    CustomBean mBean = CustomBean.getCurrentBean();
    int userSex = mBean.getSex();
    float userWeight = mBean.getWeight();
    float meanBone = 0f;

    float highBone = 0f;
    float lowBone = 0f;
    if (userSex == 0) {
      if (userWeight < 60) {
        meanBone = 2.5f;
      } else if (userWeight >= 60 && userWeight < 75) {
        meanBone = 2.9f;
      } else {
        meanBone = 3.2f;
      }
    } else {
      if (userWeight < 45) {
        meanBone = 1.8f;
      } else if (userWeight >= 45 && userWeight < 60) {
        meanBone = 2.2f;
      } else {
        meanBone = 2.5f;
      }
    }
    highBone = meanBone * 1.15f;
    lowBone = meanBone * 0.85f;
    float boneStand = 1f;
    if (bone < lowBone) {
      boneStand = (bone - 0f) / lowBone * 0.33f;
    } else if (bone >= lowBone && bone <= highBone) {
      boneStand = 0.33f + (bone - lowBone) / (highBone - lowBone) * 0.33f;
    } else if (bone > highBone) {
      boneStand = 0.67f + (bone - highBone) / (highBone - lowBone) * 0.33f;
      boneStand = Math.min(boneStand, 1f);
    }

    return boneStand;
  }

  /**
   * Parses the weight text with Float.parseFloat, which throws NumberFormatException for text that
   * is not a number and NullPointerException for null. The BMI is rounded to one decimal and
   * turned back into text, so a weight of 70 at a height of 175 gives "22.9".
   */
  public static String getRefeBmi(String weit) {
    CustomBean mBean = CustomBean.getCurrentBean();
    float weight = Float.parseFloat(weit);
    float userHeight = mBean.getHeight();
    float bmi = weight / (userHeight * userHeight / 10000f);
    return String.valueOf(Math.round(bmi * 10) / 10f);
  }

  /**
   * Same computation as getWeightTagVals, with the height read once from the current bean.
   */
  public static float[] getRefeWeightTagVals() {
    CustomBean mBean = CustomBean.getCurrentBean();
    int userHeight = mBean.getHeight();
    float[] bmiStandArr = { 18.5f, 24.0f, 28.0f };
    float[] weightValArr = { 0, 0, 0 };
    for (int i = 0; i < bmiStandArr.length; i++) {
      weightValArr[i] = Math.round(userHeight * userHeight / 10000f * bmiStandArr[i] * 10) / 10f;
    }
    return weightValArr;
  }

  /**
   * Returns 0 below the band, 1 inside it with both edges included, and 2 above it, using the sex
   * and height bands of getMuscleTagVals. For sex 0 below 160, readings of 38.5 and 46.5 both give
   * 1 and 46.6 gives 2. A NaN reading fails the first two tests and gives 2.
   */
  public static int jrlRefeLevel(Context mContext, float jrl) {
    int jrlLevel = 0;
    CustomBean mBean = CustomBean.getCurrentBean();
    int userSex = mBean.getSex();
    int userHeight = mBean.getHeight();
    if (userSex == 0) {
      if (userHeight < 160) {
        if (jrl < 38.5) {
          jrlLevel = 0;
        } else if (jrl >= 38.5 && jrl <= 46.5) {
          jrlLevel = 1;
        } else {
          jrlLevel = 2;
        }
      } else if (userHeight >= 160 && userHeight < 170) {
        if (jrl < 44) {
          jrlLevel = 0;
        } else if (jrl >= 44 && jrl <= 52.4) {
          jrlLevel = 1;
        } else {
          jrlLevel = 2;
        }
      } else {
        if (jrl < 49.4) {
          jrlLevel = 0;
        } else if (jrl >= 49.4 && jrl <= 59.4) {
          jrlLevel = 1;
        } else {
          jrlLevel = 2;
        }
      }
    } else {
      if (userHeight < 150) {
        if (jrl < 21.9) {
          jrlLevel = 0;
        } else if (jrl >= 21.9 && jrl <= 34.7) {
          jrlLevel = 1;
        } else {
          jrlLevel = 2;
        }
      } else if (userHeight >= 150 && userHeight < 160) {
        if (jrl < 32.9) {
          jrlLevel = 0;
        } else if (jrl >= 32.9 && jrl <= 37.5) {
          jrlLevel = 1;
        } else {
          jrlLevel = 2;
        }
      } else {
        if (jrl < 36.5) {
          jrlLevel = 0;
        } else if (jrl >= 36.5 && jrl <= 42.5) {
          jrlLevel = 1;
        } else {
          jrlLevel = 2;
        }
      }
    }
    return jrlLevel;
  }

  /**
   * Returns the same pair as getMuscleTagVals, from the bean read at call time.
   */
  public static float[] getRefeMuscleTagVals() {
    CustomBean mBean = CustomBean.getCurrentBean();
    int userSex = mBean.getSex();
    int userHeight = mBean.getHeight();

    float[] muscleValArr = { 0, 0 };
    if (userSex == 0) {
      if (userHeight < 160) {
        muscleValArr = new float[] { 38.5f, 46.5f };
      } else if (userHeight >= 160 && userHeight < 170) {
        muscleValArr = new float[] { 44.0f, 52.4f };
      } else {
        muscleValArr = new float[] { 49.4f, 59.4f };
      }
    } else {
      if (userHeight < 150) {
        muscleValArr = new float[] { 21.9f, 34.7f };
      } else if (userHeight >= 150 && userHeight < 160) {
        muscleValArr = new float[] { 32.9f, 37.5f };
      } else {
        muscleValArr = new float[] { 36.5f, 42.5f };
      }
    }
    return muscleValArr;
  }

  /**
   * Repeats getMuscleStand step for step. Its band table must stay the same as
   * getRefeMuscleTagVals and jrlRefeLevel.
   */
  public static float getRefeMuscleStand(float muscle) {
    CustomBean mBean = CustomBean.getCurrentBean();
    float lowMuscle = 0f;
    float highMuscle = 0f;
    float muscleStand = 0f;
    int userSex = mBean.getSex();
    int userHeight = mBean.getHeight();
    if (userSex == 0) {
      if (userHeight < 160) {
        lowMuscle = 38.5f;
        highMuscle = 46.5f;
      } else if (userHeight >= 160 && userHeight < 170) {
        lowMuscle = 44.0f;
        highMuscle = 52.4f;
      } else {
        lowMuscle = 49.4f;
        highMuscle = 59.4f;
      }
    } else {
      if (userHeight < 150) {
        lowMuscle = 21.9f;
        highMuscle = 34.7f;
      } else if (userHeight >= 150 && userHeight < 160) {
        lowMuscle = 32.9f;
        highMuscle = 37.5f;
      } else {
        lowMuscle = 36.5f;
        highMuscle = 42.5f;
      }
    }
    if (muscle < lowMuscle) {
      muscleStand = (muscle - 0f) / lowMuscle * 0.33f;
    } else if (muscle >= lowMuscle && muscle <= highMuscle) {
      muscleStand = 0.33f + (muscle - lowMuscle) / (highMuscle - lowMuscle) * 0.33f;
    } else if (muscle > highMuscle) {
      muscleStand = 0.67f + (muscle - highMuscle) / (highMuscle - lowMuscle) * 0.33f;
      muscleStand = Math.min(muscleStand, 1f);
    }
    return muscleStand;
  }

  /**
   * Uses the mean table of getBMRTagVals and getBMRStand, but numbers the levels the other way
   * from jrlRefeLevel: 0 above mean ×1.1, 1 inside the band, and 2 below mean ×0.9. For sex 0 aged
   * 25 the band is about 1395 to 1705, so 1800 gives 0 and 1300 gives 2. A NaN reading gives 2.
   */
  public static int jcdxRefeLevel(Context mContext, float jcdx) {
    CustomBean mBean = CustomBean.getCurrentBean();
    float standJCDX = 0f;
    int jcdxLevel = 0;
    int userAge = mBean.getAge();
    int userSex = mBean.getSex();

    if (userSex == 0) {
      if (userAge <= 29) {
        standJCDX = 1550f;
      } else if (userAge > 29 && userAge <= 49) {
        standJCDX = 1500f;
      } else if (userAge > 49 && userAge <= 69) {
        standJCDX = 1350f;
      } else {
        standJCDX = 1220f;
      }
    } else {
      if (userAge <= 29) {
        standJCDX = 1210f;
      } else if (userAge > 29 && userAge <= 49) {
        standJCDX = 1170f;
      } else if (userAge > 49 && userAge <= 69) {
        standJCDX = 1110f;
      } else {
        standJCDX = 1010f;
      }
    }

    float highCDX = standJCDX * 1.1f;
    float lowCDX = standJCDX * 0.9f;

    if (jcdx > highCDX) {
      jcdxLevel = 0;
    } else if (jcdx >= lowCDX && jcdx <= highCDX) {
      jcdxLevel = 1;
    } else {
      jcdxLevel = 2;
    }
    return jcdxLevel;
  }

  /**
   * Uses the same edges as getFatPercentStand but numbers the bands downward: 0 at or above the
   * top edge, then 1 and 2, and 3 below the lowest edge. For sex 0 aged 30, readings of 26, 22, 10
   * and 9 give 0, 1, 2 and 3. A NaN reading fails every test and gives 3.
   */
  public static int fatRefeLevel(Context mContext, float fats) {
    CustomBean mBean = CustomBean.getCurrentBean();
    int fatValue = 0;
    int userSex = mBean.getSex();
    int userAge = mBean.getAge();

    if (userSex == 0) {
      if (userAge <= 39) {
        if (fats >= 26) {
          fatValue = 0;
        } else if (fats >= 21 && fats < 26) {
          fatValue = 1;
        } else if (fats >= 10 && fats < 21) {
          fatValue = 2;
        } else {
          fatValue = 3;
        }
      } else if (userAge > 39 && userAge <= 59) {
        if (fats >= 27) {
          fatValue = 0;
        } else if (fats >= 22 && fats < 27) {
          fatValue = 1;
        } else if (fats >= 11 && fats < 22) {
          fatValue = 2;
        } else {
          fatValue = 3;
        }
      } else {
        if (fats >= 29) {
          fatValue = 0;
        } else if (fats >= 24 && fats < 29) {
          fatValue = 1;
        } else if (fats >= 13 && fats < 24) {
          fatValue = 2;
        } else {
          fatValue = 3;
        }
      }
    } else {
      if (userAge <= 39) {
        if (fats >= 39) {
          fatValue = 0;
        } else if (fats >= 34 && fats < 39) {
          fatValue = 1;
        } else if (fats >= 20 && fats < 34) {
          fatValue = 2;
        } else {
          fatValue = 3;
        }
      } else if (userAge > 39 && userAge <= 59) {
        if (fats >= 40) {
          fatValue = 0;
        } else if (fats >= 35 && fats < 40) {
          fatValue = 1;
        } else if (fats >= 21 && fats < 35) {
          fatValue = 2;
        } else {
          fatValue = 3;
        }
      } else {
        if (fats >= 41) {
          fatValue = 0;
        } else if (fats >= 36 && fats < 41) {
          fatValue = 1;
        } else if (fats >= 22 && fats < 36) {
          fatValue = 2;
        } else {
          fatValue = 3;
        }
      }
    }
    return fatValue;
  }
}
