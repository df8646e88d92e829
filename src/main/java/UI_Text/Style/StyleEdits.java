package UI_Text.Style;

import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyledDocument;

/**
 * A list of style changes collected while a span is tokenized, applied later in the order they
 * were added (so a later edit wins where two overlap).
 */
public class StyleEdits
{
  /**
   * Parallel lists: entry n of spans holds offset, length and the replace flag (1 or 0) for entry
   * n of styles.
   */
  private Vector<int[]> spans = new Vector<int[]>();
  private Vector<AttributeSet> styles = new Vector<AttributeSet>();

  // ------------------------------------------------------------------
  /** replace true sets exactly the style's attributes, false adds them to those in place. */
  public void addEdit(int offset, int length, AttributeSet style, boolean replace)
  {
    // Empty spans and null styles are dropped here, so apply never sees them.
    if(length <= 0 || style == null) return;
    spans.addElement(new int[] { offset, length, replace ? 1 : 0 });
    styles.addElement(style);
  }

  // ------------------------------------------------------------------
  /** Applies the edits, clipped to the document; call it outside a document notification. */
  public void apply(StyledDocument doc)
  {
    // Read once; setting attributes never changes the length.
    int len = doc.getLength();
    for(int n = 0; n < spans.size(); n++)
    {
      int[] s = spans.elementAt(n);
      int end = Math.min(s[0] + s[1], len);
      // A span that starts before 0 or past the end is skipped, one running past the end is cut:
      // 90 + 20 on 100 characters styles 90 to 99.
      if(s[0] >= 0 && end > s[0])
        doc.setCharacterAttributes(s[0], end - s[0], styles.elementAt(n), s[2] == 1);
    }
    // Emptied after use, so the same object can collect the next span's edits.
    spans.removeAllElements();
    styles.removeAllElements();
  }
}
