/*
 * Shows spending statistics for the journeys stored under the rv_ayj type. Each time the fragment
 * resumes it reloads every journey's expenditure list, parses records of the form
 * category###price###currency###yyyy-MM-dd into ExpenseItems, and draws pie charts of totals by
 * category and by currency plus a bar chart of totals by city. Tapping the filter row opens a
 * year, year-and-month or full-date picker; confirming writes the filter into filterText and calls
 * applyFilter with -1 for each part not chosen. allData and allItems are shared state that
 * loadJourneys and parseEntries refill and that applyFilter, filterEntries and the chart updates
 * read.
 */
package com.galnezo.dub.ui.actui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.actui.bean.JourneyDataBean;
import com.galnezo.dub.ui.actui.bean.ExpenseItem;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class JourneyStatsFragment extends Fragment {
    private PieChart categoryChart;
    private PieChart currencyChart;
    private BarChart barChart;
    private LinearLayout filterContainer;
    private TextView filterText;
    private String currentFilter;
    /**
     * Raw record strings gathered from every journey's expenditure list; refilled on each resume,
     * and applyFilter checks it to decide whether anything can be drawn.
     */
    private List<String> allData = new ArrayList<>();
    /**
     * The records from allData that parsed cleanly; this is the unfiltered input for filterEntries
     * and the charts.
     */
    private List<ExpenseItem> allItems = new ArrayList<>();
    /**
     * Recreated on every load; updateBarChart reuses it to read the journeys again and tie records
     * back to their cities.
     */
    private JourneyStore storeHelper;
    private TextView titleText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.drumasteriskppnd, container, false);
        // Views must be bound here, because onResume runs after onCreateView and draws into them
        // straight away.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View v) {
        titleText = v.findViewById(R.id.fl_aGq2);
        titleText.setText("Travel Statistics");
        categoryChart = v.findViewById(R.id.rl_aJf1);
        currencyChart = v.findViewById(R.id.sp_aJk8);
        barChart = v.findViewById(R.id.iv_acJ7);
        filterContainer = v.findViewById(R.id.rv_abP0);
        filterText = v.findViewById(R.id.sa_ajF2);
        // The whole filter row opens the filter-type menu; whichever picker is confirmed writes
        // its result into filterText.
        filterContainer.setOnClickListener(view -> showFilterTypeDialog());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the charts reflect whatever the store holds each time
        // the fragment returns to the front.
        loadJourneys();
    }

    private void loadJourneys() {
        // Only allData is cleared here; allItems keeps its previous contents until parseEntries
        // runs again.
        allData.clear();
        storeHelper = new JourneyStore(getActivity());
        List<JourneyDataBean> ayjList = storeHelper.load("rv_ayj");
        if (ayjList != null && !ayjList.isEmpty()) {
            for (JourneyDataBean bean : ayjList) {
                String ex = bean.getExpenditure();
                if (!android.text.TextUtils.isEmpty(ex)) {
                    // An expenditure is parsed as a JSON list only if it contains the ###
                    // separator; any value without it contributes no records.
                    if (ex.contains("###")) {
                        List<String> records = JsonUtils.parseList(ex);
                        allData.addAll(records);
                    }
                }
            }
        }

        // With no records the charts are emptied and parsing is skipped; applyFilter also returns
        // early on an empty allData, so the stale allItems are never drawn.
        if (allData.isEmpty()) {
            categoryChart.clear();
            currencyChart.clear();
            barChart.clear();
            return;
        }
        parseEntries(allData);
    }

    private void parseEntries(List<String> rawData) {
        try {
            allItems.clear();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            for (String line : rawData) {
                String[] parts = line.split("###");
                // A record must split into exactly four parts, e.g. Food###12.5###USD###2024-03-05
                // gives category Food, price 12.5, currency USD and date 2024-03-05; any other
                // part count drops the line.
                if (parts.length != 4) continue;
                ExpenseItem item = new ExpenseItem();
                // A price that is not a number, or a date not in yyyy-MM-dd form, drops only that
                // record.
                try {
                    item.category = parts[0];
                    item.price = Double.parseDouble(parts[1]);
                    item.currency = parts[2];
                    item.date = LocalDate.parse(parts[3], formatter);
                } catch (Exception e) {
                    // 解析失败的条目不加入统计
                    continue;
                }
                allItems.add(item);
            }
            // The filter shown in filterText is applied again after every reload, so a chosen
            // filter survives resumes; the exact text All Time means no filter.
            if (!"All Time".equals(filterText.getText().toString())) {
                int[] filters = parseDateFilter(filterText.getText().toString());
                int year = filters[0], month = filters[1], day = filters[2];
                applyFilter(year, month, day);
            } else {
                applyFilter(-1, -1, -1);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Splits a filter string on dashes into {year, month, day}, with -1 for each part that is
     * absent. Parsing stops at the first non-numeric part, so 2024-03 gives {2024, 3, -1}, 2024-xx
     * gives {2024, -1, -1} and a word such as All Time gives {-1, -1, -1}; null or empty input
     * also gives all -1.
     */
    public static int[] parseDateFilter(String filterText) {
        int filterYear = -1, filterMonth = -1, filterDay = -1;

        if (filterText != null && !filterText.isEmpty()) {
            String[] parts = filterText.split("-");
            try {
                if (parts.length >= 1) {
                    filterYear = Integer.parseInt(parts[0]);
                }
                if (parts.length >= 2) {
                    filterMonth = Integer.parseInt(parts[1]);
                }
                // The day is read only when there are exactly three parts, so 2024-03-05-x gives
                // {2024, 3, -1}.
                if (parts.length == 3) {
                    filterDay = Integer.parseInt(parts[2]);
                }
            } catch (NumberFormatException e) {
                // 如果解析失败，未解析的部分保持默认值 -1
            }
        }
        return new int[]{filterYear, filterMonth, filterDay};
    }

    /**
     * Chooses the items to draw and refreshes all three charts from the same list. When every
     * argument is -1 allItems is passed as it is; otherwise filterEntries builds a new list, e.g.
     * (2024, 3, -1) keeps every record dated in March 2024.
     */
    private void applyFilter(int year, int month, int day) {
        if (allData.isEmpty()) return;
        List<ExpenseItem> filtered = allItems;
        if (year != -1 || month != -1 || day != -1) {
            filtered = filterEntries(year, month, day);
        }
        updateCategoryChart(filtered);
        updateCurrencyChart(filtered);
        updateBarChart(filtered);
    }

    /**
     * Draws one slice per category in the order categories first appear, each sized by its summed
     * price; an empty list gives a chart with no slices. Values are drawn on the slices and the
     * category names show only in the legend under the chart.
     */
    private void updateCategoryChart(List<ExpenseItem> data) {
        Map<String, Double> catData = sumByCategory(data);
        List<PieEntry> entries = new ArrayList<>();
        for (Map.Entry<String, Double> e : catData.entrySet()) {
            entries.add(new PieEntry(e.getValue().floatValue(), e.getKey()));
        }
        PieDataSet dataSet = new PieDataSet(entries, "Category");
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        dataSet.setDrawValues(true);
        PieData pieData = new PieData(dataSet);
        categoryChart.setData(pieData);
        categoryChart.getDescription().setEnabled(false);

        Legend l = categoryChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setWordWrapEnabled(true);
        l.setTextSize(12f);

        // 不显示分类名
        categoryChart.setDrawEntryLabels(false);

        categoryChart.invalidate();
    }

    /**
     * Same layout as the category chart but keyed by currency; slices follow the order in which
     * currencies first appear in the list.
     */
    private void updateCurrencyChart(List<ExpenseItem> data) {
        Map<String, Double> curData = sumByCurrency(data);
        List<PieEntry> entries = new ArrayList<>();
        for (Map.Entry<String, Double> e : curData.entrySet()) {
            entries.add(new PieEntry(e.getValue().floatValue(), e.getKey()));
        }
        PieDataSet dataSet = new PieDataSet(entries, "Currency");
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        dataSet.setDrawValues(true);
        PieData pieData = new PieData(dataSet);
        currencyChart.setData(pieData);
        currencyChart.getDescription().setEnabled(false);

        Legend l = currencyChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setWordWrapEnabled(true);
        l.setTextSize(12f);

        // 不显示货币类型文字
        currencyChart.setDrawEntryLabels(false);

        currencyChart.invalidate();
    }

    /**
     * Totals the filtered items by the city of the journey they came from. An ExpenseItem carries
     * no city, so the store is read again and each item is rebuilt into its record string and
     * looked up in every city's expenditure list; the first city whose list contains it gets the
     * price. Items that match no stored record add to no bar.
     */
    private void updateBarChart(List<ExpenseItem> data) {
        // An empty filter result clears the chart instead of drawing zero bars.
        if (data.isEmpty()) {
            barChart.clear();
            barChart.invalidate();
            return;
        }

        Map<String, Double> cityCost = new LinkedHashMap<>();
        // storeHelper is normally set by loadJourneys; this guard covers a call made before that.
        if (storeHelper == null) storeHelper = new JourneyStore(getActivity());
        List<JourneyDataBean> ayjList = storeHelper.load("rv_ayj");
        if (ayjList != null && !ayjList.isEmpty()) {
            Map<String, List<String>> cityExpenses = new LinkedHashMap<>();
            for (JourneyDataBean bean : ayjList) {
                String city = bean.getCityName();
                // Only journeys with a non-null city and a ### expenditure are indexed, so items
                // from journeys with no city count toward no bar.
                if (city != null && !TextUtils.isEmpty(bean.getExpenditure()) && bean.getExpenditure().contains("###")) {
                    List<String> records = JsonUtils.parseList(bean.getExpenditure());
                    cityExpenses.put(city, records);
                }
            }

            for (ExpenseItem item : data) {
                // The date is written back in the same yyyy-MM-dd pattern used when parsing, so it
                // matches the stored text.
                String dateStr = item.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                // 重建记录字符串
                double price = item.price;
                // The price must be written as it was stored for the record string to match: a
                // whole value drops its fraction, so 12.0 becomes 12, while 12.5 stays 12.5.
                String priceStr = (price % 1 == 0) ? String.valueOf((int) price) : String.valueOf(price);

                String finalStr = item.category + "###" + priceStr + "###" + item.currency + "###" + dateStr;
                for (Map.Entry<String, List<String>> entry : cityExpenses.entrySet()) {
                    String city = entry.getKey();
                    List<String> records = entry.getValue();
                    if (records.contains(finalStr)) {
                        double current = cityCost.getOrDefault(city, 0.0);
                        current += item.price;
                        cityCost.put(city, current);
                        // Stopping at the first matching city keeps one item from being counted
                        // for two cities.
                        break;
                    }
                }
            }
        }

        // No item could be traced back to a city, so there is nothing to plot.
        if (cityCost.isEmpty()) {
            barChart.clear();
            barChart.invalidate();
            return;
        }

        List<BarEntry> barEntries = new ArrayList<>();
        List<String> cityList = new ArrayList<>(cityCost.keySet());
        int idx = 0;
        // Bars sit at x = 0, 1, 2 and so on, in the order cities were first credited, and the
        // label array uses the same order, so label i names bar i.
        for (String city : cityList) {
            double cost = cityCost.get(city);
            barEntries.add(new BarEntry(idx, (float)cost));
            idx++;
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.4f);
        barChart.setData(barData);

        XAxis xAxis = barChart.getXAxis();
        // A granularity of 1 keeps axis labels on whole indexes, so each city name appears once
        // under its own bar.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(cityList.toArray(new String[0])));

        xAxis.setDrawGridLines(false);

        barChart.getAxisRight().setEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.invalidate();
    }

    // 日期选择对话框：选年、月、日
    private void showDayPicker() {
        // Each call inflates a fresh layout and builds a new dialog, so no picker state carries
        // over between openings.
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.gigaoverwritetms, null);
        NumberPicker yearPicker = layout.findViewById(R.id.rv_aCc0);
        NumberPicker monthPicker = layout.findViewById(R.id.rv_ajc7);
        NumberPicker dayPicker = layout.findViewById(R.id.rv_aFA4);

        // 使用文本按钮而不是内置按钮
        TextView confirmBtn = layout.findViewById(R.id.btn_aif3);
        TextView cancelBtn = layout.findViewById(R.id.btn_agD8);

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 to match the 1 to 12 month wheel.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // 年份范围：2000 到 2035
        int minYear = 2000;
        int maxYear = 2035;
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);

        yearPicker.setValue(year);

        // With wrap off, scrolling past the last year does not jump back to the first.
        yearPicker.setWrapSelectorWheel(false);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);

        // The day range is set before the listeners are attached, so the dialog opens with the
        // right number of days for the current month and today's day selected.
        updateDayPicker(yearPicker.getValue(), monthPicker.getValue(), dayPicker, day);
        // Changing the month recomputes the day range and keeps the chosen day if it still fits,
        // otherwise moves it to the month's last day.
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            int y = yearPicker.getValue();
            int m = newVal;
            updateDayPicker(y, m, dayPicker, dayPicker.getValue());
        });
        // The year matters too, because February's length depends on it.
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateDayPicker(newVal, monthPicker.getValue(), dayPicker, dayPicker.getValue());
        });

        // 创建自定义对话框无预定义按钮
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme)
                .setTitle("Select Date")
                .setView(layout)
                .create();

        // 设置点击监听器
        confirmBtn.setOnClickListener(v -> {
            // The wheels are read when confirm is pressed, not when the dialog opened; the lambda
            // uses dialog, so the dialog has to be created before this listener is set.
            int pickerYear = yearPicker.getValue();
            int pickerMonth = monthPicker.getValue();
            int pickerDay = dayPicker.getValue();
            // Month and day are zero-padded, e.g. 2024-03-05, the shape parseDateFilter reads back
            // on the next reload; Locale.US keeps the digits ASCII.
            String finalFilter = String.format(Locale.US, "%d-%02d-%02d", pickerYear, pickerMonth, pickerDay);
            filterText.setText(finalFilter);
            // All three parts are fixed, so only records on that exact date remain.
            applyFilter(pickerYear, pickerMonth, pickerDay);
            dialog.dismiss();
        });

        cancelBtn.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * List position 0 opens the year picker, 1 the year-and-month picker and 2 the full-date
     * picker; the menu closes on a tap and the chosen picker then applies its own filter.
     */
    private void showFilterTypeDialog() {
        String[] filterTypes = new String[]{"By Year", "By Month", "By Date"};
        new AlertDialog.Builder(getContext(), R.style.MyDialogTheme)
                .setTitle("Select Filter Type")
                .setItems(filterTypes, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            // By Year
                            showYearPicker();
                            break;
                        case 1:
                            // By Month (仅选年和月)
                            showYearMonthPicker();
                            break;
                        case 2:
                            // By Date (选年月日)
                            showDayPicker();
                            break;
                    }
                })
                .show();
    }

    /**
     * Same pattern as the full-date picker without a day wheel.
     */
    private void showYearMonthPicker() {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.meanattemptsqr, null);
        NumberPicker yearPicker = layout.findViewById(R.id.rv_aCc0);
        NumberPicker monthPicker = layout.findViewById(R.id.rv_ajc7);

        // 使用文本按钮而不是内置按钮
        TextView confirmBtn = layout.findViewById(R.id.btn_aif3);
        TextView cancelBtn = layout.findViewById(R.id.btn_agD8);

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        // 年份范围：2000 到 2035
        int minYear = 2000;
        int maxYear = 2035;
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);

        yearPicker.setValue(year);

        yearPicker.setWrapSelectorWheel(false);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);

        // 创建自定义对话框无预定义按钮
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme)
                .setTitle("Select Year & Month")
                .setView(layout)
                .create();

        // 设置点击监听器
        confirmBtn.setOnClickListener(v -> {
            int pickerYear = yearPicker.getValue();
            int pickerMonth = monthPicker.getValue();
            // Written as e.g. 2024-03 and applied with day -1, so every day of the chosen month
            // matches.
            String finalFilter = String.format(Locale.US, "%d-%02d", pickerYear, pickerMonth);
            filterText.setText(finalFilter);
            applyFilter(pickerYear, pickerMonth, -1);
            dialog.dismiss();
        });

        cancelBtn.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Year-only variant of the same pattern.
     */
    private void showYearPicker() {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.waitcapturers, null);
        NumberPicker yearPicker = layout.findViewById(R.id.rv_aCc0);

        // 使用文本按钮而不是内置按钮
        TextView confirmBtn = layout.findViewById(R.id.btn_aif3);
        TextView cancelBtn = layout.findViewById(R.id.btn_agD8);

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        // 年份范围：2000 到 2035
        int minYear = 2000;
        int maxYear = 2035;
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);

        yearPicker.setValue(year);

        yearPicker.setWrapSelectorWheel(false);

        // 创建自定义对话框无预定义按钮
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme)
                .setTitle("Select Year")
                .setView(layout)
                .create();

        // 设置点击监听器
        confirmBtn.setOnClickListener(v -> {
            int pickerYear = yearPicker.getValue();
            // The bare year, e.g. 2024, is what parseDateFilter later turns back into {2024, -1,
            // -1}.
            String finalFilter = String.valueOf(pickerYear);
            filterText.setText(finalFilter);
            applyFilter(pickerYear, -1, -1);
            dialog.dismiss();
        });

        cancelBtn.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Sets the day wheel to 1 through the length of the given month and clamps the kept day into
     * that range, e.g. day 31 in April becomes 30. February follows the Gregorian leap rule: 29
     * days in 2024 and 2000, 28 in 2100. A month outside 1 to 12 falls back to 30.
     */
    private void updateDayPicker(int year, int month, NumberPicker dayPicker, int d) {
        int maxDay = 30;
        switch (month) {
            case 1: case 3: case 5: case 7: case 8: case 10: case 12:
                maxDay = 31; break;
            case 4: case 6: case 9: case 11:
                maxDay = 30; break;
            case 2:
                maxDay = (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 29 : 28;
                break;
        }
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setValue(d > maxDay ? maxDay : d);
    }

    /**
     * Streams allItems through an AdRecorder for the given parts into a new list; the cast is
     * needed because AdRecorder is a raw Predicate, which leaves the stream result untyped.
     */
    List<ExpenseItem> filterEntries(final int year, final int month, final int day) {
        return (List<ExpenseItem>) allItems.stream()
                .filter(new AdRecorder(year, month, day))
                .collect(Collectors.toList());
    }

    /**
     * Each of year, month and day is either -1, meaning any, or must equal that field of the
     * item's date; an item passes only if every set field agrees. With (2024, -1, 5), 2024-03-05
     * passes and 2024-03-06 fails.
     */
    public static boolean matchesDate(int year, int month, int day, ExpenseItem item) {
        boolean ok = true;
        if (year != -1 && item.date.getYear() != year) {
            ok = false;
        }
        if (month != -1 && item.date.getMonthValue() != month) {
            ok = false;
        }
        if (day != -1 && item.date.getDayOfMonth() != day) {
            ok = false;
        }
        return ok;
    }

    /**
     * Adds prices per category in a LinkedHashMap, so categories keep first-seen order, which sets
     * the slice order; two Food items of 10 and 2.5 give Food = 12.5.
     */
    Map<String, Double> sumByCategory(List<ExpenseItem> items) {
        Map<String, Double> result = new LinkedHashMap<>();
        for (ExpenseItem item : items) {
            String cat = item.category;
            double current = result.getOrDefault(cat, 0.0);
            current += item.price;
            result.put(cat, current);
        }
        return result;
    }

    /**
     * Same summing as sumByCategory, keyed by currency; first-seen order again sets the slice
     * order.
     */
    Map<String, Double> sumByCurrency(List<ExpenseItem> items) {
        Map<String, Double> result = new LinkedHashMap<>();
        for (ExpenseItem item : items) {
            String cur = item.currency;
            double current = result.getOrDefault(cur, 0.0);
            current += item.price;
            result.put(cur, current);
        }
        return result;
    }
}
