/*
 * Holds one metadata entry as a key and value string pair.
 */
package FenvaTor.Osl;

public class OslMetaDataMapperItem {
	public OslMetaDataMapperItem (String name, String value) {
		this.key = name;
		this.val = value;
	}
	public String	key = "",	val = "";
}
