/*
 * Renders system-font emoji into bitmaps and keeps them in memory and as PNG files under the app's
 * buffer directory, so a picker can show them without drawing text each time. loadData sets up the
 * paint, buffer height and baseline, and creates a TaskQueue whose BufferCallback writes each
 * bitmap to disk. onPrepare compares the fonts and color with the saved FontState and, when they
 * differ, cancels queued writes and calls redraw, which wipes the directory and queues the emojis
 * again. Bitmaps come from a pool keyed by width, sit in bitmapCache until written, and then
 * return to the pool.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.hi.emojikeyboard.DimenRes;
import com.hi.emojikeyboard.ResArray;
import com.selvirel.commonlib.Prefs;
import com.selvirel.emojitips.views.DrawableSlot;
import com.selvirel.emojitips.views.EmojiCategory;
import com.selvirel.emojitips.views.EmojiEntry;
import com.selvirel.emojitips.views.EmojiStandardProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EmojiBufferProvider extends EmojiStandardProvider {
    private TaskQueue taskQueue;
    Context context;
    Paint drawPaint;
    Paint textPaint;

    /**
     * Vertical text position used for every render; see loadData for how it is derived.
     */
    float baseline;
    /**
     * Height in pixels shared by every buffer bitmap, regardless of the emoji drawn.
     */
    int bufferHeight;
    int textColor;
    /**
     * Counts bitmaps taken from the pool instead of newly created; reset by redraw and logged when
     * a run ends.
     */
    int reusedCount;

    Rect flagBounds;
    Rect referenceBounds;
    Rect tmpBounds;

    /**
     * Maps a bitmap width to a list of free bitmaps of that width; renderBitmap and BufferCallback
     * lock it while reading or adding.
     */
    SparseArray bufferPool = new SparseArray();

    /**
     * Code requested by getDrawableSlot before its file existed; BufferCallback fires the finish
     * listener when that code is written.
     */
    public String pendingEmoji;
    long startTime;

    /**
     * Texts from the flagEmojis resource array, loaded on first use by findDrawableId.
     */
    Set supportedEmojis;
    /**
     * Rendering of the fixed test string that findDrawableId compares flag emojis against;
     * recycled in reset.
     */
    Bitmap referenceBitmap;

    /**
     * Whether textPaint has a glyph for that test string; only checked on API 23 and up.
     */
    boolean flagSupported;
    /**
     * False while redraw is queuing; BufferCallback cleans up only when this is true and nothing
     * is pending.
     */
    boolean idle;

    /**
     * State built by the latest isFontChanged call; BufferCallback stores it in Prefs when a run
     * completes.
     */
    FontState fontState;

    /**
     * Codes queued for writing but not yet written; guarded by locking the set itself.
     */
    Set pendingKeys;

    /**
     * Code to bitmap map holding renders until they are written; findDrawableId also puts flag
     * renders here for queueDraw to reuse.
     */
    Map bitmapCache;

    /**
     * One canvas reused for every render by pointing it at the target bitmap.
     */
    Canvas bufferCanvas;

    //构造函数
    public EmojiBufferProvider() {
        this.drawPaint = null;
        this.textPaint = new Paint();
        this.flagSupported = false;
        this.tmpBounds = new Rect();
        this.flagBounds = null;
        this.referenceBounds = null;
        this.supportedEmojis = null;
        this.referenceBitmap = null;
        this.idle = true;
        this.pendingKeys = new HashSet();
        this.bufferCanvas = null;
        this.textColor = Color.BLACK;
        this.bitmapCache = new HashMap();
        this.reusedCount = 0;
    }

    /**
     * Width is the measured text width rounded up (31.2 becomes 32 px); height is always
     * bufferHeight. When skipPool is true, the pool is skipped and a new bitmap is always
     * created.
     */
    private Bitmap renderBitmap(String emoji, boolean skipPool) {
        float measureWidth = drawPaint.measureText(emoji);
        int width = (int) Math.ceil(measureWidth);

        Bitmap bitmap = null;
        if (!skipPool) {
            List bufferQueue;
            // Lookup and removal happen under one lock, so two renders cannot take the same pooled
            // bitmap.
            synchronized (this.bufferPool) {
                bufferQueue = (List) this.bufferPool.get(width);
                if (bufferQueue == null) {
                    bufferQueue = new LinkedList();
                    this.bufferPool.put(width, bufferQueue);
                }

                if (bufferQueue.size() > 0) {
                    bitmap = (Bitmap) bufferQueue.remove(0);
                    this.reusedCount++;
                }
            }
        }

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, this.bufferHeight, Bitmap.Config.ARGB_8888);
            bufferCanvas.setBitmap(bitmap);
        } else {
            bufferCanvas.setBitmap(bitmap);
            // A pooled bitmap still holds the previous emoji, so every pixel is made transparent
            // before drawing.
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        // Drawn at x 0 on the shared baseline, so all buffers line up vertically at the same
        // height.
        bufferCanvas.drawText(emoji, 0.0F, baseline, drawPaint);

        return bitmap;
    }

    /**
     * Uses textPaint, whose text size stays at the Paint default, not drawPaint; fills rect and
     * returns the same object.
     */
    private Rect measureBounds(String emoji, Rect rect) {
        textPaint.getTextBounds(emoji, 0, emoji.length(), rect);
        return rect;
    }

    /**
     * Writes a PNG at quality 100 and does nothing if either argument is null; a write error is
     * caught and ignored, so the file may be missing or partial.
     */
    static void saveBitmap(Bitmap bitmap, String path) {
        if ((bitmap != null) && (path != null)) {
            synchronized (bitmap) {
                try (OutputStream out = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } catch (Exception ex) {
                }
            }
        }
    }

    // Compares the sizes and five sample pixels of both bitmaps.
    private static boolean sameBitmap(Bitmap bitmapA, Bitmap bitmapB) {
        if ((bitmapA.getWidth() == bitmapB.getWidth()) && (bitmapA.getHeight() == bitmapB.getHeight())) {
            // Bitmaps of equal size with zero width or height count as the same without sampling.
            if ((bitmapA.getWidth() > 0) && (bitmapA.getHeight() > 0)) {
                int width = bitmapA.getWidth();
                int height = bitmapA.getHeight();

                // For a 40x38 bitmap the samples are (20,19), (10,9), (10,27), (30,9) and (30,27);
                // the first pixel pair that differs returns false.
                return bitmapA.getPixel(width / 2, height / 2) != bitmapB.getPixel(width / 2, height / 2) ? false : bitmapA.getPixel(width / 4, height / 4) != bitmapB.getPixel(width / 4, height / 4) ? false : bitmapA.getPixel(width / 4, height / 4 * 3) != bitmapB.getPixel(width / 4, height / 4 * 3) ? false : bitmapA.getPixel(width / 4 * 3, height / 4) != bitmapB.getPixel(width / 4 * 3, height / 4) ? false : bitmapA.getPixel(width / 4 * 3, height / 4 * 3) == bitmapB.getPixel(width / 4 * 3, height / 4 * 3);
            }
            return true;
        }

        return false;
    }

    /**
     * Rebuilds all buffers: resets the paint color, cache and pending set, and deletes the file
     * named emoji_fonts_last_state and every buffered PNG. It then queues each entry of every
     * category from index 1 onward, plus its children, so category 0 is never buffered.
     */
    private void redraw(Context context, int textColor) {
        this.pendingEmoji = null;
        this.loaded = false;
        if (this.drawPaint.getColor() != textColor) {
            this.drawPaint.setColor(textColor);
        }
        clearBitmapCache();
        synchronized (this.pendingKeys) {
            this.pendingKeys.clear();
        }
        this.idle = false;
        File stateFile = new File(context.getFilesDir() + File.separator + "emoji_fonts_last_state");
        // Deleted first so an interrupted run leaves no saved state claiming the buffers match the
        // current fonts.
        stateFile.delete();

        this.reusedCount = 0;
        String bufferDir = bufferDir(context);
        File bufferFile = new File(bufferDir);
        if (!bufferFile.exists()) {
            bufferFile.mkdir();
        } else {
            File[] files = bufferFile.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
        this.startTime = System.currentTimeMillis();
        for (int i = 1; i < this.getCategories().size(); i++) {
            EmojiCategory category = (EmojiCategory) this.getCategories().get(i);
            for (int j = 0; j < category.emojis.size(); j++) {
                EmojiEntry emojiEntry = (EmojiEntry) category.emojis.get(j);

                // Entries with an empty code are skipped together with their children.
                if (!TextUtils.isEmpty(emojiEntry.code)) {
                    // loaded is cleared above; if it becomes true while the loop runs (onPrepare
                    // sets it before starting a new redraw), the loop returns early and idle stays
                    // false.
                    if (this.loaded) {
                        Log.d("EmojiStandardSystem", "drawBuffers stoped ..");
                        return;
                    }
                    queueDraw(context, emojiEntry);
                    if (emojiEntry.children != null) {
                        Iterator iterator = emojiEntry.children.iterator();
                        while (iterator.hasNext()) {
                            queueDraw(context, (EmojiEntry) iterator.next());

                            if (this.loaded) {
                                Log.d("EmojiStandardSystem", "drawBuffers stoped ..");
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Set only after all entries are queued, so BufferCallback's final cleanup can happen only
        // after this point.
        this.idle = true;
        Log.d("EmojiStandardSystem", "finish draw2ram use time=" + (System.currentTimeMillis() - this.startTime) / 1000.0F);
    }

    /**
     * Reuses a cached bitmap for the code, such as one stored by findDrawableId, or renders one
     * from the pool and caches it, then marks the code pending and posts a task to write it.
     */
    private void queueDraw(Context context, EmojiEntry emojiEntry) {
        String code = emojiEntry.code;

        Bitmap cachedBitmap = null;
        if (this.bitmapCache != null) {
            synchronized (this.bitmapCache) {
                cachedBitmap = (Bitmap) this.bitmapCache.get(code);
            }
        }

        if (cachedBitmap == null) {
            cachedBitmap = renderBitmap(code, false);
            if (this.bitmapCache != null) {
                synchronized (this.bitmapCache) {
                    this.bitmapCache.put(code, cachedBitmap);
                }
            }
        }

        // Added before posting, so the callback's removal of this key cannot run before the key is
        // added.
        synchronized (this.pendingKeys) {
            this.pendingKeys.add(code);
        }

        this.taskQueue.post(new BufferTask(this, emojiEntry.text, code, cachedBitmap, bufferPath(context, emojiEntry)));
    }

    private static String bufferPath(Context context, EmojiEntry entry) {
        // The file name is the decimal hash of the entry's text, so a hash of -12345 gives a file
        // named -12345, and texts with equal hashes share one file.
        return bufferDir(context) + String.valueOf(entry.text.hashCode());
    }

    private static String bufferDir(Context context) {
        return context.getFilesDir() + File.separator + "buffer" + File.separator;
    }

    /**
     * Empties each width's list, then drops every map entry; the bitmaps are dropped, not
     * recycled.
     */
    final void clearBufferPool() {
        if (this.bufferPool != null) {
            for (int i = 0; i < this.bufferPool.size(); i++) {
                List bufferQueue = (List) this.bufferPool.get(this.bufferPool.keyAt(i));
                if (bufferQueue != null) {
                    bufferQueue.clear();
                }
            }

            bufferPool.clear();
        }
    }

    final void clearBitmapCache() {
        if (this.bitmapCache != null) {
            synchronized (this.bitmapCache) {
                bitmapCache.clear();
            }
        }
    }

    static int instanceCount = 0;

    @Override
    public final boolean loadData(Context context, int textColor, String skinSuffix) {
        if (Build.VERSION.SDK_INT >= 23) {
            this.flagSupported = this.textPaint.hasGlyph("\ud83c\uddff\ud83c\uddff");
        }

        // A new cache and a new TaskQueue are made on every call; each TaskQueue starts its own
        // looper thread and two-thread executor.
        this.bitmapCache = new HashMap();
        this.context = context;
        this.taskQueue = new TaskQueue();
        this.taskQueue.listener = new BufferCallback(this);
        this.textColor = textColor;

        // Paint, metrics and canvas are set up only on the first call, so later calls keep the
        // first text size and buffer height.
        if (this.drawPaint == null) {
            this.drawPaint = new Paint();
            this.drawPaint.setAntiAlias(true);
            // Text size is the emoji dimension divided by 1.5, the same factor getScale returns.
            this.drawPaint.setTextSize(context.getResources().getDimension(DimenRes.emojiSize) / 1.5F);
            Paint.FontMetrics fontMetrics = this.drawPaint.getFontMetrics();
            float bufferHeightf = fontMetrics.bottom - fontMetrics.top;
            // Equals minus fontMetrics.top, so the tallest glyph starts at the bitmap's top edge;
            // with top -30 and bottom 8 the height is 38 and the baseline is 30.
            this.baseline = (bufferHeightf - fontMetrics.bottom);
            this.bufferHeight = (int) Math.ceil(bufferHeightf);
            this.bufferCanvas = new Canvas();
        }
        if (this.drawPaint.getColor() != textColor) {
            this.drawPaint.setColor(textColor);
        }
        super.loadData(context, textColor, skinSuffix);
        if (this.needsRefresh) {
            redraw(context, textColor);
        }
        return true;
    }

    // Whether the system emoji fonts or the text color differ from the last buffered state.
    @Override
    protected final boolean isFontChanged(Context context) {
        boolean changed = false;
        // A fresh FontState is recorded on every call, even when nothing changed.
        this.fontState = new FontState();

        FontState lastState = (FontState) Prefs.getObject("emoji_fonts_last_state", context);
        // With no saved state the fonts count as changed, and the blank state is used for the
        // comparisons below.
        if (lastState == null) {
            lastState = new FontState();
            changed = true;
        }

        fontState.color = this.textColor;
        if (this.textColor != lastState.color) {
            changed = true;
        }

        // A missing font file gives size 0, so a file appearing or disappearing also counts as a
        // change.
        File emojiFile = new File("/system/fonts/AndroidEmoji.ttf");
        long fileSize = 0;
        if (emojiFile.exists()) {
            fileSize = emojiFile.length();
        }

        if (this.fontState != null) {
            this.fontState.emojiFileSize = fileSize;
        }

        if (lastState.emojiFileSize != fileSize) {
            changed = true;
        }

        File notoEmojiFile = new File("/system/fonts/NotoColorEmoji.ttf");
        long notoEmojiSize = 0;
        if (notoEmojiFile.exists()) {
            notoEmojiSize = notoEmojiFile.length();
        }

        if (this.fontState != null) {
            this.fontState.notoFileSize = notoEmojiSize;
        }

        if (lastState.notoFileSize != notoEmojiSize) {
            changed = true;
        }

        // Read only if it exists; a read error keeps fontConfig null in the new state and leaves
        // changed as it was.
        File fontConfigFile = new File("/data/data/com.android.settings/app_fonts/sans.loc");
        if (fontConfigFile.exists()) {
            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(fontConfigFile);
                byte[] buf = new byte[fileInputStream.available()];
                fileInputStream.read(buf);
                String fontConfig = new String(buf, "utf-8").trim();
                fileInputStream.close();
                if (this.fontState != null) {
                    this.fontState.fontConfig = fontConfig;
                }

                if (!TextUtils.equals(fontConfig, lastState.fontConfig)) {
                    changed = true;
                }
            } catch (Exception ex) {
            }

        }

        if (!changed) {
            // Compare a freshly drawn sample emoji with its stored buffer.
            EmojiEntry emoji = new EmojiEntry(hexToCodePoints("1f427"), "1f427");
            String bufferPath = bufferPath(context, emoji);
            // Without a saved buffer file, no change is reported.
            if (new File(bufferPath).exists()) {
                try {
                    Bitmap savedBitmap = BitmapFactory.decodeFile(bufferPath);
                    // If decoding returns null or drawing fails, the exception is caught and the
                    // method returns false.
                    return !sameBitmap(savedBitmap, renderBitmap(emoji.code, false));
                } catch (Exception ex) {
                }
            }
        }

        return changed;
    }

    @Override
    protected final void reset() {
        super.reset();
        // Detaching the listener makes DeliverTask skip the callback for writes still queued.
        this.taskQueue.listener = null;
        this.context = null;

        if (this.referenceBitmap != null) {
            this.referenceBitmap.recycle();
            this.referenceBitmap = null;
        }

        clearBitmapCache();
        clearBufferPool();
    }

    @Override
    public final String typePrefix() {
        return "emoji_system_";
    }

    @Override
    protected final String getIconName(int categoryIndex) {
        return getCategoryIcon(categoryIndex);
    }

    // Returns 1 when the system font draws the emoji properly, otherwise 0.
    @Override
    protected final int findDrawableId(Context context, String code, String text) {
        // On API 23 and up, hasGlyph decides. A text in the flag list whose render matches the
        // reference rendering pixel for pixel is reported as not drawable.
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.textPaint.hasGlyph(code)) {
                if (this.supportedEmojis == null) {
                    this.supportedEmojis = new HashSet();
                    for (String flag : context.getResources().getStringArray(ResArray.flagEmojis)) {
                        supportedEmojis.add(flag);
                    }
                }
                if ((this.supportedEmojis.contains(text)) && (this.flagSupported)) {
                    if (this.referenceBitmap == null) {
                        this.referenceBitmap = renderBitmap("\ud83c\uddff\ud83c\uddff", true);
                    }

                    Bitmap buffer = renderBitmap(code, true);
                    if (sameBitmap(buffer, this.referenceBitmap)) {
                        buffer.recycle();
                        return 0;
                    }

                    // The render is cached so queueDraw reuses it instead of drawing again.
                    if (this.bitmapCache != null) {
                        this.bitmapCache.put(code, buffer);
                    }
                }

                return 1;
            }

            return 0;
        }
        // Below API 23, text bounds decide instead; these bounds come from the string built from
        // code point 74923.
        if (this.flagBounds == null) {
            this.flagBounds = new Rect();
            measureBounds(codePointsToString(new int[]{74923}), this.flagBounds);
        }

        if (this.referenceBounds == null) {
            String referenceEmoji = codePointsToString(new int[]{128039});
            this.referenceBounds = new Rect();
            measureBounds(referenceEmoji, this.referenceBounds);
        }

        measureBounds(code, this.tmpBounds);
        float width = this.textPaint.measureText(code);
        // Zero width, empty height, or bounds equal to flagBounds mean no usable glyph.
        if ((width <= 0.0F) || (this.tmpBounds.height() <= 0) || (this.tmpBounds.equals(this.flagBounds))) {
            return 0;
        }

        int codePointCount = Character.codePointCount(code, 0, code.length());
        if (codePointCount > 1) {
            // A sequence much wider than the single reference emoji is taken as drawn in pieces;
            // with a reference width of 40 the limit is 50.
            if (width > this.referenceBounds.width() * 1.25F) {
                return 0;
            }

            // Sums the widths of each code point measured on its own; the loop runs once per code
            // point.
            int index = 0;
            float cutWidth = 0.0F;
            int i = 1;
            while (i < codePointCount + 1) {
                int nextIndex = Character.offsetByCodePoints(code, index, 1);
                cutWidth += this.textPaint.measureText(code, index, nextIndex);

                i++;
                index = nextIndex;
            }

            // A total within 10% of the whole width means the parts did not merge into one glyph;
            // a whole width of 48 against parts summing to 46 differs by 2, below 4.8, so 0.
            if (Math.abs(cutWidth - width) < 0.1F * width) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public final float getScale() {
        return 1.5F;
    }

    @Override
    public final DrawableSlot getDrawableSlot(Context context, EmojiEntry entry) {
        // The one shared selectedSlot is reused, so each call overwrites the result of the
        // previous one.
        this.selectedSlot.clear();

        Bitmap bitmap = null;
        if (this.bitmapCache != null) {
            synchronized (this.bitmapCache) {
                bitmap = (Bitmap) this.bitmapCache.get(entry.code);
            }
        }

        BitmapDrawable drawable = null;
        // A cached, unrecycled bitmap is served directly; otherwise only the file path is set and
        // drawable stays null.
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            String path = bufferPath(context, entry);
            // If the file is not written yet, the code is recorded so BufferCallback can signal
            // when it is.
            if (!new File(path).exists()) {
                this.pendingEmoji = entry.code;
            }

            this.selectedSlot.filePath = path;
        }
        this.selectedSlot.drawable = drawable;

        return this.selectedSlot;
    }

    @Override
    public final boolean usesDrawables() {
        return false;
    }

    @Override
    public final int getBaseId() {
        return ResArray.systemEmojis;
    }

    @Override
    protected final String getCategoryKey(int index) {
        return getCategoryName(index);
    }

    @Override
    protected final void onPrepare(Context context, int textColor) {
        this.textColor = textColor;
        // Only on a change are queued writes dropped, loaded raised to halt any redraw loop in
        // progress, and the buffers rebuilt.
        if (isFontChanged(context)) {
            // taskQueue is null until loadData has run once.
            if (this.taskQueue != null) {
                this.taskQueue.cancelAll();
            }

            this.loaded = true;

            redraw(context, textColor);
        }
    }
}
