/*
 * A resource bundle whose table maps identifier names to the value "language"; several names
 * appear both bare and wrapped in double quotes, so a token matches whether or not the tokenizer
 * kept its quotes. Besides the standard getContents used by ListResourceBundle for lookups, it
 * offers positional access (getNumItems, getKey, getContent) that lets a caller walk the table by
 * index. JsonListener loads it by class name and copies every row into its own keyword map. Each
 * accessor reads the same array, so getNumItems bounds the indexes the other two accept.
 */
package FenvaTor.Json;

import java.util.ListResourceBundle;

public class JsonKeywordsRsrc extends ListResourceBundle 
{
  /**
   * Each row is a key/value pair; the two per-index getters cast column 0 and column 1 to String,
   * so every entry here must stay a String pair.
   */
  private Object[][] contents =
  {
    {"RFM_SITE_PATH","language"},
    {"\"RFM_SITE_PATH\"","language"},
    {"RMANTREE","language"},
    {"\"RMANTREE\"","language"},
    {"RFM_SHOW_PATH","language"},
    {"\"RFM_SHOW_PATH\"","language"},
    {"RFMTREE","language"},
    {"\"RFMTREE\"","language"},
    {"RFM_MAYA_VERSION","language"},
    {"\"RFM_MAYA_VERSION\"","language"},
    {"\"rmanLicense\"","language"},
    {"rmanLicenseApp","language"},
    {"rmanDiagnose","language"},
    {"rmanCreateProcedural","language"},
    {"rmanLicenseInit","language"},
    {"rmanConsoleLog","language"},
    {"rmanMenuSep2","language"},
    {"rmanMenuAbout","language"},
    {"rmanMenuToolsTxMake","language"},
    {"rmanExportDiv","language"},
    {"rmanHelpForums","language"},
    {"rmanMenuOpenGlobals","language"},
    {"rmanMenuToolsPresetBrowser","language"},
    {"rmanMenuBatchPreviewRender","language"},
    {"rmanArchives","language"},
    {"rmanMenuToolsIt","language"},
    {"rmanMenuBakeRender","language"},
    {"rmanExportActive","language"},
    {"rmanMenuToolsLocalQueue","language"},
    {"rmanViewStatistics","language"},
    {"rmanMenuSep1","language"},
    {"rmanHelpAnswers","language"},
    {"rmanMenuSep4","language"},
    {"rmanMenuOpenPrefs","language"},
    {"rmanMenuBatchRender","language"},
    {"rmanHelp","language"},
    {"rmanExportSceneAlembic","language"},
    {"rmanMenuTools","language"},
    {"rmanViewRIB","language"},
    {"rmanMenuSep0","language"},
    {"rmanCreateArchive","language"},
    {"rmanMenuSep3","language"},
    {"rmanDiagnoseMenuSep","language"},
    {"rmanExportAll","language"},
    {"rmanMenuRender","language"},
    {"rmanExportSelAlembic","language"},
    {"rmanDiskLog","language"},
    {"rmanHelpDocs","language"},
    {"rmanExportSceneGpuCache","language"},
    {"rmanExportDiv2","language"},
    {"rmanMenuToolsRlfEditor","language"},
    {"rmanViewRIBForSelection","language"},
    {"rmanMenuIPRRender","language"},
    {"rmanExportSelGpuCache","language"},
    {"HOME","language"},
    {"USER","language"}
  };


  public Object[][] getContents() 
  {
    return contents;
  }

  public int getNumItems()
  {
    return contents.length;
  }

  public String getKey(int i)
  {
    // An index outside 0..getNumItems()-1 throws ArrayIndexOutOfBoundsException.
    return (String) contents[i][0];
  }

  public String getContent(int i)
  {
    return (String) contents[i][1];
  }

}
