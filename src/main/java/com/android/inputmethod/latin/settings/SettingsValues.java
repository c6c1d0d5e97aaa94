/*
 * Holds one read-only snapshot of keyboard settings, built once by the constructor from
 * SharedPreferences, Resources and an optional SuggestionSettings policy, and every field is
 * final. The constructor reads resource configuration first, then preferences, partly through
 * PreferenceReader helpers. It can also write back to preferences when the stored voice mode is
 * not the default. Code point tables are sorted while the object is built so that the lookup
 * methods can binary-search them. The query methods combine stored flags with the suggestion
 * policy, so their answers depend on both sources.
 */
package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.internal.KeyboardCodeUtils;
import com.android.inputmethod.latin.DictionaryCollection;
import com.android.inputmethod.latin.DictionaryWord;
import com.android.inputmethod.latin.R;
import com.android.inputmethod.latin.SuggestionSettings;
import com.android.inputmethod.latin.SuggestionSource;
import com.android.inputmethod.latin.VoiceInputManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import util.CodePointUtils;
import util.InputTypeUtils;

/**
 * Class to contain all the setting values used throughout the keyboard.
 */
public final class SettingsValues {

    private static final String TAG = SettingsValues.class.getSimpleName();

    public final Locale locale;
    public final int suggestionCount;
    public final CharSequence hintText;
    /**
     * Resource ids whose strings are the accepted values of show_suggestions_setting;
     * parseSuggestionVisibility returns the matching id itself, so suggestionVisibility holds an
     * id rather than a string or an index.
     */
    private static final int[] SUGGESTION_VISIBILITY_VALUES = new int[] {
        R.string.prefs_suggestion_visibility_show_value,
        R.string.prefs_suggestion_visibility_show_only_portrait_value,
        R.string.prefs_suggestion_visibility_hide_value
    };
    public final boolean suggestionsEnabled;
    public final boolean bigramPrediction;
    public final boolean gestureTypingEnabled;
    public final boolean slidingKeyPreview;
    /**
     * Private: callers reach it only through isVoiceInputEnabled, which also requires
     * VoiceInputManager to report availability.
     */
    private final boolean voiceInputKeyEnabled;
    public final boolean includeOtherImesInSwitchList;
    public final boolean useContactsDict;
    public final int maxSuggestionLength;
    public final SuggestionSettings suggestionPolicy;

    public final boolean hasTouchFeedback;
    public final boolean gesturePreviewTrail;
    public final boolean gestureFloatingPreviewText;
    public final boolean keyboardSplit;

    public final boolean spaceSwapEnabled;
    public final boolean doubleSpacePeriod;

    public final boolean autoCapitalization;
    public final boolean showSuggestionStrip;
    /**
     * One of the ids from SUGGESTION_VISIBILITY_VALUES, compared by id in isSuggestionVisible.
     */
    public final int suggestionVisibility;

    public final boolean autoCorrectFlag;
    /**
     * Derived from the auto_correction_threshold preference; it feeds autoCorrectAllowed only.
     */
    private final boolean autoCorrectEnabled;
    /**
     * Float.MAX_VALUE whenever the preference cannot be resolved, NEGATIVE_INFINITY for the named
     * marker value.
     */
    public final float autoCorrectionThreshold;
    /**
     * True only when the preference enables auto-correction and the policy does not set
     * noAutoCorrect.
     */
    public final boolean autoCorrectAllowed;

    public final boolean personalizationEnabled;
    public final boolean nextWordPrediction;

    public final boolean pinnedSuggestions;

    public static boolean alwaysEnabled() {
        return true;
    }

    /**
     * Reads the policy's flag, not the preference-derived autoCorrectEnabled field.
     */
    public final boolean isAutoCorrectEnabled() {
        return suggestionPolicy.autoCorrectEnabled;
    }

