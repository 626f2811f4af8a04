package com.ak.torch.plak.bitmap;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

/**
 * Images of the reward-video page (button background, close and sound icons) as embedded Base64
 * PNGs, so they need no resource files.
 */
public final class BitmapAssets {
    public static BitmapDrawable buttonBackground = decodeDrawable("iVBORw0KGgoAAAANSUhEUgAAAHgAAAAoCAYAAAA16j4lAAAAg0lEQVR42u3b0QmAMBAFwevJaq021iAI0XUC28CbT72Zm+8419K+5uln1Ci48cLQBgsjGyqMbKAwsmHiyEYJAxskjmwMwAKsVwIbIo5sBMACLMACLMACLMCABViABViABViAfROWPzoEWIDl32i5bJD7JLiQ3QjLlb8+hwv6B7DAG6AXbHpNP9eNctgAAAAASUVORK5CYII=");
    public static BitmapDrawable closeIcon = decodeDrawable("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAA1UlEQVR42u2ZzQ6AMAiDffS++fTiQU10k7KtjCYcJV/NfhhsW+oiVIYk9HRmQA5Z8G5G0Dmk4akmMDik4U0mMFlIwzebkDZQlawcYoE15rIbKDdZwH/k4cL/NWHMY18+FhOEn2DbuOVFnt9+mYC3CSI8KEdnCxAZHrRzvwbMAf5hAl4mHOFBvXkHwINeOnSGh0vt0xE+DcRaQtKbWPoYneUiky8l1irmZi2n5R80IZ6U8o/6EG2V7MxlfzRgh3rdAUeIEVOIIV+IMau3kWGSBbeYSZ3aAYjv5iuaqpJsAAAAAElFTkSuQmCC");
    public static BitmapDrawable soundOnIcon = decodeDrawable("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAA20lEQVR42u2ZwQ7EIAhE++n8udvj7qY1qAM4E0m49PSe0lbhuk78hDmTEno7GQMnLXiaiCUnNTxUwoqTGn5JAgrR7siUgMMDBKxEoH1FlkAIvEfAKZkj0B4CtFM18CMCKxJh8N4SWhEIhX+Cens2KxEK/w/UgwwRaIDwrrRzF8ZWHy3QA50po60EZsqoRKAHOlpG5QKTZXQEjoCMAOVLTP8ZRf7I6I8S+oc5huM0/YVG4kpJf6mXaKvQN7YkWov0zV2J9rrEgENixCQx5JMYs8oMutEiWwUldGl8AIERsjlxBCPvAAAAAElFTkSuQmCC");
    public static BitmapDrawable soundOffIcon = decodeDrawable("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAA1UlEQVR42u2ZwQ6EQAhD/fT+OetxN9kYJhaYVptw89CnwjBwHK9+hGRImt4OBuSQNd4GguaQNk+FwHBIm78FQTURpzoh6OYJABgBiC91AZSYJwGgDSD+qAOgzDwRAKUAcaFqgFLzZADQASKhlcqUeGYNIAjKVqfkl1t7+xsCYAzgyuRi3swBkJJ+FoBwZswD3Gw5XoBn/0LSSSxdRisOMvlWwr+ZU2in5S80FldK+Uu9xVhFfrBlMVqUH+5ajNctFhwWKyaLJZ/FmtVm0c0G2UqSpkf1AZqtj2FtLiZbAAAAAElFTkSuQmCC");

    private static BitmapDrawable decodeDrawable(String base64) {
        byte[] bytes = Base64.decode(base64, 0);
        return new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
