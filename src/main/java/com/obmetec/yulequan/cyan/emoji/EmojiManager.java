/*
 * Lazily created singleton that maps emoticon codes written as "[/name]" to raw GIF resource ids.
 * The map is filled once, when the instance is built.
 */
package com.obmetec.yulequan.cyan.emoji;

import com.obmetec.yulequan.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class EmojiManager {
    private static EmojiManager instance;
    /**
     * LinkedHashMap keeps the 24 codes in insertion order, which follows the resource numbering
     * f_static_000 to f_static_023.
     */
    private Map<String, Integer> emoticons;

    private EmojiManager() {
        populate();
    }

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    private void populate() {
        emoticons = new LinkedHashMap<String, Integer>();
        emoticons.put("[/流汗]", R.raw.f_static_000);
        emoticons.put("[/钱]", R.raw.f_static_001);
        emoticons.put("[/发怒]", R.raw.f_static_002);
        emoticons.put("[/浮云]", R.raw.f_static_003);
        emoticons.put("[/给力]", R.raw.f_static_004);
        emoticons.put("[/大哭]", R.raw.f_static_005);
        emoticons.put("[/憨笑]", R.raw.f_static_006);
        emoticons.put("[/色]", R.raw.f_static_007);
        emoticons.put("[/奋斗]", R.raw.f_static_008);
        emoticons.put("[/鼓掌]", R.raw.f_static_009);
        emoticons.put("[/鄙视]", R.raw.f_static_010);
        emoticons.put("[/可爱]", R.raw.f_static_011);
        emoticons.put("[/闭嘴]", R.raw.f_static_012);
        emoticons.put("[/疑问]", R.raw.f_static_013);
        emoticons.put("[/抓狂]", R.raw.f_static_014);
        emoticons.put("[/惊讶]", R.raw.f_static_015);
        emoticons.put("[/可怜]", R.raw.f_static_016);
        emoticons.put("[/弱]", R.raw.f_static_017);
        emoticons.put("[/强]", R.raw.f_static_018);
        emoticons.put("[/握手]", R.raw.f_static_019);
        emoticons.put("[/拳头]", R.raw.f_static_020);
        emoticons.put("[/酒]", R.raw.f_static_021);
        emoticons.put("[/玫瑰]", R.raw.f_static_022);
        emoticons.put("[/打酱油]", R.raw.f_static_023);
    }

    /**
     * Matches the exact code, brackets and slash included: "[/钱]" gives R.raw.f_static_001, while
     * "钱" or an unknown code gives -1, which callers must check before opening a resource.
     */
    public int getResourceId(String face) {
        int gifId = -1;
        // Checking containsKey first avoids unboxing a null Integer for unknown codes.
        if (emoticons.containsKey(face)) {
            gifId = emoticons.get(face);
        }
        return gifId;
    }

}
