/*
 * Static lists of the editor's asset names and drawables. The thirty frame names are built once at
 * class load, while the pattern and sticker sets are rebuilt on every call.
 */
package com.pelbevex.Christmas.PhotoFrame.ultil;

import com.pelbevex.Christmas.PhotoFrame.R;
import com.pelbevex.Christmas.PhotoFrame.modern.PatternModern;

import java.util.ArrayList;
import java.util.List;

public class ResourceUltil {
    // Assets folder of the frame PNGs.
    public static final String FRAME_PATH = "frames/";
    /**
     * Filled by the static block: index i holds the name with suffix i + 1, so index 0 ends in 1
     * and index 29 in 30.
     */
    public static String[] lstFrames = new String[30];

    static {
        for (int i = 0; i < lstFrames.length; i++) {
            lstFrames[i] = "frame_ahihi" + (i + 1);
        }
    }

    public static List<PatternModern> listPattern() {
        // A new list on each call, so a caller may change it without affecting others; each entry
        // passes a name, a tab drawable and three drawables.
        List<PatternModern> list = new ArrayList<>();
        list.add(new PatternModern("dots", R.drawable.pattern_dots_tab, new int[]{R.drawable.pattern_dots1, R.drawable.pattern_dots2, R.drawable.pattern_dots3}));
        list.add(new PatternModern("squares", R.drawable.pattern_squares_tab, new int[]{R.drawable.pattern_squares1, R.drawable.pattern_squares2, R.drawable.pattern_squares3}));
        return list;
    }

    /**
     * Each set's name prefixes n (from 1) under assets/ecoticon/ for the full-size sticker.
     */
    public static List<PatternModern> lisSticker() {
        List<PatternModern> list = new ArrayList<>();
        list.add(new PatternModern("diamond", R.drawable.sticker_diamond_tab, new int[]{R.drawable.diamond1, R.drawable.diamond2, R.drawable.diamond3}));
        list.add(new PatternModern("ball", R.drawable.sticker_ball_tab, new int[]{R.drawable.ball1, R.drawable.ball2, R.drawable.ball3}));
        return list;
    }
}
