/*
 * Converts text to pinyin one char at a time with pinyin4j, using toneless output and no separator
 * between syllables.
 */
package internal.text.pinyin.engine.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {
    /** Chinese characters become their (first) toneless pinyin; other characters stay as they are. */
    public static String toPinyin(String text) throws BadHanyuPinyinOutputFormatCombination {
        // A fresh format is built on each call, and only the tone type is changed from pinyin4j's
        // defaults.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // A polyphonic character takes its first reading. A character with no pinyin, for
            // which pinyin4j returns null, is appended unchanged, so "ab中" becomes "abzhong".
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
