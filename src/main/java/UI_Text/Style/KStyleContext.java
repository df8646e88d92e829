package UI_Text.Style;

import java.awt.Color;
import java.awt.Font;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * The styles a syntax listener colours a document with. Every style resolves to the default style,
 * so setFont/setFontSize change the font of all of them. A style's id is its index in NAMES.
 */
public class KStyleContext extends StyleContext
{
  /**
   * Ids are indexes into NAMES, so these must follow its order.
   */
  public static final int PLAIN = 0;
  public static final int COMMENT = 1;
  public static final int STRING = 2;
  /** Style names; "c1mnt" is what KCompletionManager tests for a comment. */
  private static final String[] NAMES = { "plain", "c1mnt", "s1trng", "lang", "k1wrd", "k2wrd", "k3wrd",
    "k4wrd", "k5wrd", "c2mnt", "s2trng" };

  /**
   * Each field holds the style named by NAMES at the same position as in the constructor below.
   */
  public Style plainStyle, commentStyle1, stringStyle1, languageStyle, keywordStyle1, keywordStyle2,
    keywordStyle3, keywordStyle4, keywordStyle5, commentStyle2, stringStyle2;

  public KStyleContext()
  {
    super();
    // Parent of every style, so the font set on it reaches all of them.
    Style def = getStyle(DEFAULT_STYLE);
    plainStyle    = addStyle(NAMES[0], def);
    commentStyle1 = addStyle(NAMES[1], def);
    stringStyle1  = addStyle(NAMES[2], def);
    languageStyle = addStyle(NAMES[3], def);
    keywordStyle1 = addStyle(NAMES[4], def);
    keywordStyle2 = addStyle(NAMES[5], def);
    keywordStyle3 = addStyle(NAMES[6], def);
    keywordStyle4 = addStyle(NAMES[7], def);
    keywordStyle5 = addStyle(NAMES[8], def);
    commentStyle2 = addStyle(NAMES[9], def);
    stringStyle2  = addStyle(NAMES[10], def);
    // Runs after every style exists, since initStyles looks them up by name.
    initStyles();
  }

  // ------------------------------------------------------------------
  /** Back to the default colours: data types and variables bold, nothing underlined. */
  public void initStyles()
  {
    // One colour per NAMES entry in the same order; a name added without a colour makes the loop
    // throw.
    Color[] colors = { Color.black, new Color(0, 128, 0), new Color(160, 0, 160), Color.blue,
      new Color(160, 0, 0), new Color(0, 0, 160), new Color(0, 110, 110), new Color(110, 60, 0),
      new Color(90, 90, 90), new Color(0, 128, 0), new Color(160, 0, 160) };
    for(int n = 0; n < NAMES.length; n++)
    {
      Style s = getStyle(NAMES[n]);
      StyleConstants.setForeground(s, colors[n]);
      // Only indexes 5 and 6, k2wrd and k3wrd, are bold.
      StyleConstants.setBold(s, (n == 5) || (n == 6));
      StyleConstants.setUnderline(s, false);
    }
  }

  // ------------------------------------------------------------------
  /** The name of the style with the id, e.g. lookup(COMMENT) is "c1mnt". */
  public static String lookup(int styleID)
  {
    // An id out of range gives "unknown", which getStyleID turns into -1.
    return((styleID >= 0 && styleID < NAMES.length) ? NAMES[styleID] : "unknown");
  }

  // ------------------------------------------------------------------
  /** The id of a style name, -1 when it is none of these. */
  public static int getStyleID(String name)
  {
    for(int n = 0; n < NAMES.length; n++)
      if(NAMES[n].equals(name)) return(n);
    // Also -1 for a null name.
    return(-1);
  }

  // ------------------------------------------------------------------
  public void setFont(Font f)
  {
    // A null font leaves the current one in place.
    if(f == null) return;
    Style def = getStyle(DEFAULT_STYLE);
    StyleConstants.setFontFamily(def, f.getFamily());
    StyleConstants.setFontSize(def, f.getSize());
    // Every named style sets its own bold in initStyles, so only family, size and italic reach
    // them from here.
    StyleConstants.setBold(def, f.isBold());
    StyleConstants.setItalic(def, f.isItalic());
  }

  // ------------------------------------------------------------------
  /** A size of 1 to 7 is read as an HTML font size (4 is 14 points), any other as points. */
  public void setFontSize(int size)
  {
    int[] html = { 8, 10, 12, 14, 18, 24, 36 };
    // 3 becomes 12 points and 7 becomes 36; since 1 to 7 are always read this way, point sizes
    // below 8 cannot be set.
    if(size >= 1 && size <= 7) size = html[size - 1];
    StyleConstants.setFontSize(getStyle(DEFAULT_STYLE), size);
  }
}
