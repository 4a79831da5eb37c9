package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for citypicker 4.x's CityPickerView: a bottom dialog with a title bar (cancel, title,
 * confirm) and linked province / city / district NumberPickers over the small list in CityData,
 * starting at 浙江省 杭州市 江干区. Confirm reports the three choices, cancel (or back) onCancel.
 */
public class CityPickerView {
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private List<String[][]> provinces;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker districtPicker;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        // Only the few provinces in CityData can be chosen, unlike the library, which offers every
        // province, city and district of mainland China from its bundled data.
        provinces = new ArrayList<>(Arrays.asList(CityData.MAINLAND));
        if (config.showGAT) {
            provinces.addAll(Arrays.asList(CityData.GAT));
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        TextView cancel = text(config.cancelText, config.cancelTextSize, config.cancelTextColor);
        TextView title = text(config.title, config.titleTextSize, config.titleTextColor);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(config.confirmText, config.confirmTextSize, config.confirmTextColor);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(confirm);
        root.addView(titleBar);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor(config.lineColor));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.lineHeight));

        LinearLayout wheels = new LinearLayout(context);
        provincePicker = picker(wheels);
        cityPicker = picker(wheels);
        districtPicker = picker(wheels);
        cityPicker.setVisibility(config.wheelType == CityConfig.WheelType.PRO ? View.GONE : View.VISIBLE);
        districtPicker.setVisibility(config.wheelType == CityConfig.WheelType.PRO_CITY_DIS ? View.VISIBLE : View.GONE);
        root.addView(wheels);

        String[] provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinceNames.length; i++) {
            provinceNames[i] = provinces.get(i)[0][0];
        }
        fill(provincePicker, provinceNames, indexOf(provinceNames, CityData.DEFAULT_PROVINCE), config.provinceCyclic);
        fillCities(CityData.DEFAULT_CITY, CityData.DEFAULT_DISTRICT);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(null);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(new ProvinceBean(selected(provincePicker)),
                            new CityBean(selected(cityPicker)), new DistrictBean(selected(districtPicker)));
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!config.showBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    private void fillCities(String city, String district) {
        String[][] province = provinces.get(provincePicker.getValue());
        String[] names = new String[province.length - 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = province[i + 1][0];
        }
        fill(cityPicker, names, city == null ? 0 : indexOf(names, city), config.cityCyclic);
        fillDistricts(district);
    }

    private void fillDistricts(String district) {
        String[] city = provinces.get(provincePicker.getValue())[cityPicker.getValue() + 1];
        String[] names = Arrays.copyOfRange(city, 1, city.length);
        fill(districtPicker, names, district == null ? 0 : indexOf(names, district), config.districtCyclic);
    }

    private static void fill(NumberPicker picker, String[] names, int value, boolean cyclic) {
        // Values are cleared first: NumberPicker rejects a display list shorter than its range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
    }

    private static int indexOf(String[] names, String name) {
        return Math.max(0, Arrays.asList(names).indexOf(name));
    }

    private static String selected(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    private NumberPicker picker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setVerticalFadingEdgeEnabled(config.drawShadows);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private TextView text(String value, int sizeSp, String color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.parseColor(color));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
