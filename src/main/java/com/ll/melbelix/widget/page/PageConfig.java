/*
 * Holds page size, paints and theme state, and draws a reading page onto bitmaps. The header part
 * covers the title, page number, battery gauge and clock. The body part shows either a status tip
 * or the page's title and text lines. PageFactory reads the paints and spacing getters to split
 * text, and drawBody advances down the page with the same values, so a spacing change in one needs
 * a matching change in the other. The constructor leaves text size and colours at zero, so
 * setTextSize and setTheme must run before drawing.
 */
package com.ll.melbelix.widget.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;

import com.ll.melbelix.App;
import com.velraria.base.utils.DateUtils;
import com.melbelix.utils.DimenUtils;
import com.ll.melbelix.widget.curl.ChapterLoader.PageDrawer;

public class PageConfig {
    //页面宽
    private int width;
    //页面高
    private int height;

    //绘制头部的画笔
    private Paint headerPaint;
    //绘制标题的画笔
    private Paint titlePaint;
    //绘制正文的画笔
    private TextPaint textPaint;
    //绘制背景颜色的画笔
    private Paint bgPaint;
    //绘制电池的画笔
    private Paint borderPaint;
    //左右内容边距
    private int paddingX = 0;
    //上下内容边距
    private int paddingY = 0;
    //正常文字大小
    private int textSize;
    //标题大小
    private int titleSize;
    //行间距
    private int lineSize;
    //阅读页面的背景颜色和字体颜色
    private int bgColor, textColor;
    // 是不是夜间
    private boolean isNight;
    // 内容的宽高
    private int contentWidth, contentHeight;
    //上次主题保存用于从夜间跳出对上次主题的重置处理
    private PageStyle lastTheme;
    //标题间距
    private int titleSpacing;

    //当前绘制的页
    private TxtPage currentPage;

    //电池电量
    private int batteryLevel;

    //半个字体大小
    private int halfTextSize;
    //半个标题字体大小
    private int halfTitleSize;

    //上边距
    private static final int TOP_PADDING_DP = 28;
    //左右边距
    private static final int SIDE_PADDING_DP = 15;
    private static final int LINE_GAP_DP = 4;
    //头部字体大小
    private static final int FOOTER_TEXT_SIZE_DP = 12;

    /**
     * Paddings are set before setSize because setSize derives the content size from them.
     */
    public PageConfig(int width, int height) {
        paddingX = DimenUtils.dpToPx(SIDE_PADDING_DP);
        paddingY = DimenUtils.dpToPx(TOP_PADDING_DP);
        setSize(width, height);
        initPaints();
    }

    //绘制头部内容
    private void drawHeader(Bitmap bitmap, boolean isUpdate) {

        Canvas canvas = new Canvas(bitmap);
        Rect rect;
        int footerMarginTop = DimenUtils.dpToPx(3.0F);

        if (!isUpdate) {
            canvas.drawColor(bgColor);//画背景

            // FontMetrics.top is negative, so subtracting it puts the glyph tops footerMarginTop
            // (3dp) below the bitmap's top edge.
            float baseLineY = footerMarginTop - headerPaint.getFontMetrics().top;
            //左边的头部文字
            canvas.drawText(currentPage.title, paddingX, baseLineY, headerPaint);
            // Bottom baseline: the lowest descender ends footerMarginTop above the bitmap's bottom
            // edge.
            baseLineY = height - headerPaint.getFontMetrics().bottom - footerMarginTop;


            //左边的页码.
            if (currentPage != null && currentPage.status == ChapterLoader.STATUS_LOADED) {
                // position counts from 0, so position 0 of 12 pages shows "1/12"; the int sum is
                // done before the string joins.
                canvas.drawText(currentPage.position + 1 + "/" + currentPage.getTotalPages(),
                        paddingX, baseLineY, headerPaint);
            }

        } else {
            bgPaint.setColor(bgColor);
            canvas.drawRect(width / 2, height - paddingY + DimenUtils.dpToPx(2.0F), width, height, bgPaint);
        }

        // 底部的色块电池
        int visibleRight = width - paddingX;
        int visibleBottom = height - footerMarginTop;
        // The frame is as wide as "xxx" in the header paint and as tall as the header text size.
        int outFrameWidth = (int) headerPaint.measureText("xxx");
        int outFrameHeight = (int) headerPaint.getTextSize();
        int polarHeight = DimenUtils.dpToPx(6.0F);
        int polarWidth = DimenUtils.dpToPx(2.0F);
        int border = 1;
        int innerMargin = 1;
        int outFrameLeft;
        float batteryLevelPx;
        //画电池的正极
        int polarLeft, polarTop, polarRight, polarBottom;
        polarLeft = visibleRight - polarWidth;
        // The nub's centre, polarTop + (polarHeight - 2dp)/2, works out to visibleBottom -
        // outFrameHeight/2 - 1dp, the same as the frame's centre, so the nub sits vertically
        // centred on the frame.
        polarTop = visibleBottom - (outFrameHeight + polarHeight) / 2;
        polarRight = visibleRight;
        polarBottom = polarTop + polarHeight - DimenUtils.dpToPx(2.0F);
        rect = new Rect(polarLeft, polarTop, polarRight, polarBottom);
        borderPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, borderPaint);
        //画电池的外框
        outFrameLeft = polarLeft - outFrameWidth;
        int outFrameBottom = visibleBottom - DimenUtils.dpToPx(2.0F);
        rect = new Rect(outFrameLeft, visibleBottom - outFrameHeight,
                polarLeft, outFrameBottom);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(border);
        canvas.drawRect(rect, borderPaint);
        // 画电池
        batteryLevelPx = ((float) (rect.width() - 2 * border - innerMargin))
                * ((float) batteryLevel / (float) 100);
        // The fill is inset by border plus margin on the left, top and bottom.
        RectF f = new RectF(rect.left + border + innerMargin,
                rect.top + border + innerMargin,
                rect.left + border + innerMargin + batteryLevelPx,
                rect.bottom - border - innerMargin);
        borderPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(f, borderPaint);

