package com.app.model;

import com.app.appbase.AppBaseModel;
import com.utilities.DeviceScreenUtil;

import java.util.List;

/**
 * A group of contests in a match lobby. A category is discounted when it carries a discount
 * banner (discount_image, with its size in pixels).
 */
public class ContestCategoryModel extends AppBaseModel {
    long id;
    String name;
    String description;
    String image;
    String discount_image;
    int discount_image_width;
    int discount_image_height;
    List<ContestModel> contests;

    public long getId() {
        return id;
    }

    public String getName() {
        return getValidString(name);
    }

    public String getDescription() {
        return getValidString(description);
    }

    public String getImage() {
        return getValidString(image);
    }

    public List<ContestModel> getContests() {
        return contests;
    }

    public boolean isDiscounted() {
        return isValidString(discount_image);
    }

    public String getDiscount_image() {
        return getValidString(discount_image);
    }

    public int getDiscount_image_width() {
        return discount_image_width;
    }

    public int getDiscount_image_height() {
        return discount_image_height;
    }

    /**
     * {width, height} for a discount banner of the given size shown across the screen width,
     * keeping its aspect ratio; height 0 when the size is unknown.
     */
    public static int[] getDiscountImageSizeForCategory(int width, int height) {
        int screenWidth = DeviceScreenUtil.getInstance().getWidth();
        if (width <= 0 || height <= 0) return new int[]{screenWidth, 0};
        return new int[]{screenWidth, Math.round(height * (float) screenWidth / width)};
    }
}
