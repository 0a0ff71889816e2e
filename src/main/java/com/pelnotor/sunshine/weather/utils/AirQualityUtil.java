/*
 * Maps six fixed air-quality grade labels to visuals: a background drawable, an image drawable, a
 * level from 1 to 6 and a color from PROGRESS_COLORS. Each setter compares the label against the
 * same six strings in the same order. An empty or null label clears the view, while a non-empty
 * label that matches none of them leaves the view as it was. The color path turns the label into a
 * level with getAqLevel, then uses level minus one as an index clamped into the six-entry table.
 */
package com.pelnotor.sunshine.weather.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelnotor.sunshine.weather.R;

public class AirQualityUtil {
    /**
     * Labels match by exact string equality, so extra whitespace or any other spelling counts as
     * unrecognized and the current background is kept.
     */
    public static void setAqBgColor(View airQuality, String aq) {
        if (!TextUtils.isEmpty(aq)) {
            if ("一级".equals(aq)) {
                airQuality.setBackgroundResource(R.drawable.btn_radius_bg_you);
            } else if ("二级".equals(aq)) {
                airQuality.setBackgroundResource(R.drawable.btn_radius_bg_liang);
            } else if ("三级".equals(aq)) {
                airQuality.setBackgroundResource(R.drawable.btn_radius_bg_qingdu);
            } else if ("四级".equals(aq)) {
                airQuality.setBackgroundResource(R.drawable.btn_radius_bg_half);
            } else if ("五级".equals(aq)) {
                airQuality.setBackgroundResource(R.drawable.btn_radius_bg_zhongdu);
            } else if ("六级".equals(aq)) {
                airQuality.setBackgroundResource(R.drawable.btn_radius_bg_yanzhong);
            }
        } else {
            // A null or empty label removes any background set by an earlier call.
            airQuality.setBackground(null);
        }
    }

    public static void setAqImageBgIcon(ImageView qualityIcon, String aq) {
        if (!TextUtils.isEmpty(aq)) {
            if ("一级".equals(aq)) {
                qualityIcon.setImageResource(R.drawable.color_00e400_bg);
            } else if ("二级".equals(aq)) {
                qualityIcon.setImageResource(R.drawable.color_ffff00_bg);
            } else if ("三级".equals(aq)) {
                qualityIcon.setImageResource(R.drawable.color_ff7e00_bg);
            } else if ("四级".equals(aq)) {
                qualityIcon.setImageResource(R.drawable.color_ff0000_bg);
            } else if ("五级".equals(aq)) {
                qualityIcon.setImageResource(R.drawable.color_99004c_bg);
            } else if ("六级".equals(aq)) {
                qualityIcon.setImageResource(R.drawable.color_7e0023_bg);
            }
        } else {
            qualityIcon.setImageDrawable(null);
        }
    }

    /**
     * Indexed by level minus one, so index 0 belongs to the first grade and index 5 to the sixth;
     * getAqColor(int) keeps every index inside these six entries.
     */
    private static final int[] PROGRESS_COLORS = {0xff00e400, 0xffefc524, 0xffff7e00, 0xffff0000, 0xff99004c, 0xff7e0023};
    public static int getAqColor(String aq) {
        // Example: the third label gives level 3, index 2, and so 0xffff7e00; an unknown or empty
        // label falls to level 1 and the first color.
        return getAqColor(getAqLevel(aq) - 1);
    }

    public static int getAqLevel(String aq) {
        // Defaulting to 1 means null, empty and unrecognized labels are all reported as the first
        // grade, the same as a real first-grade label.
        int level = 1;
        if (!TextUtils.isEmpty(aq)) {
            if ("一级".equals(aq)) {
                level = 1;
            } else if ("二级".equals(aq)) {
                level = 2;
            } else if ("三级".equals(aq)) {
                level = 3;
            } else if ("四级".equals(aq)) {
                level = 4;
            } else if ("五级".equals(aq)) {
                level = 5;
            } else if ("六级".equals(aq)) {
                level = 6;
            }
        }
        return level;
    }

    public static int getAqColor(int level) {
        // Out-of-range input is clamped rather than rejected: -1 becomes 0 and 9 becomes 5, so the
        // array access stays in bounds.
        if (level < 0) {
            level = 0;
        } else if (level > 5) {
            level = 5;
        }
        return PROGRESS_COLORS[level];
    }

    /**
     * Every recognized label sets the same mipmap, so the only outcomes are recognized (shows
     * air_quality_icon), unrecognized (keeps the current image) and empty (clears it).
     */
    public static void setAqImageIcon(ImageView qualityIcon, String aq) {
        if (!TextUtils.isEmpty(aq)) {
            if ("一级".equals(aq)) {
                qualityIcon.setImageResource(R.mipmap.air_quality_icon);
            } else if ("二级".equals(aq)) {
                qualityIcon.setImageResource(R.mipmap.air_quality_icon);
            } else if ("三级".equals(aq)) {
                qualityIcon.setImageResource(R.mipmap.air_quality_icon);
            } else if ("四级".equals(aq)) {
                qualityIcon.setImageResource(R.mipmap.air_quality_icon);
            } else if ("五级".equals(aq)) {
                qualityIcon.setImageResource(R.mipmap.air_quality_icon);
            } else if ("六级".equals(aq)) {
                qualityIcon.setImageResource(R.mipmap.air_quality_icon);
            }
        } else {
            qualityIcon.setImageDrawable(null);
        }
    }
}
