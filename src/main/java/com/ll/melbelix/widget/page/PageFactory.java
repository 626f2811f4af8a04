/*
 * Implements PageCache. It takes the chapter title and then each text line, wraps them to width
 * with PageConfig's title or body paint, and subtracts each line's height and gaps from a
 * remaining-height budget. When the budget reaches zero or below, the collected lines become a
 * TxtPage and the budget starts again at height. Title lines are counted in lineCount so
 * PageConfig can centre them. The reader is closed when parsing ends.
 */
package com.ll.melbelix.widget.page;

import android.graphics.Paint;

import com.ll.melbelix.App;
import com.velraria.base.utils.StringUtils;
import com.melbelix.utils.IoUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PageFactory implements PageCache {

    private int width;
    private int height;

    private PageConfig pageStyle;// 当前的页面配置.

    /**
     * setSize runs before pageStyle is assigned; it only stores the two numbers.
     */
    public PageFactory(int width, int height, PageConfig pageStyle) {
        //配置参数初始化
        setSize(width, height);
        this.pageStyle = pageStyle;
    }

    /**
     * Returns null at end of stream, which ends parse.
     */
    protected String readLine(final BufferedReader reader) throws IOException {
        String line;

        line = reader.readLine();
        return line;
    }

    @Override
    public List<TxtPage> parse(final TxtChapter chapter, final BufferedReader reader) {
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();

        //contentLen: 段落计数
        int contentY = height, contentLineNum = 0, contentLen = 1;
        float lineHeight;
        boolean isTitle = true;

        // The first pass uses the title, not the reader.
        String newLine = chapter.getTitle();

        try {
            while (true) {

                if (!isTitle) {
                    newLine = readLine(reader);
                    // At end of stream, any remaining lines become the last page.
                    if (newLine == null) {
                        if (lines.size() != 0) {
                            TxtPage page = new TxtPage();
                            page.position = pages.size();
                            page.title = StringUtils.formatText(chapter.getTitle(), App.getAppContext());
                            page.lines = new ArrayList<>(lines);
                            page.lineCount = contentLineNum;
                            page.anchor = contentLen;
                            pages.add(page);
                            lines.clear();
                        }
                        break;
                    }
                }

                //转码.
                newLine = StringUtils.formatText(newLine, App.getAppContext());
                if (!isTitle) {
                    // Removes every whitespace character, including spaces inside the line; blank
                    // lines are skipped and do not count toward contentLen.
                    if ((newLine = newLine.replaceAll("\\s", "")).equals("")) continue;//continue到下一个循环声明的地方.
                    // The trailing "\n" marks the paragraph end that drawBody uses to pick
                    // paragraph spacing.
                    newLine = StringUtils.indent("  " + newLine + "\n");
                } else {
                    //标题上方留出标题间距
                    contentY -= pageStyle.getTitleSize();
                }

                //分割一行
                while (newLine.length() > 0) {
                    //除去当前行的高度.
                    lineHeight = isTitle ? pageStyle.getTitlePaint().getTextSize() :
                            pageStyle.getTextPaint().getTextSize();
                    // Each line is charged its text size here and a half size once stored, the
                    // same textSize + halfTextSize that drawBody advances.
                    contentY -= lineHeight;

                    // The line is not used up here, so the loop tries it again on the new page;
                    // for example, a free height of 40 minus a 40px line reaches 0 and starts a
                    // new page.
                    if (contentY <= 0) {//这一页放不下了.
                        //创建这一页的文章段落信息.
                        TxtPage page = new TxtPage();
                        page.position = pages.size();
                        page.title = StringUtils.formatText(chapter.getTitle(), App.getAppContext());
                        page.lines = new ArrayList<>(lines);
                        page.lineCount = contentLineNum;
                        page.anchor = contentLen;
                        pages.add(page);
                        lines.clear();
                        contentY = height;
                        contentLineNum = 0;

                        continue; //当前页被分割.
                    }

                    // breakText gives the number of leading characters that fit in width.
                    int nextLineWidth = isTitle ? pageStyle.getTitlePaint().breakText(newLine, true, width, null)
                            : pageStyle.getTextPaint().breakText(newLine, true, width, null);//对newLine进行分割

                    String nextLine = newLine.substring(0, nextLineWidth);
                    // A piece that is only "\n" is neither stored nor charged, but it is still
                    // removed at the next substring.
                    if (!nextLine.equals("\n")) {
                        lines.add(nextLine);
                        if (isTitle) {
                            contentY -= pageStyle.getHalfTitleSize();
                            contentLineNum++;
                        } else {
                            contentY -= pageStyle.getHalfTextSize();
                        }
                    }

                    newLine = newLine.substring(nextLineWidth);
                }

                if (!isTitle && lines.size() != 0) {
                    // Subtracting lineSize and adding back halfTextSize makes a paragraph's last
                    // line cost textSize + lineSize in all, matching drawBody's paragraphSpacing.
                    contentY = contentY - pageStyle.getLineSize() + pageStyle.getHalfTextSize();
                }

                //标题结束后的间距
                if (isTitle) {
                    // After the title, the last title line costs its height plus getTitleSize in
                    // all, since the half gap added back cancels the one charged earlier.
                    contentY = contentY - pageStyle.getTitleSize() + pageStyle.getHalfTitleSize();
                    isTitle = false;
                }
                contentLen++;
            }
        } catch (FileNotFoundException e) {
            // After an exception, the pages built so far are returned, and lines not yet on a page
            // are dropped.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed here, so the caller must not use it afterwards.
            IoUtils.close(reader);
        }

        return pages;
    }

    /**
     * 设置文章大小
     */
    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
