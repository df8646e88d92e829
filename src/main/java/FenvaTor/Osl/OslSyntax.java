/*
 * Extends the generic Syntax highlighter so that OSL metadata blocks opened by "[[" and closed by
 * "]]" get their own style. _lookBack switches metadataOpen when these pairs appear outside a
 * comment and records where parsing restarts. The pre- and post-update checkpoints then force
 * style id 7 while a block is open, and PLAIN outside blocks and comments. isOpenMeta and
 * isCloseMeta hand marker detection over the shared segment to an OslMetaDataParser.
 */
package FenvaTor.Osl;

import ObteMex.Cutter;

import FenvaTor.Syntax;

import UI_Text.Style.KStyleContext;

import javax.swing.text.Document;

import kernal.Tokenizers.Tokenizer;

public class OslSyntax extends Syntax {


    /**
     * activeMeta is set by isOpenMeta and read by isCloseMeta for its marker lengths.
     */
    public OslMetaDataParser activeMeta = null;
    public OslMetaDataParser prevActiveMeta = null;
    public boolean metadataOpen   = false;

    public int metadataOpenedAt   = 0;
    public int metadataClosedAt   = 0;
    public int endMeta            = 0;



    public OslSyntax( Document doc, Tokenizer tok, int preUpdate, int postUpdate ) {
        super( doc, tok, preUpdate, postUpdate );
    }



    /**
     * Called with the character before pos and the one at pos. With "[[" at 10 and 11, the call
     * for pos 11 opens a block at 10 and restarts parsing there. With "]]" at 20 and 21, the call
     * for pos 21 closes it, and the word and parsing restart at 21. Both checks require that no
     * comment is active, and the open or closed state stops a second "[[" from reopening a block.
     */
    public void _lookBack( int pos, char prevChar, char current, char next, char third, char fourth ) {

        if ( activeCmnt == null && (metadataOpen == false) && prevChar == '[' && current == '[' ) {
             // METADATA is open.
            this.metadataOpen = true;
            this.beginParse = pos-1;
            this.metadataOpenedAt = pos-1;
            Cutter.setLog("OslSyntax.lookBack n: "+pos+" metadataOpen at "+metadataOpenedAt );
        }

        else if ( activeCmnt == null && (metadataOpen == true) && prevChar == ']' && current == ']' ) {
             // METADATA is closed.
            this.metadataOpen = false;
            this.currWordBegin = pos;
            this.beginParse = this.currWordBegin;
            Cutter.setLog("OslSyntax.lookBack n: "+pos+" metadataOpen false at "+pos);
        }

    }




    /**
     * Once preUpdateDone is set, it returns false and changes nothing. Otherwise the base class
     * runs with escape forced to false. An open block then overrides the style even inside a
     * comment, and outside blocks and comments the style is reset to PLAIN. In a comment outside a
     * block, the base class's choice is kept.
     */
    @Override
    public boolean preUpdateCheckPoint(boolean escape, boolean comment, boolean string, boolean doLog, int offset) {

        if ( preUpdateDone ) return false;

        super.preUpdateCheckPoint(false, comment, string, doLog, offset );

        if ( this.metadataOpen ) {
               this.preUpdateStyleID  = 7;
            this.postUpdateStyleID = 7;
        }

        if ( this.metadataOpen == false && activeCmnt == null ) {
               this.preUpdateStyleID  = KStyleContext.PLAIN;
            this.postUpdateStyleID = KStyleContext.PLAIN;
        }

        return true;
    }



    @Override
    public void postUpdateCheckPoint(boolean escape, boolean comment, boolean string, boolean doLog) {
        // Escape and logging are forced off for the base call. Inside a block, comment text keeps
        // the base class's post style and everything else gets style 7.
        super.postUpdateCheckPoint( false, comment, string, false );

        if ( metadataOpen ) {
            if ( comment == false ) this.postUpdateStyleID = 7;
        }
    }




    /**
     * The position must be at least the opening offset plus both marker lengths, so the closing
     * marker cannot overlap the opening one. For example, opened at 10 with lengths 2 and 2, any
     * pos below 14 returns false.
     */
    public boolean isCloseMeta( int pos ) {

        if ( activeMeta == null ) return false;
        if ( pos < metadataOpenedAt + activeMeta.openLen + activeMeta.closeLen ) return false;

        return activeMeta._isCloseMeta(segment, pos);
    }


    /**
     * activeMeta is replaced only on a new match and is never cleared here, so the answer is
     * taken from the match at pos only, not from an earlier block's activeMeta.
     */
    public boolean isOpenMeta( int pos ) {

        // No marker is tested when the update range is empty and the pre-update pass has already
        // run.
        if ( preUpdate == postUpdate && preUpdateDone == true ) return false;

        OslMetaDataParser meta = new OslMetaDataParser();

        if ( meta.isOpenMeta(segment, pos) ) {

            activeMeta = meta;
        }

        return ( activeMeta == meta );
    }






    /**
     * Debug dump of the update positions, style names, comment, quote and escape states, and
     * metadata fields; preUpdateChar is left out when it equals the character '0'.
     */
    @Override
    public String toString() {

        StringBuffer out = new StringBuffer();

        out.append("\n");
        out.append("     preUpdate: ").append(preUpdate).append("\n");
        out.append("     postUpdate: ").append(postUpdate).append("\n");
        out.append("     beginParse: ").append(beginParse).append("\n");
        out.append("     preUpdateStyleID: ").append( KStyleContext.lookup( preUpdateStyleID )).append("\n");
        out.append("     postUpdateStyleID: ").append( KStyleContext.lookup( postUpdateStyleID )).append("\n");
        out.append("     prevActiveCmnt: ").append(prevActiveCmnt==null ? "[null]" : prevActiveCmnt.getName() ).append("\n");
        out.append("     prevBeginCmnt: ").append(prevBeginCmnt).append("\n");
        out.append("     prevEndCmnt: ").append(prevEndCmnt).append("\n");
        out.append("     prevActiveQuot: ").append(prevActiveQuot==null ? "[null]" : prevActiveQuot.getName() ).append("\n");
        out.append("     prevActiveEscape: ").append(prevActiveEscape==null ? "[null]" : prevActiveEscape.getName() ).append("\n");
        out.append("     activeCmnt: ").append(activeCmnt==null ? "[null]" : activeCmnt.getName() ).append("\n");
        out.append("     activeQuot: ").append(activeQuot==null ? "[null]" : activeQuot.getName() ).append("\n");
        out.append("     activeEscape: ").append(activeEscape==null ? "[null]" : activeEscape.getName() ).append("\n");

        if ( preUpdateChar != '0' ) {
            out.append("     preUpdateChar > ").append(preUpdateChar).append("< asci: "+(int)preUpdateChar+"\n");
        }

        out.append("     postUpdateChar > ").append(postUpdateChar).append("<\n");
        out.append("     metadataOpen ").append(metadataOpen).append("\n");
        out.append("     metadataOpenedAt ").append(metadataOpenedAt).append("\n");
        out.append("     metadataClosedAt ").append(metadataClosedAt).append("\n");
        out.append("     endMeta ").append(endMeta).append("\n");

        return out.toString();
    }




}// END CLASS
