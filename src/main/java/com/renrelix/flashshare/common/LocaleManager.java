/*
 * Chooses the app language among English, Chinese and Spanish from a saved index (0, 1, 2). When
 * none is saved (-1), it picks from the country code (CN gives Chinese, ES gives Spanish, anything
 * else English) and stores the matching index. The choice lives in the static fields locale and
 * languageCode, which every method shares. applyLocale reads the index through PrefsHelper and
 * passes it to applyLocaleIndex, which sets the fields and then writes the locale into the given
 * context and the application context. With isUpdate set, all three Firebase Messaging language
 * topics are unsubscribed and the chosen one is subscribed.
 */
package com.renrelix.flashshare.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

/**
 * Language Manager
 */
public class LocaleManager {

    /**
     * Filled from the default locale's country on first need when empty; a caller may set it
     * beforehand to override.
     */
    public static String countryCode;
    /**
     * Stays "en" until a locale is selected.
     */
    public static String languageCode = "en";

    /**
     * Null until a selection method runs.
     */
    public static Locale locale;
    /**
     * Locale lowercases the language and uppercases the country, so this equals a locale with
     * language "es" and country "ES".
     */
    private  static Locale spanishLocale = new Locale("ES", "es", "");

    /**
     * apply locale for this app
     *
     * @param context
     */
    public static Context applyLocale(Context context,boolean isUpdate) {
        // -1 means no choice has been saved yet.
        int localeIndex = (int) PrefsHelper.getInstance(Context.MODE_PRIVATE).get(AppConfig.LOCALE_KEY, -1);

        // Clears all three language topics first, so that after the switch below only the new
        // language's topic is subscribed.
        if(isUpdate) {
            unsubscribeLanguageTopics();
        }

        return applyLocaleIndex(localeIndex,isUpdate,context);
    }

    /**
     * Wrap context
     *
     * @param context
     */
    public static Context wrapContext(Context context) {
            // The return value is not needed: the same context object is updated in place.
            applyLocale(context,false);


        return context;
    }

    /**
     * Update the application context's locale
     */
    private static void updateAppConfiguration() {
        // Before the application context exists, only the context passed to the caller is updated.
        if (MyApplication.getAppContext() == null) {
            return;
        }

        Resources resources = MyApplication.getAppContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        // The legacy field is set on every API level; on N and above the locale list and JVM
        // default are set as well.
        configuration.locale = locale;
        // updating locale for app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            // The context returned here is not used; app resources change through
            // updateConfiguration below.
            MyApplication.getAppContext().createConfigurationContext(configuration);
            Locale.setDefault(locale);
        }

