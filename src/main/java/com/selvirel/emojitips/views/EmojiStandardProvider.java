/*
 * Builds and holds the emoji catalogue for the current emoji style as a singleton guarded by LOCK.
 * loadData reads eight consecutive string-array resources from getBaseId and decodes each hex
 * entry. It keeps only entries that have a drawable, attaches skin tone variants to their base,
 * and caches the list in Prefs under a style-prefixed key. Slot 0 is then filled with recents,
 * either restored from Prefs or seeded from a resource array. getInstance pads categories to full
 * grid rows, and subclasses change the style through typePrefix, codePrefix, usesDrawables and
 * findDrawableId.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import app.keyboard.theme.ThemeResourceManager;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.ResArray;
import com.hi.emojikeyboard.ResIntegers;
import com.hi.emojikeyboard.setting.Setting;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.commonlib.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class EmojiStandardProvider {
	public OnFinishListener callback;
	private static String logTag = "EmojiStandard";
	static final Object LOCK = new Object();
	static EmojiStandardProvider instance = null;
	/**
	 * Index 0 is never used as a variant suffix; loadCategories tries indexes 1 to 5 as the hex
	 * after the last comma of a variant.
	 */
	private static final String[] skinToneModifiers = new String[] { "", "1f3fb", "1f3fc", "1f3fd", "1f3fe", "1f3ff" };
	protected ArrayList categories;
	EmojiCategory recentCategory = null;
	protected final DrawableSlot selectedSlot = new DrawableSlot();
	String currentType = null;
	protected boolean loaded = false;
	protected boolean needsRefresh = false;

	/**
	 * Counts base entries and variants in categories 1 onward, and loadData reports success only
	 * when it is positive.
	 */
	int supportCount = 0;

	/**
	 * Decodes the whole int array, so supplementary code points become surrogate pairs.
	 */
	public static String codePointsToString(int... codePoints) {
		return new String(codePoints, 0, codePoints.length);
	}

	// Converts comma separated hex code points into a string
    public static String hexToCodePoints(String hex) {
        // For example, "1F44D,1F3FB" becomes two code points. Any segment that is not hex throws
        // NumberFormatException.
        int index = hex.indexOf(',');
        StringBuilder builder = new StringBuilder();
        String result;
        if (-1 == index) {
            result = builder.appendCodePoint(Integer.parseInt(hex, 16)).toString();
        } else {
            int previousIndex = 0;
            // Trace for "1F44D,1F3FB": the first pass finds the comma at 5 and takes 0..5, then
            // moves previousIndex to 6. The second pass finds no comma, takes 6..11 and ends the
            // loop.
            while (-1 != index) {
                index = hex.indexOf(',', previousIndex);
                int nextIndex;
                if (-1 == index) {
                    nextIndex = hex.length();
                } else {
                    nextIndex = index;
                }
                String cpString = hex.substring(previousIndex, nextIndex);
                previousIndex = nextIndex + 1;
                builder.appendCodePoint(Integer.parseInt(cpString, 16));
            }

            result = builder.toString();
        }

        return result;
    }
	public final ArrayList getCategories() {
		return categories;
	}

	protected void onPrepare(Context context, int textColor) {
		
	}
	/**
	 * Requires loadData to have filled recentCategory first. A matching code is moved to the
	 * front; otherwise the last entry is reused, so the list length never changes. An empty
	 * recents list makes remove(-1) throw.
	 */
	public final void recordRecent(String code, String text) {
		EmojiEntry matchEntry = null;

		for (int index = 0; index < recentCategory.emojis.size(); ++index) {
			EmojiEntry entry = (EmojiEntry) recentCategory.emojis.get(index);
			if (TextUtils.equals(entry.code, code)) {
				matchEntry = (EmojiEntry) recentCategory.emojis.remove(index);
				break;
			}
		}

		if (matchEntry == null) {
			matchEntry = (EmojiEntry) recentCategory.emojis.remove(recentCategory.emojis.size() - 1);
		}

		matchEntry.code = code;
		matchEntry.text = text;
		// Zeroed so getDrawableSlot looks up the drawable id again for the new text.
		matchEntry.useCount = 0;
		recentCategory.emojis.add(0, matchEntry);
	}

	private String recentKey() {
		return typePrefix() + "recent";
	}

	public static EmojiStandardProvider getInstance(Context context, ThemeResourceManager themeService, OnFinishListener callback) {
		synchronized (LOCK) {
			String emojiType = Setting.getEmojiStyle(context);
			// A change of style drops the current instance. The provider is read from instance
			// right after loadStyle, so this path relies on that call to fill it.
			if (instance != null && !instance.isCurrentType(emojiType)) {
				instance.reset();
				instance = null;
			}
			if (instance == null) {
				loadStyle(context, themeService, false);
			}
			EmojiStandardProvider provider = instance;
			provider.callback = callback;

			// Worked padding with 8 columns: a category of 21 gives 21 % 8 = 5, so 3 placeholders
			// are added to make 24.
			int columns = context.getResources().getInteger(ResIntegers.emojiColumns);
			EmojiEntry placeholder = new EmojiEntry("", null);
			// Pad every category with placeholders up to a full row
			for (int index = 1; index < provider.categories.size(); index++) {
				EmojiCategory category = (EmojiCategory) provider.categories.get(index);
				ArrayList emojis = category.emojis;
				// Drops padding from an earlier call first, so changing the column count does not
				// stack placeholders. Since equals compares code, every entry with an empty code
				// is removed.
				while (emojis.remove(placeholder))
					;
				int extra = emojis.size() % columns;
				if (extra != 0) {
					extra = columns - extra;
				}
				for (int remainder = 0; remainder < extra; ++remainder) {
					emojis.add(placeholder);
				}
			}

			return provider;
		}
	}

	/**
	 * Maps the ResArray category ids to label keys; any other id falls back to the recents key.
	 */
	protected static String getCategoryName(int resId) {
		String category;

		if (resId == ResArray.PEOPLE) {
			category = "emoji_category_people";
		} else if (resId == ResArray.NATURE) {
			category = "emoji_category_nature";
		} else if (resId == ResArray.FOOD) {
			category = "emoji_category_food_drink";
		} else if (resId == ResArray.ACTIVITY) {
			category = "emoji_category_activity";
		} else if (resId == ResArray.PLACES) {
			category = "emoji_category_travel_places";
		} else if (resId == ResArray.OBJECTS) {
			category = "emoji_category_objects";
		} else if (resId == ResArray.SYMBOLS) {
			category = "emoji_category_symbols";
		} else if (resId == ResArray.FLAGS) {
			category = "emoji_category_flags";
		} else {
			category = "emoji_category_recents";
		}

		return category;
	}

	/**
	 * Returning true here makes loadData skip the Prefs cache and rebuild from resources every
	 * time in this class.
	 */
	protected boolean isFontChanged(Context context) {
		return true;
	}

	/**
	 * Builds everything only while categories is null; later calls just report whether any emoji
	 * was supported. skinSuffix picks the default variant for each base entry.
	 */
	public boolean loadData(Context context, int textColor, String skinSuffix) {
		boolean result = false;

		if (categories == null) {

			if (!isFontChanged(context)) {
				Object object = Prefs.getObject(allListKey(), context);

				if (object != null && object instanceof ArrayList) {
					categories = (ArrayList) object;
				}
			} else {
				Log.d(logTag, "font state changed!");
				needsRefresh = true;
			}

			// Build the category list from resources and cache it
			if (categories == null) {
				needsRefresh = true;
				categories = new ArrayList();
				// Slot 0 is reserved for recents and filled below. The list is cached before
				// that, so the stored copy has null there.
				categories.add(null);
				loadCategories(context, getBaseId(), skinSuffix);
				Prefs.putObject(allListKey(), context, categories);
			}

			// Collect all supported emojis, so unsupported recents can be replaced
			Map entries = new HashMap();

			// Recounted on every build, so the value always matches the categories just loaded.
			supportCount = 0;
			for (int categoryIndex = 1; categoryIndex < categories.size(); categoryIndex++) {
				EmojiCategory category = (EmojiCategory) categories.get(categoryIndex);
				if (category.emojis != null) {
					for (int emojiIndex = 0; emojiIndex < category.emojis.size(); emojiIndex++) {
						supportCount++;
						EmojiEntry entry = (EmojiEntry) category.emojis.get(emojiIndex);
						if (entry != null) {
							// Keyed by the hex text, which is what recents entries are checked
							// against below.
							entries.put(entry.text, entry.code);
							if (entry.hasChildren()) {
								for (int childIndex = 0; childIndex < entry.children.size(); ++childIndex) {
									supportCount++;
									EmojiEntry child = (EmojiEntry) entry.children.get(childIndex);
									if (child != null) {
										entries.put(child.text, child.code);
									}
								}
							}
						}
					}
				}
			}

			Log.d(logTag, "support count=" + supportCount);

			if (supportCount <= 0) {
				result = false;
			} else {
				result = true;
				recentCategory = (EmojiCategory) Prefs.getObject(recentKey(), context);
				if (recentCategory == null) {
					String[] titleIds = context.getResources().getStringArray(getRecentsTitleId());
					ArrayList emojis = new ArrayList();
					// Seeds exactly 30 recents from the first 30 hex strings of the recents array,
					// which must therefore have at least 30 entries.
					for (int titleIndex = 0; titleIndex < 30; titleIndex++) {
						String titleId = titleIds[titleIndex];
						emojis.add(new EmojiEntry(hexToCodePoints(titleId), titleId));
					}
					recentCategory = new EmojiCategory(emojis);
				} else {
					// Ids cached in a stored copy are dropped, so each one is looked up afresh for
					// this style.
					for (Object entry : recentCategory.emojis) {
						((EmojiEntry) entry).useCount = 0;
					}
				}

				recentCategory.iconName = "ic_emoji_recents_activated_holo_dark";
				recentCategory.labelKey = "emoji_category_recents";

				// Replaces recents whose hex is missing from this style with a random supported
				// emoji. For example, with 6 categories, nextInt(5) + 1 picks one of categories 1
				// to 5.
				for (int recentIndex = 0; recentIndex < recentCategory.emojis.size(); recentIndex++) {
					EmojiEntry entry = (EmojiEntry) recentCategory.emojis.get(recentIndex);
					if (!entries.containsKey(entry.text)) {
						Random iconPicker = new Random();
						int categoryIndex = iconPicker.nextInt(categories.size() - 1) + 1;
						int emojiIndex = iconPicker.nextInt(((EmojiCategory) categories.get(categoryIndex)).emojis.size());
						EmojiEntry pickedEntry = (EmojiEntry) ((EmojiCategory) categories.get(categoryIndex)).emojis.get(emojiIndex);
						entry.text = pickedEntry.text;
						entry.code = pickedEntry.code;
					}
				}

				// Fills the slot reserved as null above, so the recents always sit at index 0.
				categories.set(0, recentCategory);
				result = true;
			}
		} else {
			result = supportCount > 0;
		}
		return result;
	}
	
    /**
     * Does nothing if context, theme or its key text color is null; otherwise hands the default
     * color to a new StyleApplyThread.
     */
    public static void refreshTextColor(Context context) {
        if (context != null) {
        	ThemeResourceManager themeService = AppConfig.theme;
            if (themeService != null) {
                ColorStateList textColor = themeService.getColorStateList("key_text_color");
                if (textColor != null) {
                    int defaultColor = textColor.getDefaultColor();
                    new StyleApplyThread(context, defaultColor).start();
                }
            }
        }
    }
	
	/**
	 * The first of eight consecutive array ids read by loadCategories. getCategoryKey and
	 * getIconName switch on the offset from this id.
	 */
	public int getBaseId() {
		return ResArray.PEOPLE;
	}
	
	public float getScale() {
		return 1.0f;
	}
	public final void saveRecents(Context context) {
		Prefs.putObject(recentKey(), context, recentCategory);
	}
	
	/**
	 * Prefixes every Prefs key this class uses, such as the recent and all_list keys, so each
	 * style stores its data separately.
	 */
	public String typePrefix() {
		return "emoji_iphone_";
	}
	
	public String codePrefix() {
		return "u_";
	}

	
	int getRecentsTitleId() {
		return ResArray.RECENTS;
	}
	
	/**
	 * Empties the list in place rather than nulling it, and detaches the listener.
	 */
	protected void reset() {
		synchronized (LOCK) {
			if (categories != null) {
				categories.clear();
			}
			callback = null;
		}
	}
	public Context getLocalContext(Context context) {
		return context;
	}
	private boolean isCurrentType(String emojiType) {
		return TextUtils.equals(currentType, emojiType);
	}

	/**
	 * Drops the singleton only when it was built for the given type.
	 */
	public static void invalidateType(String emojiType) {
		if (instance != null && instance.isCurrentType(emojiType)) {
			instance.reset();
			// getInstance then builds the style again.
			instance = null;
		}
	}

	/**
	 * Reads no color when the theme has no base context. The style task runs on its own thread only
	 * when inBackground is set; otherwise it runs on the caller's thread. The text color defaults to
	 * opaque white.
	 */
	public static void loadStyle(Context context, ThemeResourceManager themeService, boolean inBackground) {
		int textColor = Color.WHITE;
		if (themeService.hasBaseContext()) {
			ColorStateList textColors = themeService.getColorStateList("key_text_color");
			if (textColors != null) {
				textColor = textColors.getDefaultColor();
			}
		}

		Runnable runnable = new StyleLoadTask(inBackground, context, textColor);
		if (inBackground) {
			new SyncRunnableThread(runnable).start();
		} else {
			runnable.run();
		}
	}

	/**
	 * Reads the eight arrays from resourceId to resourceId + 7 and appends categories after the
	 * recents slot. Entries with no drawable are skipped but still counted in totalCount.
	 */
	private void loadCategories(Context context, int resourceId, String skinSuffix) {
		int totalCount = 0;
		EmojiCategory pending = null;
		for (int index = 0; index < 8; ++index) {
			int currentId = resourceId + index;
			String names[] = context.getResources().getStringArray(currentId);
			ArrayList emojis = new ArrayList(names.length);
			int variantCount = 0;
			EmojiEntry previousEntry = null;
			for (int position = 0; position < names.length; ++position) {
				String text = names[position];
				String code = hexToCodePoints(text);
				totalCount++;
				int drawableId = findDrawableId(context, code, text);
				if (drawableId != 0) {
					String currentModifier = null;
					// A skin tone variant is attached to the preceding base emoji
					if (previousEntry != null && text.length() > 4 && text.startsWith(previousEntry.text)) {
						for (int modifierIndex = 1; modifierIndex < skinToneModifiers.length; modifierIndex++) {
							String modifier = skinToneModifiers[modifierIndex];
							// Example: base "1f44d" has 5 characters, so "1f44d,1f3fb" with 11 = 5
							// + 5 + 1 characters ending in a modifier becomes its child.
							if (text.length() == previousEntry.text.length() + modifier.length() + 1 && text.endsWith(modifier)) {							
								currentModifier = modifier;
								if (!previousEntry.hasChildren()) {
									// Counts a base only when it gains its first variant.
									variantCount++;
								}

								EmojiEntry variant = new EmojiEntry(code, text);
								if (usesDrawables()) {
									variant.useCount = drawableId;
								} else {
									variant.useCount = 0;
								}

								variant.text = text;
								previousEntry.addChild(variant);
								if (TextUtils.equals(skinSuffix, modifier)) {
									// The variant matching the user's skin suffix becomes the one
									// drawn for this base.
									previousEntry.parentEntry = variant;
								}

								break;
							}
						}
					}

					if (currentModifier == null) {
						EmojiEntry entry = new EmojiEntry(code, text);
						if (usesDrawables()) {
							entry.useCount = drawableId;
						} else {
							entry.useCount = 0;
						}
						emojis.add(entry);
						previousEntry = entry;
					}
				}
			}

            if (emojis.size() > 0) {
                // An array with fewer than 40 kept entries that follows a newly created category
                // merges into it and sets its labelName. Clearing pending ensures at most two
                // arrays merge, so sizes 120 then 30 yield one category of 150.
                if (pending != null && emojis.size() < 40) {
                    EmojiCategory category = pending;
                    category.emojis.addAll(emojis);
                    category.labelName = getCategoryKey(currentId);
                    category.variantCount += variantCount;
                    pending = null;
                } else {
                    categories.add(null);
                    int offset = categories.size() - 1;
                    pending = new EmojiCategory(emojis);
                    pending.variantCount = variantCount;
                    pending.iconName = this.getIconName(currentId);
                    pending.labelKey = this.getCategoryKey(currentId);
                    categories.set(offset, pending);
                }
            }
		}
		Log.d(logTag, "allCount =" + totalCount);
	}

	public final String pageKey(int type) {
		return typePrefix() + "cur_page_in_" + type;
	}

	public final String typeKey() {
		return typePrefix() + "cur_type";
	}

	/**
	 * Builds a drawable name from codePrefix and the hex with commas turned into underscores, such
	 * as "u_1f44d_1f3fb". loadCategories treats a result of 0 as an unsupported emoji.
	 */
	protected int findDrawableId(Context context, String code, String text) {
		String prefKey = codePrefix() + text.replace(',', '_');

		return PrefUtils.getResourceId(context, prefKey, "drawable");
	}

	/**
	 * Only offsets 0 to 4 from getBaseId have their own keys; offsets 5 to 7 fall back to the
	 * recents key.
	 */
	protected String getCategoryKey(int resId) {

		String category;
		switch (resId - getBaseId()) {
		case 0:
			category = "emoji_category_people";
			break;
		case 1:
			category = "emoji_category_objects";
			break;
		case 2:
			category = "emoji_category_nature";
			break;
		case 3:
			category = "emoji_category_travel_places";
			break;
		case 4:
			category = "emoji_category_symbols";
			break;
		default:
			category = "emoji_category_recents";
			break;
		}

		return category;
	}

	/**
	 * Uses the same offsets as getCategoryKey, and offsets 5 to 7 get the recents icon.
	 */
	protected String getIconName(int resId) {
		String icon;

		switch (resId - getBaseId()) {
		case 0:
			icon = "ic_emoji_people_activated_holo_dark";
			break;
		case 1:
			icon = "ic_emoji_objects_activated_holo_dark";
			break;
		case 2:
			icon = "ic_emoji_nature_activated_holo_dark";
			break;
		case 3:
			icon = "ic_emoji_places_activated_holo_dark";
			break;
		case 4:
			icon = "ic_emoji_symbols_activated_holo_dark";
			break;
		default:
			icon = "ic_emoji_recents_activated_holo_dark";
			break;
		}

		return icon;
	}

	/**
	 * Unlike getIconName, this matches the ResArray constants directly and also covers food,
	 * activity and flags.
	 */
	protected static String getCategoryIcon(int category) {
		String name = "ic_emoji_recents_activated_holo_dark";

		if (category == ResArray.PEOPLE) {
			name = "ic_emoji_people_activated_holo_dark";
		} else if (category == ResArray.NATURE) {
			name = "ic_emoji_nature_activated_holo_dark";
		} else if (category == ResArray.FOOD) {
			name = "ic_emoji_food_activated_holo_dark";
		} else if (category == ResArray.ACTIVITY) {
			name = "ic_emoji_activity_activated_holo_dark";
		} else if (category == ResArray.PLACES) {
			name = "ic_emoji_places_activated_holo_dark";
		} else if (category == ResArray.OBJECTS) {
			name = "ic_emoji_objects_activated_holo_dark";
		} else if (category == ResArray.SYMBOLS) {
			name = "ic_emoji_symbols_activated_holo_dark";
		} else if (category == ResArray.FLAGS) {
			name = "ic_emoji_flag_activated_holo_dark";
		}

		return name;
	}

	public boolean usesCustomFont() {
		return false;
	}

	/**
	 * When true, loadCategories stores each found drawable id in useCount so later binds skip the
	 * lookup.
	 */
	public boolean usesDrawables() {
		return true;
	}

	public Typeface getTypeface(Context context) {
		return null;
	}

	/**
	 * Looks the drawable id up only when useCount is 0 and caches it in the entry. Every call
	 * returns the same shared slot, so a caller must use the result before calling again.
	 */
	public DrawableSlot getDrawableSlot(Context context, EmojiEntry emojiEntry) {

		if (emojiEntry.useCount == 0) {
			emojiEntry.useCount = findDrawableId(context, emojiEntry.code, emojiEntry.text);
		}
		selectedSlot.clear();
		selectedSlot.resourceId = emojiEntry.useCount;

		return selectedSlot;
	}

	private String allListKey() {
		return typePrefix() + "all_list";
	}
}
