package UI_Tools.DsoServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the files under srcDir, naming each entry relative to srcDir's parent.
 */
public class Zipper {

  private File srcDir;
  private File destZipFile;
  private byte[] buff = new byte[1024];

  private String[] relativePaths;

  public Zipper (File srcDir, File destZipFile) {
    this.srcDir = srcDir;
    this.destZipFile = destZipFile;

    // Gets an list and prunes it of all trash and the dir itself
    FileQuerry querry = new FileQuerry(srcDir);
    String[] rawPaths = querry.getAllPaths();
    // Relative to the parent, so entries keep the folder name, for example "src_code/a.cpp".
    relativePaths = querry.trim(rawPaths, srcDir.getParentFile());
  }

  /**
   * For paths already listed, relative to srcDir's parent (UI_Tools.Zipper.ZipOutput).
   */
  protected Zipper (File srcDir, String[] relativePaths) {
    this.srcDir = srcDir;
    this.relativePaths = relativePaths;
  }

  public void save() throws IOException {
    // dont even bother with this srcDir if there is nothing valid in it
    if ( relativePaths == null || relativePaths.length == 0 ) return;

    if ( srcDir == null ) return;
    // Files are store relative to the parent dir of the srcDir, thus <base/dir/name.zip> will instead be, <dir/name.zip>
    File baseDir = srcDir.getParentFile();

    FileOutputStream filestream = null;
    try {
      filestream = new FileOutputStream(destZipFile);
      writeZipDataTo(filestream, true);
    }
    catch (IOException e) {
      // The partial zip is closed and removed on any I/O failure, which then goes to the caller.
      try { if ( filestream != null ) filestream.close(); } catch (IOException ee) {}
      destZipFile.delete();
       System.out.println("doZip - base "+baseDir.getPath());
       if (relativePaths.length>0) System.out.println("doZip - file "+relativePaths[0]);
       System.out.println("doZip - "+e.toString());
       throw e;
    }

  } //save

  /**
   * Writes the zip of the listed files to filestream; closes it when close is set, else only
   * finishes the zip data.
   */
  public void writeZipDataTo(OutputStream filestream, boolean close) throws IOException {
    File baseDir = srcDir.getParentFile();
    long totalSize = 0;
      // Make a ZipOutputStream writing to the zip file
      ZipOutputStream zipstream = new ZipOutputStream(filestream);
      // Go through each qualifing path and get the file and add it, reading and writing each 1024 bytes
      for ( int i=0; i<relativePaths.length; i++ ) {
        String relativePath = relativePaths[i];
        if ( relativePath == null ) {
           continue;
        }
        // Make a file object out of the base dir and the relative path
        File inputFile = new File(baseDir, relativePath);
        // Checked again because files may be removed between listing and zipping.
        if ( !inputFile.isDirectory() && inputFile.exists() ) {
          // Skip some files
          String name = inputFile.getName();
          if ( name.trim().length() != 0 && name.length() > 0 && name.charAt(0) != '.' ) {
            totalSize += inputFile.length();
            // The entry name is the path relative to the parent of the srcDir
            FileInputStream inputstream = new FileInputStream(inputFile);
            try {
              ZipEntry zipentry = new ZipEntry(relativePath);
              zipstream.putNextEntry(zipentry);

              int numBytes;
              // Copies in 1024-byte chunks until read returns -1 at end of file.
              while ( (numBytes = inputstream.read(buff, 0, buff.length)) != -1 ) {
                zipstream.write(buff, 0, numBytes);
              }
              zipstream.closeEntry();
            } finally {
              inputstream.close();
            }
          }
        }
      }
      if ( close ) {
        // Closing the zip stream writes the central directory and also closes the file stream.
        zipstream.close();
      } else {
        zipstream.finish();
      }
  } //save

} //End Class
