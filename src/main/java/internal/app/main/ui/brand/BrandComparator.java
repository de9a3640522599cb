/*
 * Compares brands only by their index-letter string, so brands sharing a letter compare equal.
 */
package internal.app.main.ui.brand;

import com.talrator.qxnovel.bean.Brand;

import java.util.Comparator;

/** A-Z by index letter, "#" last. */
public class BrandComparator implements Comparator<Brand> {
    @Override
    public int compare(Brand a, Brand b) {
        // Equal letters return 0 before the '#' checks, so two '#' brands tie instead of each
        // sorting after the other.
        if (a.getLetters().equals(b.getLetters())) return 0;
        if ("#".equals(a.getLetters())) return 1;
        if ("#".equals(b.getLetters())) return -1;
        return a.getLetters().compareTo(b.getLetters());
    }
}
