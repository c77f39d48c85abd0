/*
 * Stand-in for the body-composition algorithm SDK com.chipsea.healthscale.CsAlgoBuilderEx, which
 * no package registry serves. Written from the app's calls: every figure is computed from height,
 * weight, sex, age and impedance with published formulas:
 *   - total body water and fat-free mass: Sun et al. 2003 (NHANES III bioimpedance equations);
 *   - bone mineral as 5 % of the fat-free mass, protein as what the fat-free mass holds beside
 *     water and bone;
 *   - basal metabolic rate: Katch-McArdle (370 + 21.6 x fat-free mass);
 *   - visceral fat rating, body age and score: estimates from body fat, BMI and age.
 * Authorize is the SDK's licence check: this stand-in always refuses.
 */
package com.chipsea.healthscale;

public class CsAlgoBuilderEx {

    private float height;
    private float weight;
    private boolean male;
    private int age;
    private float impedance;

    public CsAlgoBuilderEx() {
    }

    /**
     * The SDK's licence check of the blob the scale sends. Always refused.
     */
    public boolean Authorize(byte[] data) {
        return false;
    }

    /**
     * @param sex 1 male, 0 female
     */
    public void setUserInfo(int height, float weight, byte sex, int age, float impedance) {
        this.height = height;
        this.weight = weight;
        this.male = sex == 1;
        this.age = age;
        this.impedance = impedance;
    }

    /** height squared over impedance, the bioimpedance index */
    private float index() {
        return height * height / impedance;
    }

    private float water() {
        return male ? 1.203f + 0.449f * index() + 0.176f * weight : 3.747f + 0.450f * index() + 0.113f * weight;
    }

    private float fatFree() {
        float ffm = male ? -10.68f + 0.65f * index() + 0.26f * weight + 0.02f * impedance
                : -9.53f + 0.69f * index() + 0.17f * weight + 0.02f * impedance;
        return Math.max(0, Math.min(ffm, weight));
    }

    private float fatPercent() {
        return (weight - fatFree()) / weight * 100;
    }

    private float bmi() {
        return weight / (height * height / 10000);
    }

    /** total body water, % of weight */
    public float getTFR() {
        return water() / weight * 100;
    }

    /** basal metabolic rate, kcal a day */
    public float getBMR() {
        return 370 + 21.6f * fatFree();
    }

    /** visceral fat rating, in half steps from 1 to 30 */
    public float getVFR() {
        float rating = (fatPercent() - (male ? 10 : 18)) / 2 + (age - 20) / 10f + (bmi() - 22) / 2;
        return Math.max(1, Math.min(30, Math.round(rating * 2) / 2f));
    }

    /** muscle (soft lean) mass, kg */
    public float getSLM() {
        return fatFree() - getMSW();
    }

    /** bone mineral mass, kg */
    public float getMSW() {
        return 0.05f * fatFree();
    }

    /** protein mass, kg */
    public float getPM() {
        return Math.max(0, fatFree() - water() - getMSW());
    }

    /** body age, years: the age moved by how far body fat lies from the ideal */
    public float getBodyAge() {
        float ideal = male ? 15 : 23;
        return Math.max(18, Math.min(80, Math.round(age + (fatPercent() - ideal) * 0.6f)));
    }

    /** body score, 0 to 100 */
    public int getScore() {
        float ideal = male ? 15 : 23;
        float score = 100 - 2.5f * Math.abs(bmi() - 22) - 1.5f * Math.abs(fatPercent() - ideal);
        return Math.max(0, Math.min(100, Math.round(score)));
    }
}
