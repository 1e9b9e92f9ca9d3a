/*
 * Collects one journey's inputs (a cover image, city, trip dates, attraction, diary, photos,
 * expenses and a music track) and hands them back to the launching activity as a JourneyDataBean
 * result. onCreate wires the views first, then the photo list, the cover style and the music
 * click. The pickers and dialogs write into TextViews and fields, and saveJourney reads all of
 * them back, validates them, and finishes with RESULT_OK. Image access passes through a permission
 * check whose request code sends a grant on to either the photo picker or the cover picker.
 * updateTotalDays writes "Total N Days" text that saveJourney parses back into an integer, so both
 * must keep the same wording.
 */
package com.galnezo.dub.ui.actui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.actui.bean.JourneyDataBean;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class R1uhActivity extends AppCompatActivity {

    private RecyclerView photoRecycler;
    private LinearLayout coverLayout;
    private TextView startDateView,endDateView,totalDaysView,addExpenseButton,musicView;
    private ImageView closeButton;
    private RecyclerView expenseRecycler;
    private TextRowAdapter expenseAdapter;
    /**
     * Each entry is category, amount, currency and date joined by "###". The adapter receives this
     * same list after every add, and saveJourney serializes it to JSON.
     */
    private List<String> expenses = new ArrayList<>();
    private ConstraintLayout musicContainer;

    /**
     * Only the music picker callback sets these. An empty name and id 0 are what saveJourney
     * stores when no track was chosen.
     */
    private String selectedMusicName = "";
    private int selectedMusicResId = 0;

    private PhotoAdapter photoAdapter;

    /**
     * Picks a power-of-two sample factor, doubling it while both half-dimensions divided by it
     * still reach the request. Example: 4000x3000 with a 400x400 request gives halves 2000x1500;
     * factor 1 passes, 2 passes (1000x750), 4 passes (500x375 fails the next test), so it returns
     * 4 and decodes at about 1000x750. An image already within the request returns 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Shows the inclusive day count between the two trip dates. Both texts must first pass the
     * strict isValidDate, or the view shows zero. The millisecond difference is rounded rather
     * than truncated, so a day that is 23 or 25 hours long across a clock change still counts as
     * one. Example: 2024.03.01 to 2024.03.03 is 2 days apart, plus 1 gives 3.
     */
    private void updateTotalDays() {
        String startStr = startDateView.getText().toString();
        String endStr = endDateView.getText().toString();

        if (!isValidDate(startStr) || !isValidDate(endStr)) {
            totalDaysView.setText("Total 0 Days");
            return;
        }

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            Date startDate = sdf.parse(startStr);
            Date endDate = sdf.parse(endStr);

            if (startDate != null && endDate != null) {
                long diffInMillis = endDate.getTime() - startDate.getTime();
                long diffDays = Math.round(diffInMillis / (double) TimeUnit.DAYS.toMillis(1));

                // Adding 1 counts both endpoints, so equal dates give 1. An end date before the
                // start gives zero or less, which is clamped to 1.
                diffDays = diffDays + 1;
                if (diffDays <= 0) diffDays = 1;


                String days = String.valueOf(diffDays);
                // saveJourney strips "Total " and " Days" from this text to recover the number, so
                // its wording must match there.
                String text = "Total " + days + " Days";
                SpannableString spannableString = new SpannableString(text);
                // Index 6 is the length of "Total ", so the green span covers exactly the digits.
                // Changing the prefix means moving this offset.
                spannableString.setSpan(
                        new ForegroundColorSpan(Color.GREEN),
                        6,
                        6 + days.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

                totalDaysView.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            totalDaysView.setText("Total 0 Days");
        }

    }

    /**
     * Keeps the aspect ratio by using the smaller of the two ratios, so neither side exceeds its
     * limit. Example: 1600x1200 into 800x800 gives ratios 0.5 and 0.667, so the scale is 0.5 and
     * the result is 800x600. A bitmap already within both limits is returned as the same instance.
     */
    private Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
        if (src == null) return null;

        int width = src.getWidth();
        int height = src.getHeight();

        if (width <= maxWidth && height <= maxHeight) {
            return src;
        }

        float scaleW = (float) maxWidth / width;
        float scaleH = (float) maxHeight / height;
        float scale = Math.min(scaleW, scaleH);

        return Bitmap.createScaledBitmap(src, Math.round(width * scale), Math.round(height * scale), true);
    }

    /**
     * Must run before the other init methods in onCreate, because they use the fields assigned
     * here.
     */
    private void initViews() {
        photoRecycler = findViewById(R.id.rl_aHM0);
        coverLayout = findViewById(R.id.sa_age5);
        startDateView = findViewById(R.id.rv_aBq7);
        endDateView = findViewById(R.id.rl_aeP6);
        totalDaysView = findViewById(R.id.ll_alm1);
        closeButton = findViewById(R.id.btn_aiZ2);
        addExpenseButton = findViewById(R.id.iv_aIg8);
        expenseRecycler = findViewById(R.id.fl_aJF1);
        musicView = findViewById(R.id.sp_aIA1);
        musicContainer = findViewById(R.id.sa_aiO7);


        expenseRecycler.setLayoutManager(new LinearLayoutManager(this));
        expenseAdapter = new TextRowAdapter();
        expenseRecycler.setAdapter(expenseAdapter);
        addExpenseButton.setOnClickListener(v -> showExpenseDialog());


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 selects the start date; showTripDatePicker writes any other value to the end
                // date.
                showTripDatePicker(1);
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTripDatePicker(2);
            }
        });

        // The save action, which either finishes with a result or shows the first failed check.
        findViewById(R.id.rl_aDP3).setOnClickListener(v -> saveJourney());

    }

    /**
     * setLenient(false) makes out-of-range fields such as month 13 fail instead of rolling over
     * into the next year. Null and empty strings return false without parsing.
     */
    private boolean isValidDate(String dateStr) {
        if (dateStr == null || dateStr.isEmpty()) return false;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        sdf.setLenient(false);
        try {
            sdf.parse(dateStr);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. A cancelled pick delivers a null uri, which is ignored.
     */
    private final ActivityResultLauncher<String> coverPickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    uri -> {
                        if (uri != null) {
                            loadCover(uri);
                        }
                    }
            );

    private void pickCover() {
        coverPickerLauncher.launch("image/*");
    }

    private static final int PHOTO_PERMISSION_REQUEST = 1001;
    private static final int COVER_PERMISSION_REQUEST = 1002;

    /**
     * GetContent returns a single uri per launch, so each pick adds one photo to the adapter.
     */
    private final ActivityResultLauncher<String> photoPickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.GetContent(),
                    uri -> {
                        if (uri != null) {
                            photoAdapter.addUri(uri);
                        }
                    });

    private void pickPhotos() {
        photoPickerLauncher.launch("image/*");
    }




    private void saveJourney() {
        try {

            Drawable coverDrawable = coverLayout.getBackground();
            Bitmap coverBitmap = null;

            // A bitmap can be read back only from these two drawable types. loadCover installs a
            // RoundedBitmapDrawable, while the initial GradientDrawable matches neither type.
            if (coverDrawable instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) coverDrawable).getBitmap();
                if (bmp != null) {

                    coverBitmap = scaleBitmap(bmp, 400, 400);
                }
            } else if (coverDrawable instanceof RoundedBitmapDrawable) {
                Bitmap bmp = ((RoundedBitmapDrawable) coverDrawable).getBitmap();
                if (bmp != null) {
                    coverBitmap = scaleBitmap(bmp, 400, 400);
                }
            }


            // Fallback for when no bitmap was extracted but loadCover has already hidden rl_aIG8.
            // It renders the current background into an offscreen canvas of at most 400x400.
            // Otherwise coverBitmap stays null, and validation below asks for a cover.
            if (coverBitmap == null && findViewById(R.id.rl_aIG8).getVisibility() == View.GONE) {
                int width = coverLayout.getWidth();
                int height = coverLayout.getHeight();
                if (width > 0 && height > 0) {
                    int targetW = Math.min(width, 400);
                    int targetH = Math.min(height, 400);
                    coverBitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(coverBitmap);
                    // Saving and restoring the bounds keeps the offscreen draw from changing how
                    // the background is laid out on screen.
                    Rect oldBounds = coverDrawable.copyBounds();
                    coverDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    coverDrawable.draw(canvas);
                    coverDrawable.setBounds(oldBounds);
                }
            }

            String cityName = ((EditText) findViewById(R.id.sp_akk5)).getText().toString().trim();

            String totalText = totalDaysView.getText().toString();
            int totalDays = 0;
            // toString drops the green span, giving plain "Total N Days". "Total 0 Days" or
            // unparsable text leaves 0, which the checks below report as incorrect dates.
            if (totalText.contains("Total ") && totalText.contains(" Days")) {
                try {
                    String daysStr = totalText.replace("Total ", "").replace(" Days", "");
                    totalDays = Integer.parseInt(daysStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    totalDays = 0;
                }
            }

            String attractionName = ((EditText) findViewById(R.id.btn_akA0)).getText().toString().trim();

            String journeyDiary = ((EditText) findViewById(R.id.btn_aex4)).getText().toString().trim();


            // Photo Memory
            List<Bitmap> photoMemoryList = new ArrayList<>();
            // Each uri is decoded at full size and then scaled to fit 800x800. A uri that fails to
            // open or decode is logged and skipped, so this list can be shorter than the
            // adapter's.
            for (Uri uri : photoAdapter.getUris()) {
                if (uri == null) continue;

                try {
                    InputStream input = getContentResolver().openInputStream(uri);
                    Bitmap original = BitmapFactory.decodeStream(input);
                    if (input != null) input.close();

                    if (original != null) {
                        Bitmap scaled = scaleBitmap(original, 800, 800);
                        if (scaled != null) {
                            photoMemoryList.add(scaled);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            JourneyDataBean data = new JourneyDataBean(
                    coverBitmap,
                    cityName,
                    totalDays
            );
            data.setStartDate(startDateView.getText().toString());
            data.setEndDate(endDateView.getText().toString());
            data.setAttractionName(attractionName);

            //music
            data.setSelectedMusicName(selectedMusicName);
            data.setSelectedMusicResId(selectedMusicResId);

            data.setJourneyDiary(journeyDiary);

            // Expenditure is set only when at least one expense exists; otherwise the bean keeps
            // whatever it holds by default.
            if (expenses == null || expenses.isEmpty()) {
                // No data
            } else {
                String json = JsonUtils.toJson(expenses);
                data.setExpenditure(json);
            }

            data.setPhotoMemoryList(photoMemoryList);


            // The launching intent's "source" extra is echoed back unchanged in the result.
            String currentSource = getIntent().getStringExtra("source");

            //Verification
            if (TextUtils.isEmpty(data.getCityName())) {
                Toast.makeText(this, "Please enter the city", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(data.getStartDate())) {
                Toast.makeText(this, "Please enter the start time", Toast.LENGTH_SHORT).show();
            } else if (data.getTotalDays() == 0) {
                Toast.makeText(this, "Please enter the start time and end time correctly", Toast.LENGTH_SHORT).show();
            } else if (data.getCoverImage() == null) {
                Toast.makeText(this, "Please add Cover", Toast.LENGTH_SHORT).show();
            } else {

                if (photoAdapter != null) {
                    photoAdapter.recycleBitmaps();
                }

                Intent intent = new Intent();
                intent.putExtra("journey_data", data);
                intent.putExtra("source", currentSource);

                setResult(RESULT_OK, intent);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Save failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the dimensions.
     * The stream is then reopened because the first pass consumed it, and decoded with the
     * computed sample size in RGB_565 (2 bytes per pixel). On success, rl_aIG8 is hidden, and
     * saveJourney uses that hidden state to treat the background as a real cover.
     */
    private void loadCover(Uri uri) {
        try {
            InputStream input = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            if (input != null) input.close();

            int reqWidth = 400;
            int reqHeight = 400;
            int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            input = getContentResolver().openInputStream(uri);
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565; // 低内存配置

            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            if (input != null) input.close();

            if (bitmap != null) {
                findViewById(R.id.rl_aIG8).setVisibility(View.GONE);
                RoundedBitmapDrawable rounded =
                        RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                // Converts 12 density-independent pixels to pixels, e.g. 36px at density 3.
                rounded.setCornerRadius(12 * getResources().getDisplayMetrics().density);
                rounded.setAntiAlias(true);
                coverLayout.setBackground(rounded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The starting background is a GradientDrawable, so saveJourney finds no cover bitmap until
     * loadCover replaces it. Tapping the cover goes through the permission check before the picker
     * opens.
     */
    private void initCoverStyle() {
        coverLayout.setOnClickListener(v -> requestCoverPermission());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getResources().getColor(R.color.iv_aIe)); // 背景色
        // GradientDrawable takes the radius in pixels, so this is 12px, unlike the loaded cover's
        // 12dp.
        bg.setCornerRadius(12);
        bg.setStroke(1, getResources().getColor(R.color.iv_aac)); // 描边颜色与宽度
        coverLayout.setBackground(bg);
    }


    private void setupMusicClick() {
        musicContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMusicPicker();
            }
        });
    }

    private void initPhotoList() {
        photoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter(this, this::requestPhotoPermission);
        photoRecycler.setAdapter(photoAdapter);
    }

    /**
     * API 33 and above asks for READ_MEDIA_IMAGES; older versions ask for READ_EXTERNAL_STORAGE.
     * If the permission is already granted, the picker opens at once. Otherwise
     * PHOTO_PERMISSION_REQUEST lets onRequestPermissionsResult reopen the photo picker after a
     * grant.
     */
    private void requestPhotoPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_MEDIA_IMAGES},PHOTO_PERMISSION_REQUEST);
            } else {
                pickPhotos();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},PHOTO_PERMISSION_REQUEST);
            } else {
                pickPhotos();
            }
        }
    }

    /**
     * Same flow as requestPhotoPermission, but it uses COVER_PERMISSION_REQUEST, so a grant
     * reopens the cover picker instead.
     */
    private void requestCoverPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_MEDIA_IMAGES},COVER_PERMISSION_REQUEST);
            } else {
                pickCover();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},COVER_PERMISSION_REQUEST);
            } else {
                pickCover();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHOTO_PERMISSION_REQUEST) {
            // Only the first result is checked, since each request asks for exactly one
            // permission. A denial shows a toast and opens nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickPhotos();
            } else {
                Toast.makeText(this, "Permission is required to access the album", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == COVER_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickCover();
            } else {
                Toast.makeText(this, "Permission is required to access the album", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The OK handler checks category, amount, currency and date in that order and stops at the
     * first empty one. On success it stores a string such as "Meal###12.5###USD###2024-05-01".
     */
    private void showExpenseDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.takeeliminateqt, null);

        EditText amountEt = view.findViewById(R.id.fl_aaP6);
        EditText currencyEt = view.findViewById(R.id.iv_acy4);
        TextView amountTv = view.findViewById(R.id.rv_aGg5);
        TextView dateTv = view.findViewById(R.id.rl_aBt6);

        // The category TextView, held in amountTv, is filled by the popup rather than typed.
        amountTv.setOnClickListener(v -> showCategoryPopup(amountTv));

        dateTv.setOnClickListener(v -> showExpenseDatePicker(dateTv));


        TextView cancel = view.findViewById(R.id.btn_agD8);
        TextView ok = view.findViewById(R.id.btn_aif3);

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("")
                .setView(view)
                .create();


        cancel.setOnClickListener(v -> dialog.dismiss());

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String category = amountTv.getText().toString();
                String amount = amountEt.getText().toString();
                String currency = currencyEt.getText().toString();
                String date = dateTv.getText().toString();


                if (TextUtils.isEmpty(category)) {
                    Toast.makeText(R1uhActivity.this, "Please select the category", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(amount)) {
                    Toast.makeText(R1uhActivity.this, "Please enter the amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(currency)) {
                    Toast.makeText(R1uhActivity.this, "Please enter the currency", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(date)) {
                    Toast.makeText(R1uhActivity.this, "Please select the date", Toast.LENGTH_SHORT).show();
                    return;
                }


                String str = category + "###" + amount + "###" + currency + "###" + date;
                expenses.add(str);
                // setItems receives the same list instance each time, with the new entry appended.
                expenseAdapter.setItems(expenses);

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Recalculates the total after every pick, so the count appears once both dates are valid and
     * shows zero until then.
     */
    private void showTripDatePicker(int selectType) {
        DatePickerSheet sheet = new DatePickerSheet(this);
        sheet.setOnDateSelectedListener(new DatePickerSheet.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String dateText) {
                if (selectType == 1) {
                    startDateView.setText(dateText);
                } else {
                    endDateView.setText(dateText);
                }
                updateTotalDays();
            }
        });
        sheet.show();
    }


    private void showExpenseDatePicker(TextView tv) {
        View dv = LayoutInflater.from(this).inflate(R.layout.gigaoverwritetms, null);
        NumberPicker yearPicker = dv.findViewById(R.id.rv_aCc0);
        NumberPicker monthPicker = dv.findViewById(R.id.rv_ajc7);
        NumberPicker dayPicker = dv.findViewById(R.id.rv_aFA4);
        TextView ok = dv.findViewById(R.id.btn_aif3);
        TextView cancel = dv.findViewById(R.id.btn_agD8);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        yearPicker.setMinValue(2000);
        yearPicker.setMaxValue(2035);
        yearPicker.setValue(currentYear);
        yearPicker.setWrapSelectorWheel(false);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(currentMonth);


        // Sets the initial day range for the current month. The two listeners then rebuild the
        // range, keeping the chosen day when the new month allows it.
        updateDayPicker(yearPicker.getValue(), monthPicker.getValue(), dayPicker, currentDay);
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateDayPicker(yearPicker.getValue(), newVal, dayPicker, dayPicker.getValue());
        });
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateDayPicker(newVal, monthPicker.getValue(), dayPicker, dayPicker.getValue());
        });

        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Select Date")
                .setView(dv)
                .create();


        ok.setOnClickListener(v -> {
            int year = yearPicker.getValue();
            int month = monthPicker.getValue();
            int day = dayPicker.getValue();
            // The Locale.US format gives ASCII digits with zero padding, e.g. year 2024, month 3,
            // day 5 becomes "2024-03-05".
            tv.setText(String.format(Locale.US, "%d-%02d-%02d", year, month, day));
            dialog.dismiss();
        });

        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }


    private void showMusicPicker() {
        MusicPickerDialog dialog = new MusicPickerDialog(this);
        dialog.setOnTrackSelectedListener(new MusicPickerDialog.OnTrackSelectedListener() {
            @Override
            public void onTrackSelected(String trackName, int resId) {
                // Stores the track for saveJourney and shows its name in the music view.
                selectedMusicName = trackName;
                selectedMusicResId = resId;
                musicView.setText(trackName);
            }
        });
        dialog.show();
    }


    // Dropdown for choosing the expense category
    private void showCategoryPopup(TextView targetTv) {
        // The popup matches the tapped TextView's width and is focusable and outside-touchable, so
        // tapping elsewhere dismisses it. A chosen label is written into the TextView, where
        // showExpenseDialog reads it as the category.
        List<String> list = new ArrayList<>();
        list.add("Meal");
        list.add("Hotel");
        list.add("Carfare");
        list.add("Other");

        Context context = targetTv.getContext();
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        StringAdapter adapter = new StringAdapter();
        adapter.getItems().addAll(list);
        rv.setAdapter(adapter);

        PopupWindow window = new PopupWindow(
                rv,
                targetTv.getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
        );

        adapter.setOnItemClickListener(position -> {
            targetTv.setText(adapter.getItems().get(position));
            window.dismiss();
        });


        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.showAsDropDown(targetTv);
    }


    /**
     * Despite its name, maxDay is the day to keep, clamped to the month's length. Example: day 31
     * with February 2023 gives 28, and February 2024 gives 29. Year 2000 is divisible by 400, so
     * it gets 29.
     */
    private void updateDayPicker(int year, int month, NumberPicker dayPicker, int maxDay) {
        int daysInMonth;
        if (month == 2) {
            daysInMonth = (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 29 : 28;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            daysInMonth = 30;
        } else {
            daysInMonth = 31;
        }

        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(daysInMonth);

        dayPicker.setValue(maxDay > daysInMonth ? daysInMonth : maxDay);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init calls that follow depend on initViews running first, since they use the views
        // it looks up.
        setContentView(R.layout.portasteriskbtch);
        initViews();
        initPhotoList();
        initCoverStyle();
        setupMusicClick();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Photo bitmaps are released again here in case the screen closes without a successful
        // save. The cover drawable is then detached from its layout.
        if (photoAdapter != null) {
            photoAdapter.recycleBitmaps();
        }
        if (coverLayout != null) {
            coverLayout.setBackground(null);
        }
    }

}
