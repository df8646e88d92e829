package FenvaTor.Mtd;

import kernal.Tokenizers.Tokenizer;

/**
 * Tokenizer for Arnold MTD metadata files.<br>
 * <br>
 *
 */
public class MtdTokenizer extends Tokenizer {
	
	public MtdTokenizer() {
		
		// A '#' comment runs to the end of the line.
		this.addComment("#", "\n");

		// We'll need this for strings
        char esc_chars[] = { '\\', '^',};
        this.addQuotation("'", "'", esc_chars);
        this.setSyntaxLength(1);
        
		// add the escape characters
        this.addEscape("\\\"", "");
        this.addEscape("^\"", "");
        this.addEscape("\\\\", "");
        this.addEscape("\\\'", "");
        this.addEscape("\\[", "");
        this.addEscape("\\]", "");
        this.addEscape("\\{", "");
        this.addEscape("\\}", "");
        this.addEscape("\\$", "");

        // append the single word tokens to the standard delimitors
        setDefaultDelimitors();
        // '/' is appended in both calls.
        appendDelimitor("*-+=/");
        appendDelimitor("/$&?@%~!"); 
        appendDelimitor(">");
        appendDelimitor("<");

        
        this.grabCSystemHeader = false;
        // '$' and '-' are removed again, so they stay inside words.
        this.removeDelimitor("$-");

        // Register this Tokenizer
        String[] ext = { "mtd", "MTD"};
        // The tokenizer is registered under both extension cases, with the comments and delimiters
        // set above.
        addToRegistry(MtdTokenizer.class, ext, super.getComments(), super.getDelimitors());
	}
	

	/**
     * Returns true if the name is one of the MTD data types.<br>
     * <br>
     *
     * @return <code>true</code> if the name is an MTD data type
     */
    @Override
    public boolean isDataType(String type)
    {
		// Matching is exact and case-sensitive, so "float" is not a data type; a null type throws.
		return type.compareTo("FLOAT") == 0 
				|| type.compareTo("INT") == 0
				|| type.compareTo("VECTOR") == 0
				|| type.compareTo("BOOL") == 0
				|| type.compareTo("STRING") == 0
				|| type.compareTo("COLOR") == 0;
    }

    
    /**
     * MTD files have no language types.<br>
     * <br>
     *
     * @return always <code>false</code>
     */
    @Override
	public boolean isLanguageType(String type)
    {
		// This test has no effect: the statement is empty, so the method always returns false.
		if (type.equals("color") 
				|| type.equals("float")); 
				
		return false;
    }
    
	/**
     * MTD files have no functions.<br>
     * <br>
     *
     * @return always <code>false</code>
     */
    @Override
	public boolean isFunction(String type)
    {
        return false;
    }
    
    
    /**
     * MTD files have no system headers.
     * 
     * @return boolean
     */ 
    @Override
    public boolean isSystemHeader(String name)
    {
    	return false;
    }    
        
}
