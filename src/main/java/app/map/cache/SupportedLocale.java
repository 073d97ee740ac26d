/*
 * Lists the locales the app supports, each with a lowercase language-country tag, and picks one
 * for the device. detect runs two passes over the device's configured locales, first requiring
 * language and country to match and then language alone, and returns en_us when neither finds
 * anything. The device's locale order decides the winner, since each device locale is checked
 * against every supported one before moving to the next.
 */
package app.map.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

import localeutil.ConfigLocales;
import localeutil.DeviceLocales;

public enum SupportedLocale {
    zh_cn("zh-cn"),
    zh_tw("zh-tw"),
    en_us("en-us"),
    fr_fr("fr-fr"),
    de_de("de-de"),
    ja_jp("ja-jp"),
    ko_kr("ko-kr"),
    th_th("th-th"),
    vi_vn("vi-vn"),
    id_id("id-id"),
    es_es("es-es"),
    pt_pt("pt-pt"),
    ru_ru("ru-ru");

    public final String tag;

    public static SupportedLocale detect(Context context) {
        HashMap<SupportedLocale, Locale> references = new HashMap<>();
        for (SupportedLocale supportedLocale : SupportedLocale.values()) {
            // Splits a tag such as "zh-cn" into language and country; the Locale constructor
            // upper-cases the country to "CN", so it compares equal to the device's country code.
            String[] split = supportedLocale.tag.split("-");
            references.put(supportedLocale, new Locale(split[0], split[1]));
        }

        // Priority #1: Match device language and country strictly.
        DeviceLocales deviceLocales = ConfigLocales.from(context.getResources().getConfiguration());
        for (int i = 0; i < deviceLocales.locales.size(); i++) {
            Locale devLoc = deviceLocales.get(i);
            // Keys come in HashMap order, not enum order; in the language-only pass a device
            // locale "zh-HK" matches both zh_cn and zh_tw, and whichever the map yields first is
            // returned.
            for (SupportedLocale key : references.keySet()) {
                if (matches(devLoc, references.get(key), true)) {
                    return key;
                }
            }
        }

        // Priority #2: Match device language only.
        for (int i = 0; i < deviceLocales.locales.size(); i++) {
            Locale devLoc = deviceLocales.get(i);
            for (SupportedLocale key : references.keySet()) {
                if (matches(devLoc, references.get(key), false)) {
                    return key;
                }
            }
        }

        return en_us;
    }

    SupportedLocale(String tag) {
        this.tag = tag;
    }

    /**
     * Strict mode needs both language and country to be equal, otherwise language alone decides:
     * "en-GB" against "en-US" fails in strict mode and matches in loose mode.
     */
    public static boolean matches(Locale locale1, Locale locale2, boolean strictMode) {
        boolean languageMatches = locale1.getLanguage().equals(locale2.getLanguage());
        boolean countriesMatch = locale1.getCountry().equals(locale2.getCountry());

        return languageMatches && (!strictMode || countriesMatch);
    }
}