        resources.updateConfiguration(configuration, displayMetrics);
    }


    /**
     * @param context
     */
    private static Context updateContextLocale(Context context) {
        // Order: the JVM default first, then this context's resources, then the application's.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // setLocale exists from API 17; older devices get only the legacy field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                configuration.setLocales(new LocaleList(locale));
            }
            context.createConfigurationContext(configuration);

        } else {

            configuration.locale = locale;
        }

        context.getResources().updateConfiguration(configuration, dm);

        // update app's context also immediately
        updateAppConfiguration();

        return context;
    }


    /**
     * @param context
     */
    public static Context loadSavedLocale(Context context) {

        // Reads the index directly from the SharedPreferences file named "common_info", not
        // through PrefsHelper.
        SharedPreferences preferences = context.getSharedPreferences("common_info", Context.MODE_PRIVATE);

        int localeIndex = preferences.getInt(AppConfig.LOCALE_KEY, -1);

        // An index outside 0–2 (other than -1) leaves locale and languageCode as they were.
        if (localeIndex != -1) {
            switch (localeIndex) {
                case 0:
                    locale = Locale.ENGLISH;
                    languageCode = "en";
                    break;
                case 1:
                    locale = Locale.CHINESE;
                    languageCode = "zh";
                    break;
                case 2:
                    locale = spanishLocale;
                    languageCode = "es";
                    break;
            }
        } else {
            // The country is looked up once and cached in countryCode.
            if (TextUtils.isEmpty(countryCode)){
                countryCode = Locale.getDefault().getCountry();
            }
            // Example: a device in Spain reports "ES", so Spanish is chosen and 2 is stored; "MX"
            // falls to the default, giving English and 0.
            switch (countryCode) {
                case "CN":
                    locale = Locale.CHINESE;
                    languageCode = "zh";
                    // commit writes synchronously, so the next read sees the stored index, which
                    // matches the cases in the switch above.
                    preferences.edit().putInt(AppConfig.LOCALE_KEY,1).commit();
                    break;
                case "ES":
                    locale = spanishLocale;
                    languageCode = "es";
                    preferences.edit().putInt(AppConfig.LOCALE_KEY,2).commit();
                    break;
                default:
                    locale = Locale.ENGLISH;
                    languageCode = "en";
                    preferences.edit().putInt(AppConfig.LOCALE_KEY,0).commit();
                    break;
            }
        }

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        configuration.locale = locale;

        // updating locale for app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context.createConfigurationContext(configuration);

            Locale.setDefault(locale);
        }
        resources.updateConfiguration(configuration, displayMetrics);

        return context;
    }

    /**
     * is the current locale applied to the context
     *
     * @param context context
     * @return
     */
    public static boolean isLocaleApplied(Context context) {
        // Returns false before any locale is chosen, because equals(null) is false.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.equals(LocaleManager.locale);
    }

    /**
     * apply locale by index
     *
     * @param localeIndex
     * @param isUpdate
     */
    public static Context applyLocaleIndex(int localeIndex, boolean isUpdate, Context context) {
        // Only the -1 branch saves an index through PrefsHelper; indexes 0–2 are already stored,
        // and any other value keeps the current locale.
        switch (localeIndex) {
            case -1:
                if (TextUtils.isEmpty(countryCode)){
                    countryCode = Locale.getDefault().getCountry();
                }
                switch (countryCode) {
                    case "CN":
                        locale = Locale.CHINESE;
                        languageCode = "zh";
                        PrefsHelper.getInstance(Context.MODE_PRIVATE).put(AppConfig.LOCALE_KEY, 1);
                        if(isUpdate) {
                            subscribeTopic("FlashUser.ZH");
                        }
                        break;
                    case "ES":
                        locale = spanishLocale;
                        languageCode = "es";
                        PrefsHelper.getInstance(Context.MODE_PRIVATE).put(AppConfig.LOCALE_KEY, 2);
                        if(isUpdate) {
                            subscribeTopic("FlashUser.ES");
                        }
                        break;
                    default:
                        locale = Locale.ENGLISH;
                        languageCode = "en";
                        PrefsHelper.getInstance(Context.MODE_PRIVATE).put(AppConfig.LOCALE_KEY, 0);
                        if(isUpdate) {
                            subscribeTopic("FlashUser.EN");
                        }
                        break;
                }
                break;
            case 0: // english
                locale = Locale.ENGLISH;
                languageCode = "en";
                if(isUpdate) {
                    subscribeTopic("FlashUser.EN");
                }
                break;
            case 1: // chinese
                locale = Locale.CHINESE;
                languageCode = "zh";
                if(isUpdate) {
                    subscribeTopic("FlashUser.ZH");
                }
                break;
            case 2: // Spanish
                locale = spanishLocale;
                languageCode = "es";
                if(isUpdate) {
                    subscribeTopic("FlashUser.ES");
                }
                break;
        }

        // Runs after every branch, including an unknown index, using whatever locale is current.
        updateContextLocale(context);

        return context;
    }

    /**
     * Unsubscribes from all three topics, whichever one is current.
     */
    public static void unsubscribeLanguageTopics(){
        //Unsubscribe
        FirebaseMessaging.getInstance().unsubscribeFromTopic("FlashUser.ZH");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("FlashUser.ES");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("FlashUser.EN");
    }

    /**
     * The listeners only print the outcome; nothing is reported to the caller.
     */
    public static void subscribeTopic(String topicName){
        FirebaseMessaging.getInstance().subscribeToTopic(topicName)
                .addOnCompleteListener(task -> System.out.println("----------------complete"))
                .addOnFailureListener(e -> System.out.println("----------------failure" + e.toString()))
                .addOnCanceledListener(() -> System.out.println("------------onCanceled"))
                .addOnSuccessListener(aVoid -> System.out.println("------------onSuccess"));

    }
}
