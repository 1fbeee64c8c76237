/*
 * Robolectric tests that drive each calculator through the start screen's menu. open clicks the
 * menu item for a type and builds the CaculateActivity from the intent MainActivity started.
 * calculate fills the weight, height and age fields, clicks the unit and activity radios and the
 * calculate button, then returns the result view. Expected texts are checked in kilograms, in
 * pounds and feet, and for input that cannot be parsed.
 */
package com.ralberex.homeworkout.app.fitness;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    /**
     * Same order as MainActivity's calculators, so MENU[type - 1] opens calculator type.
     */
    private static final int[] MENU = {R.id.action_bmi, R.id.action_fat, R.id.action_1mr, R.id.action_calories};

    /** Opens calculator type 1 to 4 from the start's menu. */
    private static CaculateActivity open(int type) {
        MainActivity main = (MainActivity) Launcher.start();
        shadowOf(main).clickMenuItem(MENU[type - 1]);
        // getNextStartedActivity is the intent MainActivity just fired, carrying its type extra;
        // setup drives the activity through creation to the resumed state.
        return Robolectric.buildActivity(CaculateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Fills the fields, picks the unit and the activity level, and shows the result. */
    private static TextView calculate(CaculateActivity screen, String weight, String height, String age, int unit, int level) {
        ((TextView) screen.findViewById(R.id.txt_weight_result)).setText(weight);
        ((TextView) screen.findViewById(R.id.txt_height)).setText(height);
        ((TextView) screen.findViewById(R.id.txt_age_result)).setText(age);
        // Unit first, then level, then the button, so both radios are set before the result is
        // computed.
        screen.findViewById(unit).performClick();
        screen.findViewById(level).performClick();
        screen.findViewById(R.id.caculate_text).performClick();
        return screen.findViewById(R.id.txt_resutl);
    }

    private static String result(int type, String weight, String height, int unit) {
        // Fixed age "30" and the no-activity level serve the single-result checks.
        return calculate(open(type), weight, height, "30", unit, R.id.radio_no_activity).getText().toString();
    }

    @Test
    public void eachCalculator() {
        CaculateActivity bmi = open(1);
        assertEquals("Body mass index", bmi.getTitle());
        assertEquals("Body mass index", ((TextView) bmi.findViewById(R.id.caculate_text)).getText().toString());
        // Example: 70 / 1.75² = 22.857, shown as 22.86.
        assertEquals("BMI: 22.86", calculate(bmi, "70", "175", "", R.id.radio_kg, R.id.radio_no_activity).getText().toString());
        assertEquals("Body fat %: 12.24", result(2, "70", "175", R.id.radio_kg));
        assertEquals("One-rep max: 133.37", result(3, "100", "10", R.id.radio_kg));

        int[] levels = {R.id.radio_no_activity, R.id.radio_light_activity, R.id.radio_moder_activity, R.id.radio_high_activity};
        String[] results = {"Men: 1702 kcal\nWomen: 1507 kcal", "Men: 2723 kcal\nWomen: 2261 kcal",
                "Men: 3029 kcal\nWomen: 2473 kcal", "Men: 3574 kcal\nWomen: 2865 kcal"};
        CaculateActivity calories = open(4);
        // One calories screen is reused for all four levels; each pass re-clicks the level, so
        // only it changes between checks.
        for (int i = 0; i < levels.length; i++) {
            assertEquals(results[i], calculate(calories, "70", "175", "30", R.id.radio_kg, levels[i]).getText().toString());
        }
    }

    /** 154.32 lb and 5.74 ft are 70 kg and 175 cm. */
    @Test
    public void poundsAndFeet() {
        // The expected texts equal the kilogram ones, including the one-rep max at the same 100
        // and 10.
        assertEquals("BMI: 22.86", result(1, "154.32", "5.7415", R.id.radio_lb));
        assertEquals("Body fat %: 12.24", result(2, "154.32", "5.7415", R.id.radio_lb));
        assertEquals("One-rep max: 133.37", result(3, "100", "10", R.id.radio_lb));
        assertEquals("Men: 1702 kcal\nWomen: 1507 kcal", result(4, "154.32", "5.7415", R.id.radio_lb));
    }

    @Test
    public void invalidData() {
        // An unparseable height "abc" gives the message, shown in red.
        TextView result = calculate(open(4), "70", "abc", "", R.id.radio_kg, R.id.radio_no_activity);
        assertEquals("Invalid data", result.getText().toString());
        assertEquals(Color.RED, result.getCurrentTextColor());
        // An empty weight is rejected the same way.
        result = calculate(open(1), "", "175", "", R.id.radio_kg, R.id.radio_no_activity);
        assertEquals("Invalid data", result.getText().toString());
    }
}