    /**
     * Suggestions need the policy's showSuggestions flag, plus either auto-correction being
     * allowed or the visibility preference permitting this orientation.
     */
    public final boolean canShowSuggestions(final int orientation) {
        // Example: policy showing suggestions, autoCorrectAllowed false and the show-only-portrait
        // value gives true in portrait and false in landscape.
        return suggestionPolicy.showSuggestions && (autoCorrectAllowed
                || isSuggestionVisible(orientation));
    }

    public final boolean isVoiceInputEnabled(final EditorInfo editorInfo) {
        final boolean noRestrictions = VoiceInputManager.getInstance().isAvailable()
                && voiceInputKeyEnabled;
        // A null editor is treated as input type 0 for the password check.
        final int inputType = (null != editorInfo) ? editorInfo.inputType : 0;
        return noRestrictions && !InputTypeUtils.isPasswordInputType(inputType);
    }

    public final boolean isBigramEnabled() {
        return suggestionPolicy.bigramEnabled;
    }

    public final boolean isAutoCorrectionAllowed(final EditorInfo editorInfo) {
        return suggestionPolicy.isAutoCorrectionAllowed(editorInfo);
    }

    public final boolean isSuggestionVisible(final int orientation) {
        // The hide id never matches either branch, so it always yields false; show-only-portrait
        // depends on the orientation argument.
        return suggestionVisibility == R.string.prefs_suggestion_visibility_show_value
                || (suggestionVisibility == R.string.prefs_suggestion_visibility_show_only_portrait_value
                && (orientation == Configuration.ORIENTATION_PORTRAIT));
    }

    /**
     * Used by isWordSeparator as a plain set of characters.
     */
    public final String wordSeparators;
    /**
     * These three arrays must stay sorted, since the lookup methods use Arrays.binarySearch and
     * would miss entries in unsorted data.
     */
    public final int[] sortedSpecialCodes;
    public final int[] sortedSymbolCodes;
    public final int[] sortedWordCodes;

