/*
 * Runs one of four calculators on a single screen, chosen by the "type" intent extra: 1 for BMI, 2
 * for a body-fat estimate, 3 for a one-rep max, and any other value for daily calorie needs.
 * bindViews sets the labels and title for that type. In calorie mode it also shows the activity
 * radio group and the age field and keeps two activity factors in step with the selected radio.
 * onClick parses the text fields, converts from pounds and feet when the kg radio is unchecked,
 * computes the value and shows it, or shows an error in red when parsing fails. calculatorType
 * must be set before bindViews runs, which onCreate makes sure of.
 */
package com.ralberex.homeworkout.app.fitness;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralberex.homeworkout.app.fitness.common.AdManager;
import com.ralberex.homeworkout.app.fitness.common.AppUtils;

public class CaculateActivity extends AppCompatActivity {

    private AppCompatEditText weightInput;
    private AppCompatEditText heightInput;
    private AppCompatRadioButton kgRadio;
    private TextView resultText;
    private TextView descriptionText;
    private TextView heightLabel;
    private Button calculateButton;
    private RadioGroup unitRadioGroup;
    /**
     * Set from the "type" extra, default 1, before bindViews reads it.
     */
    private int calculatorType;
    /**
     * Both factors start at 1, the same as the no-activity choice, and are only multiplied into
     * the calorie results.
     */
    private double menActivityFactor = 1, womenActivityFactor = 1;
    private View ageView;
    private TextView ageResultText;

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void bindViews() {
        weightInput = (AppCompatEditText) findViewById(R.id.txt_weight_result);
        heightInput = (AppCompatEditText) findViewById(R.id.txt_height);
        kgRadio = (AppCompatRadioButton) findViewById(R.id.radio_kg);
        resultText = (TextView) findViewById(R.id.txt_resutl);
        descriptionText = (TextView) findViewById(R.id.txtDescription);
        View view = findViewById(R.id.btn_caculate);
        // The button's text is a child inside the btn_caculate container, so it is found through
        // that view.
        calculateButton = (Button) view.findViewById(R.id.caculate_text);
        heightLabel = (TextView) findViewById(R.id.txt_height_result);
        unitRadioGroup = (RadioGroup) findViewById(R.id.radio_group1);
        ageView = findViewById(R.id.txt_age);
        ageResultText = (TextView) findViewById(R.id.txt_age_result);
        if (calculatorType == 1) {
            descriptionText.setText(R.string.ibm_description);
            heightLabel.setText(R.string.height);
            calculateButton.setText(getResources().getString(R.string.caculate_bmi));
            setTitle(R.string.caculate_bmi);
        } else if (calculatorType == 2) {
            descriptionText.setText(R.string.fat_description);
            heightLabel.setText(R.string.height);
            calculateButton.setText(getResources().getString(R.string.caculate_fat));
            setTitle(R.string.caculate_fat);
        } else if (calculatorType == 3) {
            descriptionText.setText(R.string.mr_description);
            // In one-rep-max mode the second field holds a repetition count, and onClick reads
            // heightInput as reps.
            heightLabel.setText(R.string.repetitions);
            calculateButton.setText(getResources().getString(R.string.caculate_1mr));
            setTitle(R.string.caculate_1mr);
        } else {
            descriptionText.setText(R.string.ActivityReqCaloricoDescripcion);
            calculateButton.setText(getResources().getString(R.string.ActivityReqCaloricoTitulo));
            setTitle(R.string.ActivityReqCaloricoTitulo);
            unitRadioGroup.setVisibility(View.VISIBLE);
            ageView.setVisibility(View.VISIBLE);
            ageResultText.setVisibility(View.VISIBLE);

            // Any id not matched, including the -1 a cleared group reports, falls to the else
            // branch and gets the highest factors, 2.1 and 1.9.
            unitRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    if (id == R.id.radio_no_activity) {
                        menActivityFactor = 1;
                        womenActivityFactor = 1;
                    } else if (id == R.id.radio_light_activity) {
                        menActivityFactor = 1.6;
                        womenActivityFactor = 1.5;
                    } else if (id == R.id.radio_moder_activity) {
                        menActivityFactor = 1.78;
                        womenActivityFactor = 1.64;
                    } else {
                        menActivityFactor = 2.1;
                        womenActivityFactor = 1.9;
                    }
                }
            });
        }
        // The AdManager is created for its side effects and is not kept.
        new AdManager(this, true, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden for each field's window before the inputs are read.
        imm.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(heightInput.getWindowToken(), 0);
        String sWeight = weightInput.getText().toString();
        String sHeight = heightInput.getText().toString();
        double weight;
        double height;
        double bmi, oneRepMax;
        // A NumberFormatException from an empty or non-numeric field lands in the catch. A zero
        // height does not throw, because double division gives Infinity.
        try {


            String resultString = "";
            if (calculatorType == 1) {
                if (!kgRadio.isChecked()) {
                    // Pounds times 0.4536 give kilograms and feet times 0.3048 give metres; 150 lb
                    // and 5.5 ft give 68.04 kg and 1.6764 m, so BMI is about 68.04 / 2.8103 =
                    // 24.21.
                    weight = Double.parseDouble(sWeight) * 0.4536;
                    height = Double.parseDouble(sHeight) * 0.3048;
                    bmi = weight / (height * height);
                } else {
                    weight = Double.parseDouble(sWeight);
                    // Metric height is entered in centimetres; 70 kg and 175 cm give 70 / 3.0625 =
                    // 22.86.
                    height = Double.parseDouble(sHeight) / 100;
                    bmi = weight / (height * height);
                }
                resultString = getResources().getString(R.string.result_bmi) + AppUtils.formatNumber(bmi);
            } else if (calculatorType == 2) {
                if (!kgRadio.isChecked()) {
                    weight = Double.parseDouble(sWeight) * 0.4536;
                    height = Double.parseDouble(sHeight) * 0.3048;
                    // Weight is divided by height to the power 1.5 and 18 is subtracted; 70 kg at
                    // 1.75 m gives 70 / 2.3150 - 18 = 12.24.
                    bmi = weight / (height * Math.sqrt(height)) - 18;
                } else {
                    weight = Double.parseDouble(sWeight);
                    height = Double.parseDouble(sHeight) / 100;
                    bmi = weight / (height * Math.sqrt(height)) - 18;
                }
                resultString = getResources().getString(R.string.result_fat) + AppUtils.formatNumber(bmi);
            } else if (calculatorType == 3) {
                if (!kgRadio.isChecked()) {
                    // Pounds are divided by 2.2 to get kilograms, and the result is multiplied by
                    // 2.2 again so it is shown in pounds. One rep gives a divisor of 1.0, so the
                    // result equals the lifted weight.
                    weight = Double.parseDouble(sWeight) / 2.2;
                    oneRepMax = weight / (1.0278 - Double.parseDouble(sHeight) * 0.0278);
                    resultString = getResources().getString(R.string.result_1mr)
                            + AppUtils.formatNumber(oneRepMax * 2.2);
                } else {
                    // 100 kg for 5 reps gives 100 / (1.0278 - 0.139) = 100 / 0.8888, about 112.51.
                    oneRepMax = Double.parseDouble(sWeight) / (1.0278 - Double.parseDouble(sHeight) * 0.0278);
                    resultString = getResources().getString(R.string.result_1mr)
                            + AppUtils.formatNumber(oneRepMax);
                }

            } else {
                // Age comes from a TextView and is parsed inside each formula, so an empty age
                // also ends in the invalid-data message.
                String age = ageResultText.getText().toString();
                if (!kgRadio.isChecked()) {
                    weight = Double.parseDouble(sWeight) * 0.4536;
                    // Feet times 30.48 give centimetres; unlike BMI, the metric branch uses the
                    // height as centimetres without dividing by 100.
                    height = Double.parseDouble(sHeight) * 30.48;
                    // 70 kg, 175 cm and age 30 give 66.473 + 962.612 + 875.5775 - 202.65 = 1702.01
                    // for men; the same inputs give 1507.95 in the women's formula.
                    double menCalories = 66.473 + 13.7516 * weight + 5.0033 * height - 6.755 * Double.parseDouble(age);
                    double womenCalories = 655.0955 + 9.5634 * weight + 1.8496 * height - 4.6756 * Double.parseDouble(age);
                    menCalories *= menActivityFactor;
                    womenCalories *= womenActivityFactor;
                    String template = getResources().getString(R.string.ActivityReqCaloricoResultado);
                    // replaceAll treats the placeholder as a regex, which matches literally here
                    // because it has no special characters; the int cast truncates, so 1702.01
                    // becomes "1702".
                    template = template.replaceAll("VALOR_HOMBRES", (int) menCalories + "");
                    template = template.replaceAll("VALOR_MUJERES", (int) womenCalories + "");
                    resultString = template;
                } else {
                    weight = Double.parseDouble(sWeight);
                    height = Double.parseDouble(sHeight);
                    double menCalories = 66.473 + 13.7516 * weight + 5.0033 * height - 6.755 * Double.parseDouble(age);
                    double womenCalories = 655.0955 + 9.5634 * weight + 1.8496 * height - 4.6756 * Double.parseDouble(age);
                    menCalories *= menActivityFactor;
                    womenCalories *= womenActivityFactor;
                    String template = getResources().getString(R.string.ActivityReqCaloricoResultado);
                    template = template.replaceAll("VALOR_HOMBRES", (int) menCalories + "");
                    template = template.replaceAll("VALOR_MUJERES", (int) womenCalories + "");
                    resultString = template;
                }
            }
            resultText.setText(resultString);
            // The colour is reset to black because an earlier failed attempt left it red.
            resultText.setTextColor(Color.BLACK);
        } catch (Exception e) {
            resultText.setText(R.string.invalid_data);
            resultText.setTextColor(Color.RED);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.applyLocale(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_caculate);
        calculatorType = getIntent().getIntExtra("type", 1);
        setupToolbar();

        bindViews();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
