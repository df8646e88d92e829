/*
 * Drives the DSO server tool through its window. A job folder with C++ sources is placed in a
 * dropbox and the tool is started on that dropbox and a compilation folder. The test then waits
 * until the job's src_code folder is replaced by src_code.zip, which must hold the sources, a
 * built a.so and Build_Info.txt. Other tests check that Stop halts job pickup, that Stop then
 * Start leaves one watcher thread, and which folder pickSrcDirectory returns.
 */
package UI_Tools.DsoServer;

import static org.junit.Assert.*;

import FenvaTor.PixarDev.DevkitFixture;

import UI_Components.KLabelledField;

import Utilities.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;

import org.junit.Test;

/** DSO build server: job folders in the dropbox built in the compilation folder and zipped back. */
public class DsoServerToolTest extends DevkitFixture
{
  /** Opens the tool from the Tools menu, types both folders and presses the run button. */
  static DsoServerTool start(File db, File cmp) throws Exception
  {
    menu("Tools", "DsoServer Tool...");
    // Fetches the tool after the menu has opened it; the wait below needs this instance to be
    // showing.
    DsoServerTool t = DsoServerTool.init(null);
    waitFor("dso tool", () -> t.isShowing());
    edt(() -> {
      Vector<KLabelledField> f = all(t, KLabelledField.class);
      // The first labelled field takes the dropbox, the second the compilation folder.
      f.get(0).field.setText(db.getPath());
      f.get(1).field.setText(cmp.getPath());
      find(t, AbstractButton.class, " Start ").doClick(0);
      return null;
    });
    return t;
  }

  @Test
  public void buildsAJobIntoAZipAndStops() throws Exception
  {
    File dso = new File(work, "dso");
    FileUtils.deleteAll(dso);
    File db = new File(dso, "db"), cmp = new File(dso, "cmp"), job = new File(db, "job1");
    cmp.mkdirs();
    // a.cpp includes a.h, which includes ri.h; readme.txt is a non-source file the zip must leave
    // out.
    write("dso/db/job1/src_code/a.cpp", "#include \"a.h\"\nRtVoid Subdivide(RtPointer d, RtFloat f){}\n");
    write("dso/db/job1/src_code/a.h", "#include <ri.h>\n");
    write("dso/db/job1/src_code/readme.txt", "x");
    DsoServerTool t = start(db, cmp);
    // The job is done once src_code has gone from the job folder.
    waitFor("job zipped", () -> !new File(job, "src_code").exists());
    TreeSet<String> names = new TreeSet<String>();
    String info;
    try(ZipFile z = new ZipFile(new File(job, "src_code.zip")))
    {
      for(java.util.zip.ZipEntry e : Collections.list(z.entries())) names.add(e.getName());
      info = new String(z.getInputStream(z.getEntry("src_code/Build_Info.txt")).readAllBytes());
    }
    assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("src_code/a.cpp", "src_code/a.h",
      "src_code/Build_Info.txt", "src_code/a.so")));
    assertFalse(names.contains("src_code/readme.txt"));
    // The build info must name g++ and carry a Built line.
    assertTrue(info, info.contains("g++") && info.contains("Built "));
    // The working copy in the compilation folder is removed after the build.
    assertFalse("working copy gone", new File(cmp, "src_code").exists());
    edt(() -> { find(t, AbstractButton.class, " Stop ").doClick(0); return null; });
    waitFor("stopped", () -> !t.isRunning());
    write("dso/db/job2/src_code/c.cpp", "RtVoid Subdivide(RtPointer d, RtFloat f){}\n");
    // A new job is dropped after Stop; after 1.2 seconds the compilation folder must still have no
    // src_code.
    Thread.sleep(1200);
    assertFalse("no job taken after Stop", new File(cmp, "src_code").exists());
  }

  @Test
  public void stopThenStartKeepsOneWatcher() throws Exception
  {
    File db = new File(work, "dso1/db"), cmp = new File(work, "dso1/cmp");
    db.mkdirs();
    cmp.mkdirs();
    DsoServerTool t = start(db, cmp);
    edt(() -> {
      find(t, AbstractButton.class, " Stop ").doClick(0);
      find(t, AbstractButton.class, " Start ").doClick(0);
      return null;
    });
    // Two sleep periods give any extra watcher time to start before threads are counted.
    Thread.sleep(2 * DsoServerTool.SLEEP_TIME);
    // Counts live threads whose class name ends in $WatcherThread; exactly one may remain.
    assertEquals("watchers running", 1, Thread.getAllStackTraces().keySet().stream()
      .filter(th -> th.isAlive() && th.getClass().getName().endsWith("$WatcherThread")).count());
    edt(() -> { find(t, AbstractButton.class, " Stop ").doClick(0); return null; });
    waitFor("stopped", () -> !t.isRunning());
  }

  @Test
  public void picksOnlyNamedJobsWithSources() throws Exception
  {
    File db = new File(work, "pick");
    FileUtils.deleteAll(db);
    write("pick/_job/src_code/a.cpp", "x");
    write("pick/.job/src_code/a.cpp", "x");
    DsoServerTool t = DsoServerTool.init(null);
    // _job and .job are both skipped, so nothing is picked.
    assertNull("folders starting with _ or . are no jobs", t.pickSrcDirectory(db));
    new File(db, "job/src_cpp").mkdirs();
    // src_cpp exists but is empty, so the result is still null.
    assertNull("an empty source folder", t.pickSrcDirectory(db));
    // Once pick/job/SRC_C++ holds a.cpp, that folder itself is returned.
    File src = write("pick/job/SRC_C++/a.cpp", "x").getParentFile();
    assertEquals(src, t.pickSrcDirectory(db));
  }
}