    /**
     * suggestionSettings may be null; a default policy replaces it.
     */
    public SettingsValues(final SharedPreferences prefs, final Locale locale,
            final Resources res, final SuggestionSettings suggestionSettings) {
        this.locale = locale;
        suggestionCount = res.getInteger(R.integer.config_suggestions_per_address);

        sortedSpecialCodes = CodePointUtils.toCodePointArray(res.getString(R.string.specials_codes));
        Arrays.sort(sortedSpecialCodes);
        sortedSymbolCodes = CodePointUtils.toCodePointArray(res.getString(R.string.symbol_letters));
        Arrays.sort(sortedSymbolCodes);
        sortedWordCodes = CodePointUtils.toCodePointArray(res.getString(R.string.word_letters));
        Arrays.sort(sortedWordCodes);

        // Assigned here although declared further down, which Java permits for final fields.
        hardcodedDictionary = createHardcodedDictionary(KeyboardCodeUtils.parseCsvString(
                res.getString(R.string.special_ascii_hardcoded_words_dictionary)));
        wordSeparators = res.getString(R.string.word_separators);
        maxSuggestionLength = res.getInteger(R.integer.config_max_word_length);
        hintText = res.getText(R.string.edit_text_hint);
        suggestionsEnabled = res.getBoolean(R.bool.config_enable_suggestions);
        // Replacing null with a default policy means the later read of noAutoCorrect and every
        // policy-based query never dereference null.
        if (suggestionSettings == null) {
            suggestionPolicy = new SuggestionSettings(null, false);
        } else {
            suggestionPolicy = suggestionSettings;
        }
        autoCapitalization = prefs.getBoolean("auto_cap", true);

        spaceSwapEnabled = PreferenceReader.readSpaceSwapEnabled(prefs, res);
        bigramPrediction = PreferenceReader.readBigramPrediction(prefs, res);
        gestureTypingEnabled = PreferenceReader.readGestureTypingEnabled(prefs, res);

        keyboardSplit = PreferenceReader.readKeyboardSplit(prefs);

        slidingKeyPreview = prefs.getBoolean("pref_sliding_key_input_preview", true);
        final String defaultVoiceMode = res.getString(R.string.voice_mode_main);
        final String voiceMode = prefs.getString("voice_mode", defaultVoiceMode);
        // apply() updates the in-memory preferences at once, so the read of pref_voice_input_key
        // just below already sees false after a reset.
        if (voiceMode != null && !voiceMode.equals(defaultVoiceMode)) {
            prefs.edit().putString("voice_mode", defaultVoiceMode).apply();
            // A voice mode other than the default is reset and turns the voice input key off.
            prefs.edit().putBoolean("pref_voice_input_key", false).apply();
        }
        voiceInputKeyEnabled = prefs.getBoolean("pref_voice_input_key", true);

        // A string index into auto_correction_threshold_values; it is read before both
        // autoCorrectEnabled and the threshold, which each use it.
        final String currentAutoCorrectionSetting = prefs.getString("auto_correction_threshold",
                res.getString(R.string.auto_correction_threshold_mode_index_modest));
        includeOtherImesInSwitchList = prefs.getBoolean(
                "pref_include_other_imes_in_language_switch_list", false);
        personalizationEnabled = PreferenceReader.readPersonalizationEnabled(prefs);
        useContactsDict = prefs.getBoolean("pref_key_use_contacts_dict", true);
        doubleSpacePeriod = prefs.getBoolean("pref_key_use_double_space_period", true);

        autoCorrectFlag = PreferenceReader.readAutoCorrectFlag(prefs, res);
        autoCorrectEnabled = PreferenceReader.isAutoCorrectEnabled(currentAutoCorrectionSetting, res);
        nextWordPrediction = prefs.getBoolean("next_word_prediction", res.getBoolean(
                R.bool.config_default_next_word_prediction));
        keyPreviewMode = PreferenceReader.readKeyPreviewMode(prefs, res);
        keyPreviewDelay = PreferenceReader.readKeyPreviewDelay(prefs, res);
        keyPreviewScale = PreferenceReader.readKeyPreviewScale(prefs, res);
        bigramThreshold = PreferenceReader.readBigramThreshold(prefs, res);
        autoCorrectionThreshold = loadAutoCorrectionThreshold(res,
                currentAutoCorrectionSetting);
        hasTouchFeedback = PreferenceReader.readTouchFeedback(prefs, res);
        
        gesturePreviewTrail = prefs.getBoolean("pref_gesture_preview_trail", true);
        gestureFloatingPreviewText = prefs.getBoolean("pref_gesture_floating_preview_text", true);
        showSuggestionStrip = PreferenceReader.readShowSuggestionStrip(prefs, res);
        // Must come after suggestionPolicy and autoCorrectEnabled are assigned, as it reads both.
        autoCorrectAllowed = autoCorrectEnabled && !suggestionPolicy.noAutoCorrect;
        final String currentSuggestionVisibilitySetting = prefs.getString(
                "show_suggestions_setting", res.getString(
                        R.string.prefs_suggestion_visibility_default_value));
        // Throws RuntimeException when the stored string matches none of the configured visibility
        // strings.
        suggestionVisibility = parseSuggestionVisibility(res, currentSuggestionVisibilitySetting);

        spellCheckEnabled = PreferenceReader.readSpellCheckEnabled(prefs);
        pinnedSuggestions = PreferenceReader.readPinnedSuggestions(prefs);
    }

    /**
     * Compares the preference against each configured string in array order and returns the id of
     * the first match.
     */
    private static int parseSuggestionVisibility(final Resources res,
            final String valueFromPreference) {
        for (int visibility : SUGGESTION_VISIBILITY_VALUES) {
            if (valueFromPreference.equals(res.getString(visibility))) return visibility;
        }
        throw new RuntimeException("Bug: visibility string is not configured correctly");
    }

