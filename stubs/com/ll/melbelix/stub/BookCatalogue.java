package com.ll.melbelix.stub;

/**
 * The book-API stand-in's catalogue: a few books for boys and girls in a few categories, each
 * with a few short chapters, and the welfare tasks.
 */
public final class BookCatalogue {

    public static final class Category {
        public final int id;
        public final int pid;
        public final String name;
        public final boolean male;

        Category(int id, int pid, String name, boolean male) {
            this.id = id;
            this.pid = pid;
            this.name = name;
            this.male = male;
        }
    }

    public static final class Book {
        public final String id;
        public final String title;
        public final String author;
        public final int categoryId;
        public final boolean male;
        public final boolean finished;
        public final int words;
        public final int readers;
        public final String updated;
        public final String intro;
        public final String cover;
        /** {title, text} per chapter. */
        public final String[][] chapters;

        Book(String id, String title, String author, int categoryId, boolean finished, int words, int readers,
             String updated, String intro, String[][] chapters) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.categoryId = categoryId;
            this.male = BookCatalogue.category(categoryId).male;
            this.finished = finished;
            this.words = words;
            this.readers = readers;
            this.updated = updated;
            this.intro = intro;
            this.cover = "http://img.novelapp.example/cover/" + id + ".jpg";
            this.chapters = chapters;
        }

        public Category category() {
            return BookCatalogue.category(categoryId);
        }

        /** Whether the book is in the category given by id or name, or in one of its sub-categories. */
        public boolean inCategory(String idOrName) {
            for (Category c = category(); c != null; c = c.pid == 0 ? null : BookCatalogue.category(c.pid)) {
                if (String.valueOf(c.id).equals(idOrName) || c.name.equals(idOrName)) {
                    return true;
                }
            }
            return false;
        }

        /** Word-count band as the app's filter codes: 1 under 500 thousand, 2 under 1 million, 3 under 2, 4 under 3, 5 above. */
        public int countType() {
            return words < 500000 ? 1 : words < 1000000 ? 2 : words < 2000000 ? 3 : words < 3000000 ? 4 : 5;
        }
    }

    public static final Category[] CATEGORIES = {
            new Category(1, 0, "玄幻", true),
            new Category(11, 1, "东方玄幻", true),
            new Category(2, 0, "都市", true),
            new Category(3, 0, "言情", false),
            new Category(4, 0, "古言", false),
    };

    public static final Book[] BOOKS = {
            new Book("b1", "星河剑主", "青山客", 11, false, 820000, 5200, "2020-05-01T10:00:00",
                    "少年持剑入星河，一路斩妖除魔。", new String[][]{
                    {"第一章 山村少年", "山村里住着一个少年，每天清晨都去溪边练剑。"},
                    {"第二章 古剑出鞘", "一场暴雨之后，河床里露出一柄古剑，剑身刻着星辰。"},
                    {"第三章 初入宗门", "少年背着古剑走出大山，来到了传说中的青云宗。"}}),
            new Book("b2", "万古神帝", "北辰", 1, true, 1500000, 8800, "2019-11-20T08:30:00",
                    "神帝重生，再登巅峰。", new String[][]{
                    {"第一章 重生", "他睁开眼，发现自己回到了三百年前。"},
                    {"第二章 旧敌", "昔日的仇人还只是个孩子，他却已记起一切。"}}),
            new Book("b3", "都市最强医生", "白衣", 2, false, 260000, 3100, "2020-06-12T21:15:00",
                    "神医下山，纵横都市。", new String[][]{
                    {"第一章 下山", "师父说，你的医术已经够了，下山去吧。"},
                    {"第二章 急诊", "医院门口围满了人，一位老人倒在地上。"},
                    {"第三章 出手", "他取出银针，三针下去，老人便睁开了眼睛。"}}),
            new Book("g1", "春风十里", "柳絮", 3, true, 350000, 6100, "2018-03-08T09:00:00",
                    "春风十里，不如你。", new String[][]{
                    {"第一章 初见", "那年春天，她在图书馆遇见了他。"},
                    {"第二章 重逢", "十年后，在同一座城市的街角，他们又遇见了。"}}),
            new Book("g2", "凤倾天下", "锦瑟", 4, false, 1200000, 7400, "2020-06-30T12:00:00",
                    "一朝穿越，她成了将军府的嫡女。", new String[][]{
                    {"第一章 穿越", "醒来时，她躺在雕花木床上，窗外是陌生的庭院。"},
                    {"第二章 嫡女", "府里的人都说，大小姐落水之后像变了一个人。"},
                    {"第三章 入宫", "圣旨到了将军府，她要进宫赴宴。"}}),
    };

    /** {eid, title, description, coins}. */
    public static final String[][] TASKS = {
            {"sign", "每日签到", "每天签到领金币", "10"},
            {"read30", "阅读30分钟", "今日阅读满30分钟", "50"},
            {"video", "看视频", "看完一个视频", "30"},
    };

    public static Category category(int id) {
        for (Category c : CATEGORIES) {
            if (c.id == id) {
                return c;
            }
        }
        throw new IllegalArgumentException("no category " + id);
    }

    private BookCatalogue() {
    }
}
