/*
 * Provides syntax colouring for OSL text in a KTextPane. The constructor pairs the pane with an
 * OslTokenizer, then sets delimiters and style colours. customSyntax colours bracketed metadata
 * words, shader-type words and system-variable words. getExistingSyntax scans the document from
 * its start up to postUpdate. It tracks whether the scan is inside an escape, comment, string or
 * metadata block, and moves the OslSyntax's beginParse back to where restyling must begin. The
 * insert and remove span overrides widen the inherited parse span with the metadata span found
 * around postUpdate.
 */
package FenvaTor.Osl;

import Preferences.Preferences_2;

import ObteMex.Cutter;

import FenvaTor.Syntax;
import FenvaTor.SyntaxListener;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.StyleEdits;

import Utilities.DocumentUtils;
import Utilities.SegmentUtils;

import java.awt.Color;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;

import kernal.Tokenizers.Tokenizer;

public class OslListener extends SyntaxListener {
	public OslListener(KTextPane textpane) {
		super(textpane, new OslTokenizer());
		initDelimitors(textpane);
		initStyles(textpane);
	}

	/**
	 * Most colours come from Preferences_2 OSL entries, but languageStyle is fixed to blue.
	 * stringStyle2 shares stringStyle1's colour and differs only by its underline.
	 */
	public void initStyles(KTextPane textpane) {
		StyleConstants.setForeground(textpane.styleContext.languageStyle, Color.blue);
		StyleConstants.setForeground(textpane.styleContext.plainStyle, Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_PLAIN));
		StyleConstants.setForeground(textpane.styleContext.commentStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_COMMENT));
		StyleConstants.setForeground(textpane.styleContext.keywordStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_FUNCTION));
		StyleConstants.setForeground(textpane.styleContext.keywordStyle2, Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_DATATYPE));
		StyleConstants.setForeground(textpane.styleContext.keywordStyle3, Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_VARIABLE));
		StyleConstants.setForeground(textpane.styleContext.keywordStyle4, Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_METADATA));
		StyleConstants.setForeground(textpane.styleContext.stringStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_STRING));
		StyleConstants.setForeground(textpane.styleContext.stringStyle2, Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_STRING));
		StyleConstants.setUnderline(textpane.styleContext.stringStyle2, true);

	}
	/**
	 * Scratch value written and read only inside customSyntax.
	 */
	private String tmp = "";
	/**
	 * Scan flags for being inside a string or an escape; getExistingSyntax resets them at the
	 * start of each scan.
	 */
	private boolean string, escape;

	protected boolean customSyntax(String word, int begin, StyleEdits editList) {
		// A word counts as metadata only if it starts with "[[" and the text left after removing
		// its outer pair of brackets and trimming still begins with "[" and ends with "]". For
		// example, "[[ a ]]" gives "[ a ]", which matches and gets keywordStyle4. "[[a]" gives
		// "[a", which fails, and "[a]" is rejected by the "[[" test.
		if (word.startsWith("[") && word.endsWith("]")) { // possible meta data
			if (word.startsWith("[[")) { // metadata
				this.tmp = word.substring(1, word.length() - 1).trim();
				if (this.tmp.startsWith("[") && this.tmp.endsWith("]")) { // valid
																			// metadata
					editList.addEdit(begin, word.length(), this.textpane.styleContext.keywordStyle4, true);
					return true;
				} else
					return false;
			} else
				return false; // not metadata
		} else if (this.tok.isShaderType(word) || word.equals("ARNOLD") || word.equals("PRMAN")) {
			editList.addEdit(begin, word.length(), this.textpane.styleContext.keywordStyle3, true);
			return true;
		} else if (this.tok.isSystemVariable(word)) {
			editList.addEdit(begin, word.length(), this.textpane.styleContext.keywordStyle3, true);
			return true;
		} else
			return false;
	}

	public void addComments() {
		addComments("/*", "*/");
	}

	// /////////////// parsing //////////////////

	public synchronized Syntax getExistingSyntax(int preUpdate, 
		int postUpdate) {
		char prevChar = ' ', prePrevChar = ' ', peek, peek2, peek3, ch = ' ';
		// A negative postUpdate is logged and yields null instead of a syntax.
		if (postUpdate < 0) {
			Cutter.setLog("    Warning:OSLListener.getExistingSyntax() returning null");
			return null;
		}
		this.tok.getSyntaxLength();
		// The segment covers the whole document, so positions in the loop are document offsets
		// read through segment.offset.
		this.segment = DocumentUtils.getSegment(this.textpane.getDocument(), 0, this.textpane.getDocument().getLength());
		comment = string = escape = false;
		OslSyntax syntax = getSyntax(this.textpane.getDocument(), this.tok, preUpdate, postUpdate);
		syntax.preUpdateAt = preUpdate;
		syntax.postUpdateAt = postUpdate;
		/**
		 * The last character may require a parse span adjustment, so up to 3
		 * characters are looked ahead.
		 */
		final int loopCount = postUpdate;
		for (int loop = 0; loop <= loopCount; loop++) {
			// Look-ahead characters past the end of the segment read as spaces, so openers near
			// the document end compare against blanks.
			ch = this.segment.array[loop + this.segment.offset];
			peek = (loop + 1 < this.segment.count)	? this.segment.array[loop + this.segment.offset + 1] : ' ';
			peek2 = (loop + 2 < this.segment.count) ? this.segment.array[loop + this.segment.offset + 2] : ' ';
			peek3 = (loop + 3 < this.segment.count) ? this.segment.array[loop + this.segment.offset + 3] : ' ';
			// close escape?
			if (escape && syntax.isCloseEscape(loop)) {
				escape = false;
				syntax.prevActiveEscape = syntax.activeEscape;
				if (!string && (loop <= preUpdate))
					syntax.beginParse = loop;
				syntax.currWordBegin = loop;
				syntax.activeEscape = null;
			}
			// close comment?
			if (comment && syntax.isCloseComment(loop)) {
				comment = false;
				syntax.prevActiveCmnt = syntax.activeCmnt;
				syntax.prevBeginCmnt = syntax.beginCmnt;
				syntax.prevEndCmnt = loop;
				if (loop <= preUpdate)
					syntax.beginParse = loop;
				syntax.currWordBegin = loop;
				syntax.activeCmnt = null;
			}
			// close quote?
			if (string && syntax.isCloseQuotation(loop)) {
				string = false;
				syntax.prevActiveQuot = syntax.activeQuot;
				if (loop <= preUpdate)
					syntax.beginParse = loop;
				syntax.currWordBegin = loop;
				syntax.activeQuot = null;
			}
			// close data?
			if (prevChar == ']' && prePrevChar == ']') {
				syntax.metadataOpen = false;
				syntax.prevActiveMeta = syntax.activeMeta;
				if (loop <= preUpdate)
					syntax.beginParse = loop;
				syntax.currWordBegin = loop;
				syntax.metadataClosedAt = loop;

			}
			// Outside comments and strings, whitespace at or before preUpdate moves beginParse to
			// the start of the current word and starts a new word here.
			if (!comment && !string && Character.isWhitespace(ch)) {
				if (loop <= preUpdate) {
					syntax.beginParse = syntax.currWordBegin;
					syntax.currWordBegin = loop;
				}
			}
			if (loop <= preUpdate)
				syntax.lookBack(loop, prevChar, ch, peek, peek2, peek3);
			// Records the scan state exactly at the edit position.
			if (loop == preUpdate) {
				syntax.preUpdateCheckPoint(escape, comment, string, this._getExistingSyntax, loop);
			}
			syntax.lookBack(loop, prevChar, ch, peek, peek2, peek3);
			if (!comment && !string && syntax.isOpenQuotation(loop)) {
				string = true;
				if (loop <= preUpdate)
					syntax.beginParse = loop;
				syntax.beginQuot = loop;
				// Skips the rest of a multi-character opener; the loop's own increment adds the
				// final step. For a two-character opener at 10, loop becomes 11 and the next pass
				// reads 12.
				loop += syntax.activeQuot.openLen - 1;
			}
			// Metadata?
			if (!comment && !syntax.metadataOpen && syntax.isOpenMeta(loop)) { // metadata
				syntax.metadataOpen = true;
				if (loop <= preUpdate)
					syntax.beginParse = loop;
				syntax.metadataOpenedAt = loop;
				loop += syntax.activeMeta.openLen - 1;
			}
			// comment?
			if (!comment && !string && syntax.isOpenComment(loop)) {
				comment = true;
				if (loop < preUpdate)
					syntax.beginParse = loop;
				syntax.beginCmnt = loop;
				loop += syntax.activeCmnt.openLen - 1;
			}
			// escape?
			if (!comment && !escape && syntax.isOpenEscape(loop)) {
				escape = true;
				syntax.prevActiveEscape = null;
				if (loop <= preUpdate && !string)
					syntax.beginParse = loop;
				else {
					// An escape inside a string sends beginParse back to the string's opening, so
					// the whole string gets restyled.
					if (string)
						syntax.beginParse = syntax.beginQuot;
				}
				syntax.beginEscape = loop;
				loop += syntax.activeEscape.openLen - 1;
			}
			// Records the state once the scan has reached postUpdate.
			if (loop + 1 > postUpdate)
				syntax.preUpdateCheckPoint(escape, comment, string, this._getExistingSyntax, loop);
			prePrevChar = prevChar;
			prevChar = ch;
		}
		syntax.postUpdateCheckPoint(escape, comment, string, this._getExistingSyntax);
		// A metadata block still open after the scan forces parsing to restart at its opening.
		if (syntax.metadataOpen)
			syntax.beginParse = syntax.metadataOpenedAt;
		syntax.close();
		return syntax;
	}
	
	/**
	 * Overridden so that meta datablocks can be accounted for.
	 */
	protected int[] getInsertParseSpan(DocumentEvent evt, Syntax syntax) {
		int out[] = super.getInsertParseSpan(evt, syntax);
		int meta[] = metaDataSpan(syntax);
		// Keeps the earlier of the two start positions.
		out[0] = meta[0] < out[0] ? meta[0] : out[0];
		int diff = Math.abs(syntax.postUpdate - meta[1]);
		// When postUpdate lies within one character of the metadata end and the pre-update
		// character is not ']', parsing runs to the end of the document. For example, postUpdate
		// 40 and meta end 41 give diff 1. Otherwise the end extends to meta[1] if postUpdate lies
		// strictly inside the block, or takes the larger of the two ends.
		if (diff < 2 && syntax.preUpdateChar != ']')
			out[1] = this.textpane.getDocument().getLength();
		else if (syntax.postUpdate > meta[0] && syntax.postUpdate < meta[1]) {
			out[1] = meta[1];
		} else {
			out[1] = (meta[1] > out[1]) ? meta[1] : out[1];
		}
		return out;
	}

	protected int[] getRemoveParseSpan(DocumentEvent evt, Syntax syntax) {
		int out[] = super.getRemoveParseSpan(evt, syntax);
		int meta[] = metaDataSpan(syntax);
		out[0] = meta[0] < out[0] ? meta[0] : out[0];
		// Same widening as on insert, without the extend-to-document-end case.
		if (syntax.postUpdate > meta[0] && syntax.postUpdate < meta[1])
			out[1] = meta[1];
		else
			out[1] = (meta[1] > out[1]) ? meta[1] : out[1];
		return out;
	}

	/**
	 * Determines the parse span that needs to be applied for metadata datablocks. Returns an array of
	 * length 2 Syntax.beginParse at [0] and Syntax.endParse at [1].
	 */
	private int[] metaDataSpan(Syntax syntax) {
		Segment seg = DocumentUtils.getSegment(this.textpane.getDocument(), 0, this.textpane.getDocument().getLength());
		return SegmentUtils.getOslMetaDataSpan(syntax.postUpdate, seg);
	}
	
	/**
	 * Looks at the nearest non-whitespace characters around postUpdate. It returns null unless one
	 * more step outward finds '[' before and '[' after. In that case it spans from that outer '['
	 * to two characters past the index returned by nextCloseMeta.
	 */
	private int[] _metaDataSpan(Syntax syntax) {
		Segment seg = DocumentUtils.getSegment(this.textpane.getDocument(), 0, this.textpane.getDocument().getLength());
		Cutter.setLog("OSLListener.metaDataSpan() syntax.postUpdate " + syntax.postUpdate);
		SegmentUtils.CharData prevChar = SegmentUtils.prevNonWhiteChar(
			syntax.postUpdate, seg);
		SegmentUtils.CharData nextChar = SegmentUtils.nextNonWhiteChar(
			syntax.postUpdate, seg);
		if (prevChar != null && nextChar != null
				&& (prevChar.c == '[' && nextChar.c == ']')) { // possible insert point within data block
			prevChar = SegmentUtils.prevNonWhiteChar(prevChar.offset, seg);
			nextChar = SegmentUtils.nextNonWhiteChar(nextChar.offset, seg);
			if (prevChar.c == '[' && nextChar.c == '[') { // inside datablock
				int nextCloseMeta = OslMetaDataParser.nextCloseMeta(syntax.postUpdate, seg);
				int[] _out = { prevChar.offset, nextCloseMeta + 2 };
				return _out;
			} else
				return null;
		} else
			return null;
	}

	/**
	 * Each scan builds a fresh OslSyntax for the current document and edit positions.
	 */
	protected OslSyntax getSyntax(Document doc, Tokenizer tok,
		int preUpdate, int postUpdate) {
		return new OslSyntax(doc, tok, preUpdate, postUpdate);
	}

}
