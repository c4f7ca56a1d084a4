/*
 * Copies the two required string arguments into the fragment's url and productType fields, and
 * throws IllegalStateException naming the key when either is absent. The keys match those written
 * by CardAdvantagesFragment.newInstance, so a bundle built there passes both checks.
 */
package fr.selmevo.android.ui.fragment.impl.soclear;

import com.f2prateek.dart.Dart;

public class CardAdvantagesFragment$$ExtraInjector {
    public static void inject(Dart.Finder f, CardAdvantagesFragment target, Object source) {
        Object object = f.getExtra(source, "e_var_1");
        if (object == null) {
            throw new IllegalStateException("Required extra with key 'e_var_1' for field 'url' was not found. If this extra is optional add '@Optional' annotation.");
        }
        target.url = (String)(object);
        object = f.getExtra(source, "e_var_2");
        if (object == null) {
            throw new IllegalStateException("Required extra with key 'e_var_2' for field 'productType' was not found. If this extra is optional add '@Optional' annotation.");
        }
        target.productType = (String)(object);
    }
}
