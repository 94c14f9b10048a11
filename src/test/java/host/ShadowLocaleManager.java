/*
 * Robolectric's stored locales are kept as before, and then the first locale's language is added
 * as a resource qualifier, so later string lookups use that language's resources.
 */
package host;

import android.app.LocaleManager;
import android.os.LocaleList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Applies the app's language to its resources when the app sets it, as the system does on a phone;
 * Robolectric's LocaleManager only stores it. Registered for every run in
 * src/test/resources/robolectric.properties.
 */
@Implements(value = LocaleManager.class, minSdk = 33)
public class ShadowLocaleManager extends org.robolectric.shadows.ShadowLocaleManager {

    @Override
    @Implementation
    protected void setApplicationLocales(String packageName, LocaleList locales) {
        super.setApplicationLocales(packageName, locales);
        // An empty list changes only the stored value. Only the language is added, so a tag such
        // as en-IN adds just en.
        if (!locales.isEmpty()) RuntimeEnvironment.setQualifiers("+" + locales.get(0).getLanguage());
    }
}
