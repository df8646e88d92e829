package ObteMex.MenuItems;

/**
 * Limits of the documents that are opened again automatically.
 */
public class KRecentDocsMenu
{
    /** Files larger than this, in bytes, are not reopened with a session. */
    public static final long AUTO_OPEN_MAX_FILE_SIZE = 4 * 1024 * 1024;
}
