/*
 * Turns colour markup into section-sign codes in three passes whose order matters: gradients
 * first, then &#RRGGBB hex colours, then plain & codes, each pass working on the output of the one
 * before. Gradient spans are written straight as § codes, so the later passes leave them alone,
 * while & codes inside a gradient are converted only by the last pass. strip reverses this by
 * deleting each § code.
 */
package fr.jalravik.nxcodex.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renders colour markup into Minecraft's section-sign codes: &amp; codes, &amp;#RRGGBB hex colours and
 * &lt;gradient:#RRGGBB:#RRGGBB&gt;…&lt;/gradient&gt;, inside which &lt;bold&gt; and the other format tags apply.
 */
public final class ColorUtil {

  /**
   * The lazy group closes each gradient at its own end tag; without DOTALL a gradient that spans a
   * line break is left as written.
   */
  private static final Pattern GRADIENT =
      Pattern.compile("<gradient:#([0-9a-fA-F]{6}):#([0-9a-fA-F]{6})>(.*?)</gradient>");
  private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");
  private static final Pattern FORMAT_TAG = Pattern.compile("</?(bold|italic|underlined|strikethrough|obfuscated)>");
  private static final Map<String, Character> FORMAT_CODES =
      Map.of("bold", 'l', "italic", 'o', "underlined", 'n', "strikethrough", 'm', "obfuscated", 'k');

  private ColorUtil() {}

  public static String colorize(String text) {
    if (text == null) return null;
    Matcher gradient = GRADIENT.matcher(text);
    StringBuilder out = new StringBuilder();
    while (gradient.find()) {
      // quoteReplacement keeps a $ or backslash in the text from being read as a group reference.
      gradient.appendReplacement(out, Matcher.quoteReplacement(
          gradient(gradient.group(3), Integer.parseInt(gradient.group(1), 16), Integer.parseInt(gradient.group(2), 16))));
    }
    gradient.appendTail(out);
    Matcher hex = HEX.matcher(out.toString());
    out = new StringBuilder();
    while (hex.find()) hex.appendReplacement(out, Matcher.quoteReplacement(hexCode(hex.group(1))));
    hex.appendTail(out);
    return out.toString().replaceAll("&([0-9a-fA-Fk-oK-OrR])", "§$1");
  }

  /** Removes every code that colorize puts in. */
  public static String strip(String text) {
    return text == null ? null : text.replaceAll("§[0-9a-fA-Fk-oK-OrRxX]", "");
  }

  /** Each visible character gets its own colour between the two ends, then the formats open at that point. */
  private static String gradient(String content, int from, int to) {
    String visible = FORMAT_TAG.matcher(content).replaceAll("");
    StringBuilder out = new StringBuilder();
    StringBuilder formats = new StringBuilder();
    Matcher tag = FORMAT_TAG.matcher(content);
    int index = 0;
    int position = 0;
    while (position < content.length()) {
      if (tag.find(position) && tag.start() == position) {
        char code = FORMAT_CODES.get(tag.group(1));
        // formats holds the open codes, for example §l§o; opening one already open or closing one
        // not open leaves it unchanged.
        int at = formats.indexOf("§" + code);
        if (tag.group().startsWith("</")) {
          if (at >= 0) formats.delete(at, at + 2);
        } else if (at < 0) {
          formats.append('§').append(code);
        }
        position = tag.end();
        continue;
      }
      // index advances only on visible characters; for abc from FF0000 to 0000FF the ratios 0, 0.5
      // and 1 give FF0000, 800080 and 0000FF, since 127.5 rounds to 128.
      double ratio = visible.length() <= 1 ? 0 : (double) index++ / (visible.length() - 1);
      int rgb = 0;
      for (int shift = 16; shift >= 0; shift -= 8) {
        int a = (from >> shift) & 0xFF;
        int b = (to >> shift) & 0xFF;
        rgb |= ((int) Math.round(a + (b - a) * ratio)) << shift;
      }
      // The formats follow each colour because a colour code ends any formatting before it.
      out.append(hexCode(String.format("%06X", rgb))).append(formats).append(content.charAt(position++));
    }
    return out.toString();
  }

  private static String hexCode(String hex) {
    StringBuilder code = new StringBuilder("§x");
    for (char c : hex.toCharArray()) code.append('§').append(c);
    return code.toString();
  }
}