        // 画时间.
        float baseLineY = height - headerPaint.getFontMetrics().bottom - footerMarginTop;
        // The clock ends 4dp left of the battery frame, on the same baseline as the page number.
        String time = DateUtils.format(System.currentTimeMillis(), "HH:mm");
        canvas.drawText(time, outFrameLeft - headerPaint.measureText(time) - DimenUtils.dpToPx(4.0F), baseLineY, headerPaint);
    }

    /**
     * isUpdate is true when the body bitmap is the one drawHeader just used; skipping the
     * background then keeps the header that is already drawn.
     */
    private void drawBody(Bitmap bitmap, boolean isUpdate) {

        Canvas canvas = new Canvas(bitmap);

        if (!isUpdate) {
            canvas.drawColor(bgColor); //画背景
        }

        //当章节没有解析完成时，展示提示文字.
        if (currentPage.getStatus() != ChapterLoader.STATUS_LOADED) {
            String tip = "";
            switch (currentPage.getStatus()) {
                case ChapterLoader.STATUS_ERROR:
                    tip = "加载失败(点击边缘重试)";
                    break;
                case ChapterLoader.STATUS_EMPTY:
                    tip = "文章内容为空";
                    break;
                case ChapterLoader.STATUS_LOADING:
                    tip = "正在拼命加载中...";
                    break;
            }


            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // top minus bottom is negative, so pivotY ends up below the middle; for height 1000,
            // top -30 and bottom 8: textHeight -38 and pivotY 519.
            float textHeight = fontMetrics.top - fontMetrics.bottom;
            float textWidth = textPaint.measureText(tip);

            float pivotX = (width - textWidth) / 2;
            float pivotY = (height - textHeight) / 2;

            canvas.drawText(tip, pivotX, pivotY, textPaint);
        } else {
            // Starting at paddingY and subtracting FontMetrics.top turns the top of the first line
            // into its baseline.
            float topY = paddingY;

            //首行
            topY -= textPaint.getFontMetrics().top; //首行多加一个位移

            //标题最后一行与正文之间的间距
            int titleSpacing = this.titleSpacing + (int) textPaint.getTextSize();
            //上一段距离下一段的额外间距
            int paragraphSpacing = lineSize + (int) textPaint.getTextSize();
            int lineSpacing = halfTextSize + (int) textPaint.getTextSize();
            int titleLineSpacing = halfTitleSize + (int) titlePaint.getTextSize();

            // The first lineCount lines are the title lines that PageFactory counted; they are
            // centred and drawn with titlePaint. lineCount is nonzero only on pages that hold
            // title lines, and the first one is pushed down an extra titleSpacing.
            for (int j = 0; j < currentPage.lineCount; j++) {
                String strLine = currentPage.lines.get(j);
                if (j == 0) {
                    topY += this.titleSpacing;
                }
                canvas.drawText(strLine, (int) (width - titlePaint.measureText(strLine)) / 2, topY, titlePaint);
                if (j == currentPage.lineCount - 1) {
                    topY += titleSpacing;
                } else {
                    topY += titleLineSpacing;
                }
            }

            //内容开始
            for (int i = currentPage.lineCount; i < currentPage.lines.size(); i++) {
                String strLine = currentPage.lines.get(i);
                float x = paddingX;

                canvas.drawText(strLine, x, topY, textPaint);

                // PageFactory ends each paragraph with "\n", so only the last wrapped piece of a
                // paragraph ends with it.
                if (strLine.endsWith("\n")) {
                    topY += paragraphSpacing;
                } else {
                    topY += lineSpacing;
                }
            }
        }
    }

    /**
     * All spacing follows from textSize; for example, textSize 40 with 4sp as 12px gives titleSize
     * 52, halves 20 and 26, lineSize 40 and titleSpacing 52.
     */
    private void updateTextSize(int textSize) {
        this.textSize = textSize;
        this.titleSize = this.textSize + DimenUtils.spToPx(4);    //标题的大小比较大
        this.halfTextSize = this.textSize / 2;//半个字体大小
        this.halfTitleSize = this.titleSize / 2;
        this.lineSize = this.textSize;//行间距为字体大小.
        this.titleSpacing = this.titleSize;//标题行间距
    }

    private void initPaints() {
        //绘制header的画笔
        headerPaint = new Paint();
        headerPaint.setColor(textColor);
        headerPaint.setTextAlign(Paint.Align.LEFT);//从左开始计算。
        // The header size stays fixed at 12sp; setTextSize does not change it.
        headerPaint.setTextSize(DimenUtils.spToPx(FOOTER_TEXT_SIZE_DP)); //头部的字体大小固定
        headerPaint.setAntiAlias(true);
        headerPaint.setSubpixelText(true); //像素抗锯齿

        //绘制正文的画笔
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        //绘制标题的画笔
        titlePaint = new TextPaint();
        titlePaint.setColor(textColor);
        titlePaint.setTextSize(titleSize);
        // The title is drawn with a bold typeface and FILL_AND_STROKE, which adds extra weight.
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setAntiAlias(true);

        //绘制背景的画笔
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);

        //绘制电池
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
    }


    public int getContentWidth() {
        return contentWidth;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Content size is the size less the paddings on both sides; for example, width 1080 with
     * paddingX 45 gives contentWidth 990.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        this.contentWidth = this.width - paddingX * 2;
        this.contentHeight = this.height - paddingY * 2;
    }

    /**
     * @param canvas 渲染的画布
     * @param isTop  为true时只刷新头部
     */
    public void draw(Bitmap canvas, PageDrawer drawer, boolean isTop) {
        drawHeader(canvas, isTop);
        if (!isTop) {
            drawBody(drawer.getBitmap(), drawer.getBitmap() == canvas);
        }
    }


    /**
     * The last non-night style is always recorded, but while night mode is on it is not applied,
     * so setNight(false) can restore it later.
     */
    public void setTheme(PageStyle theme) {
        //如果不是夜间

        if (theme != PageStyle.NIGHT) {
            lastTheme = theme;
        }
        if (isNight && theme != PageStyle.NIGHT) { //如果切换为了夜间,再切换为其他在白天样式,保持夜间样式.
            return;
        }
        this.textColor = ContextCompat.getColor(App.getAppContext(), theme.getTextColorRes());
        this.bgColor = ContextCompat.getColor(App.getAppContext(), theme.getBgColorRes());
        headerPaint.setColor(textColor);
        titlePaint.setColor(textColor);
        textPaint.setColor(textColor);
        bgPaint.setColor(bgColor);
    }

    public void setCurrentPage(TxtPage currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Turning night mode off reapplies lastTheme, so setTheme must have been called with a
     * non-NIGHT style before.
     */
    public void setNight(boolean isNight) {
        this.isNight = isNight;
        if (isNight) {
            borderPaint.setColor(Color.WHITE);
            setTheme(PageStyle.NIGHT);
        } else {
            borderPaint.setColor(Color.BLACK);
            setTheme(lastTheme);
        }
    }

    /**
     * Widens the side padding by margin pixels; the content width follows.
     */
    public void setMargin(int margin) {
        // margin is added to the 15dp base, not to the current paddingX, so repeated calls do not
        // add up.
        paddingX = DimenUtils.dpToPx(SIDE_PADDING_DP) + margin;
        setSize(width, height);
    }

    /**
     * The page count of the chapter of the page being drawn, 0 before any page.
     */
    public int getPageCount() {
        return currentPage == null ? 0 : currentPage.getTotalPages();
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * Pages already split keep the lines measured with the old size.
     */
    public void setTextSize(int textSize) {
        updateTextSize(textSize);

        textPaint.setTextSize(this.textSize);
        titlePaint.setTextSize(this.titleSize);
    }

    public int getTopPadding() {
        return paddingY;//顶部
    }

    /**
     * Returns titleSpacing, which updateTextSize sets equal to titleSize.
     */
    public int getTitleSize() {
        return titleSpacing;
    }

    public Paint getTitlePaint() {
        return titlePaint;
    }

    public int getLineSize() {
        return lineSize;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public int getHalfTitleSize() {
        return halfTitleSize;
    }

    public int getHalfTextSize() {
        return halfTextSize;
    }
}
