/*
 * Carries one journey's details (city, dates, place, diary, spending, chosen music) plus a cover
 * image and a list of photos, so the whole record can be passed between Android components as a
 * Parcelable. The text fields and the two integers go into the parcel as they are. The two kinds
 * of Bitmap are compressed to JPEG and written with a length prefix. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them: eleven plain values, then the cover,
 * then the photo count and each photo. The Base64 fields and the string cover fields are set
 * through setters; only coverImage1 and coverImage2 of these are parceled.
 */
package com.galnezo.dub.ui.actui.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class JourneyDataBean implements Parcelable {
    /**
     * Marked transient and stored in the parcel as compressed JPEG bytes instead of as a Bitmap
     * object.
     */
    private transient Bitmap coverImage;         // 封面图
    private String cityName;           // 城市名称
    private int totalDays;             // 总天数
    private String startDate;          // 开始日期
    private String endDate;            // 结束日期
    private String attractionName;     // 地点名称
    private String journeyDiary;       // 旅程日记
    private String expenditure;        // 花销
    private String selectedMusicName;  // 选中音乐名称
    private int selectedMusicResId;    // 选中音乐资源ID
    /**
     * Shares the layout of the parcel with coverImage: a count, then each photo prefixed by its
     * byte length.
     */
    private transient List<Bitmap> photoMemoryList;

    public String getCoverImage1() {
        return coverImage1;
    }

    public void setCoverImage1(String coverImage1) {
        this.coverImage1 = coverImage1;
    }

    public String getCoverImage2() {
        return coverImage2;
    }

    public void setCoverImage2(String coverImage2) {
        this.coverImage2 = coverImage2;
    }

    private String coverImage1;
    private String coverImage2;
    /**
     * Not part of the parcel layout, so it stays null on an instance rebuilt from a Parcel.
     */
    private List<String> photoMemoryBase64List;

    /**
     * Set and read only through its accessors and not written to the parcel.
     */
    private String base64Image;

    // 构造方法
    public JourneyDataBean(Bitmap coverImage, String cityName, int totalDays) {
        // Both lists start empty rather than null, so callers of this constructor can add to them
        // at once.
        this.coverImage = coverImage;
        this.cityName = cityName;
        this.totalDays = totalDays;
        this.photoMemoryList = new ArrayList<>();
        this.photoMemoryBase64List = new ArrayList<>();
    }

    // 将 Bitmap 压缩为 JPEG 字节数组
    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 85 is lossy, so a bitmap that goes through a parcel comes back with slightly
        // different pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        return baos.toByteArray();
    }

    public void setCoverImage(Bitmap coverImage) {
        this.coverImage = coverImage;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setAttractionName(String attractionName) {
        this.attractionName = attractionName;
    }

    public void setJourneyDiary(String journeyDiary) {
        this.journeyDiary = journeyDiary;
    }

    public void setExpenditure(String expenditure) {
        this.expenditure = expenditure;
    }

    public void setPhotoMemoryList(List<Bitmap> photoMemoryList) {
        // Stores the caller's list reference, so later changes the caller makes to that list show
        // up here.
        this.photoMemoryList = photoMemoryList;
    }

    public void setSelectedMusicName(String selectedMusicName) {
        this.selectedMusicName = selectedMusicName;
    }

    public void setSelectedMusicResId(int selectedMusicResId) {
        this.selectedMusicResId = selectedMusicResId;
    }

    public void setPhotoMemoryBase64List(List<String> photoMemoryBase64List) {
        this.photoMemoryBase64List = photoMemoryBase64List;
    }

    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }
    public Bitmap getCoverImage() {
        return coverImage;
    }

    public String getCityName() {
        return cityName;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAttractionName() {
        return attractionName;
    }

    public String getJourneyDiary() {
        return journeyDiary;
    }

    public String getExpenditure() {
        return expenditure;
    }

    public List<Bitmap> getPhotoMemoryList() {
        return photoMemoryList;
    }

    public String getSelectedMusicName() {
        return selectedMusicName;
    }

    public int getSelectedMusicResId() {
        return selectedMusicResId;
    }

    public List<String> getPhotoMemoryBase64List() {
        return photoMemoryBase64List;
    }
    public String getBase64Image() {
        return base64Image;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format; any change must be mirrored in
        // JourneyDataBean(Parcel).
        dest.writeString(coverImage1);
        dest.writeString(coverImage2);
        dest.writeString(cityName);
        dest.writeInt(totalDays);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(attractionName);
        dest.writeString(journeyDiary);
        dest.writeString(expenditure);
        dest.writeString(selectedMusicName);
        dest.writeInt(selectedMusicResId);

        // 写入封面图（如果存在）
        if (coverImage != null) {
            byte[] coverImageBytes = getBytesFromBitmap(coverImage);
            // The explicit length comes before writeByteArray, which writes its own length as
            // well. The reader uses this first value to size the array it passes to readByteArray.
            dest.writeInt(coverImageBytes.length);
            dest.writeByteArray(coverImageBytes);
        } else {
            // A length of 0 stands for no cover, and the reader then leaves coverImage null.
            dest.writeInt(0);
        }

        // 写入图片列表（如果存在）
        if (photoMemoryList != null && !photoMemoryList.isEmpty()) {
            // The count covers every slot, null entries included; each null is written as length
            // 0.
            dest.writeInt(photoMemoryList.size());
            for (Bitmap bitmap : photoMemoryList) {
                if (bitmap != null) {
                    byte[] bytes = getBytesFromBitmap(bitmap);
                    dest.writeInt(bytes.length);
                    dest.writeByteArray(bytes);
                } else {
                    dest.writeInt(0);
                }
            }
        } else {
            // A null list and an empty list are written the same way, and both read back as an
            // empty list.
            dest.writeInt(0);
        }
    }

    // 从 Parcel 中按写入顺序读取数据
    protected JourneyDataBean(Parcel in) {
        coverImage1 = in.readString();
        coverImage2 = in.readString();
        cityName = in.readString();
        totalDays = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        attractionName = in.readString();
        journeyDiary = in.readString();
        expenditure = in.readString();
        selectedMusicName = in.readString();
        selectedMusicResId = in.readInt();

        // 读取封面图
        int coverImageLength = in.readInt();
        // Reads the byte array only for a positive length. After a length of 0 no array bytes
        // follow, so nothing more is consumed.
        if (coverImageLength > 0) {
            byte[] coverImageBytes = new byte[coverImageLength];
            in.readByteArray(coverImageBytes);
            // BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded, so
            // coverImage can still end up null.
            coverImage = BitmapFactory.decodeByteArray(coverImageBytes, 0, coverImageLength);
        }

        // 读取图片列表
        int photoCount = in.readInt();
        photoMemoryList = new ArrayList<>();
        // Zero-length slots are skipped rather than added as null, so the list can come back
        // shorter. For example [bitmap, null, bitmap] is written with count 3 and read back with 2
        // bitmaps.
        for (int i = 0; i < photoCount; i++) {
            int length = in.readInt();
            if (length > 0) {
                byte[] bytes = new byte[length];
                in.readByteArray(bytes);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                photoMemoryList.add(bitmap);
            }
        }
    }
    // 将该类变为可 Parcel 类型
    public static final Creator<JourneyDataBean> CREATOR = new Creator<JourneyDataBean>() {
        @Override
        public JourneyDataBean createFromParcel(Parcel in) {
            return new JourneyDataBean(in); // 使用 Parcel 构造器
        }

        @Override
        public JourneyDataBean[] newArray(int size) {
            return new JourneyDataBean[size];
        }
    };
}