    /**
     * A null array yields an empty collection; each word becomes one DictionaryWord labelled by
     * KeyboardCodeUtils.getLabel, with the same fixed numeric arguments and source
     * DICTIONARY_HARDCODED.
     */
    private static DictionaryCollection createHardcodedDictionary(String[] words) {
        final ArrayList<DictionaryWord> dictionary = new ArrayList<DictionaryWord>();
        if (null != words) {
            for (String word : words) {
                dictionary.add(new DictionaryWord(
                        KeyboardCodeUtils.getLabel(word),
                        Integer.MAX_VALUE, 
                        5, 
                        SuggestionSource.DICTIONARY_HARDCODED, 
                        -1,
                        -1));
            }
        }
        return new DictionaryCollection(dictionary, false, false, true, false, false);
    }

    /**
     * Load auto-correction threshold from the current preference value.
     *
     * @param res Resources to be read
     * @param currentAutoCorrectionSetting current preference value string
     * @return auto-correction threshold
     */
    private static float loadAutoCorrectionThreshold(final Resources res,
            final String currentAutoCorrectionSetting) {
        // Unknown or unreadable settings keep the maximum threshold.
        float autoCorrectionThreshold = Float.MAX_VALUE;
        // Example: with an array such as {"floatMaxValue","0.185","floatNegativeInfinity"},
        // setting "1" gives 0.185, "2" gives NEGATIVE_INFINITY and "0" keeps MAX_VALUE.
        final String[] autoCorrectionThresholdValues = res.getStringArray(
                R.array.auto_correction_threshold_values);
        try {
            // Non-numeric settings make Integer.valueOf throw NumberFormatException, caught below;
            // an out-of-range index keeps MAX_VALUE without any log.
            int mode = Integer.valueOf(currentAutoCorrectionSetting);
            if (mode >= 0 && mode < autoCorrectionThresholdValues.length) {
                final String value = autoCorrectionThresholdValues[mode];
                if (!"floatMaxValue".equals(value)) {
                    // parseFloat's NumberFormatException on a malformed entry lands in the same
                    // catch, leaving MAX_VALUE.
                    autoCorrectionThreshold = "floatNegativeInfinity".equals(value)
                            ? Float.NEGATIVE_INFINITY : Float.parseFloat(value);
                }
            }
        } catch (NumberFormatException e) {
            // Logs both the stored setting and the full value array.
            Log.w(TAG, "Cannot load auto correction threshold setting."
                    + " currentAutoCorrectionSetting: " + currentAutoCorrectionSetting
                    + ", autoCorrectionThresholdValues: "
                    + Arrays.toString(autoCorrectionThresholdValues),
                    e);
        }
        return autoCorrectionThreshold;
    }

    public final boolean isWordSeparator(final int code) {
        // The char cast keeps only the low 16 bits of code before the lookup.
        return wordSeparators.contains(String.valueOf((char)code));
    }

    public final boolean isWordLetterCode(final int code) {
        // binarySearch returns a negative insertion point when the code is absent, hence the >= 0
        // test.
        return Arrays.binarySearch(sortedWordCodes, code) >= 0;
    }

    /**
     * True for any Unicode letter, plus any code point that isWordLetterCode accepts.
     */
    public final boolean isWordCodePoint(final int code) {
        return Character.isLetter(code) || isWordLetterCode(code);
    }
    
    public final boolean isSpecialCode(final int code) {
        return Arrays.binarySearch(sortedSpecialCodes, code) >= 0;
    }

    public final boolean isSymbolCodePoint(final int code) {
        return Arrays.binarySearch(sortedSymbolCodes, code) >= 0;
    }

    /**
     * Built in the constructor from the CSV resource special_ascii_hardcoded_words_dictionary.
     */
    public final DictionaryCollection hardcodedDictionary;

    public final int keyPreviewMode;
    public final int keyPreviewDelay;
    public final float keyPreviewScale;

    public final int bigramThreshold;
    public final boolean spellCheckEnabled;

    public final int[] EMPTY_INTS = new int[0];

}
