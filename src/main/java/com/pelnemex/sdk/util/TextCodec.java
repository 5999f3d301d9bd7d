package com.pelnemex.sdk.util;

/**
 * 简单的对文字进行编码与解码
 */
public final class TextCodec
{
    /**
     * 编码文字
     * @param text 需要编码的文字
     * @return 编码后的文字
     */
    public static String encode (String text)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ks");

        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            builder.append((char)~c);
        }

        builder.append("ke");
        return builder.toString();
    }

    /**
     * 解码文字
     * @param text 上面编码后的文字
     * @return 解码全部的文字
     */
    public static String decode (String text)
    {
        // Empty input gives "". Otherwise the two-char markers at each end are dropped, and NOT is
        // applied again to restore each char.
        if (text.length() <= 0)
            return "";

        StringBuilder builder = new StringBuilder();
        String body = text.substring(2, text.length() - 2);

        for (int i = 0; i < body.length(); i++)
        {
            char c = body.charAt(i);
            builder.append((char) ~c);
        }

        return builder.toString();
    }
}
